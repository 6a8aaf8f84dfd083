/*
 * Loads the country list from the server and shows it as a letter-grouped list with a side index
 * bar, returning the chosen country to listeners of event 2. init sets the toolbar and calls
 * loadCountry, which shows a loading layout, converts each response item into a CountryBean and
 * hands the list to initRecyclerList. A failed request swaps in the error layout with the server
 * message instead. initRecyclerList feeds the distinct letters to the WaveSideBarView and the list
 * to setRecyclerData, and touching a letter scrolls to that group. Tapping a country row posts a
 * CountrySelectBean and finishes the activity.
 */
package cn.com.garrivik.app.module.user.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cc.welbevia.wave.WaveSideBarView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.country.CountryBean;
import cn.com.garrivik.app.model.api.bean.user.CountryListOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.module.user.adapter.CountryAdapter;
import cn.com.garrivik.user.module.bean.CountrySelectBean;
import cn.yw.library.base.recy.OnItemClickListener;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 内容描述：国家选择界面
 */

public class SelectCountryActivity extends BaseAppActivity {


    private WaveSideBarView mSideView;
    private RecyclerView mRecyclerView;
    /**
     * Created on the first setRecyclerData call and reused afterwards. The letter listener reads
     * it, so it must exist before a letter is touched; initRecyclerList ensures this by setting
     * the data before installing the listener.
     */
    private CountryAdapter countryAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_country;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSideView = (WaveSideBarView) findViewById(R.id.side_view);
    }

    private void setRecyclerData(List<CountryBean> countryList) {
        // The first call wires the click listener, layout manager and adapter; later calls only
        // swap the data, so nothing is installed twice.
        if (countryAdapter == null) {
            countryAdapter = new CountryAdapter(this, countryList);
            countryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads the adapter's current data at click time, so after setNewData a
                    // position maps into the new list.
                    CountryBean countryBean = (CountryBean) countryAdapter.getData().get(position);
                    // type 1 是字母分组标题，不可选择
                    if(countryBean.type != 1){
                        CountrySelectBean country = new CountrySelectBean();
                        country.name= countryBean.name;
                        country.code= countryBean.code;
                        // Event code 2 carries only name and code; letter and type are not passed
                        // on.
                        EventUtil.post(2, country);
                        finish();
                    }
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Tells RecyclerView that content changes never change its own size, so it can skip
            // re-measuring when items change.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(countryAdapter);
        } else {
            countryAdapter.setNewData(countryList);
            countryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, "选择国家", 1);
        loadCountry();
    }

    private void loadCountry() {
        replace2LoadLayout("正在加载..");
        Observable<ArrayList<CountryListOutput>> observable = RetrofitHelper.create(UserService.class).getCountryList();
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<ArrayList<CountryListOutput>>() {
            @Override
            protected void onSucceed(ArrayList<CountryListOutput> response) {
                ArrayList<CountryBean> countryList = new ArrayList<>();
                // An empty response skips the loop, and the empty list still goes on to
                // initRecyclerList, so the list and bar show empty and the loading layout is
                // restored.
                if (ArrayUtils.isNotEmpty(response)) {
                    CountryBean countryBean;
                    for (CountryListOutput data : response) {
                        countryBean = new CountryBean();
                        // Items without a code become type 1 group headers, which the click
                        // handler ignores; items with a code become selectable type 0 rows.
                        if(TextUtils.isEmpty(data.code)){
                            countryBean.type = 1;
                        }else{
                            countryBean.type = 0;
                        }
                        countryBean.name = data.name;
                        countryBean.code = data.code;
                        countryBean.letter = data.letter;
                        countryList.add(countryBean);
                    }
                }
                //加载完毕
                initRecyclerList(countryList);
                restoreLayout();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });
    }
    private void initRecyclerList(final ArrayList<CountryBean> countryList) {
        // Letters keep first-seen order without duplicates: items lettered A, A, B, A give the bar
        // [A, B], so the bar follows the server's ordering.
        List<String> letterList = new ArrayList<>();
        for (CountryBean bean : countryList) {
            if (!letterList.contains(bean.letter)) {
                letterList.add(bean.letter);
            }
        }
        mSideView.setLetters(letterList);
        setRecyclerData(countryList);
        mSideView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {

                int pos = countryAdapter.getLetterPosition(letter);
                // A result of -1 means the adapter found no row for that letter, and the list
                // stays where it is.
                if (pos != -1) {
                    mRecyclerView.scrollToPosition(pos);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // An offset of 0 puts the group's first row at the top edge, whereas
                    // scrollToPosition alone only brings the row into view.
                    mLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }
}
