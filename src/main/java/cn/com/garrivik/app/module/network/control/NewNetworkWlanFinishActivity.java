/*
 * Lets the user pick cloud access points to attach one WLAN to; the WLAN's integer id comes from
 * the "net_wlan" extra. Setup and pull-to-refresh both call reloadData, which clears the two
 * shared AP lists and pages through the cloud AP query. Each AP goes into alreadyRefrencedAps if
 * its wlan_ids contain wlanId, and into apList otherwise. After the last page, updateUI lists
 * apList and shows the count of the other list. Tapping a row toggles its selection, and the
 * toolbar save action passes the selected rows to updateApConfig, which updates them one by one
 * and finishes the activity when none remain.
 */
package cn.com.garrivik.app.module.network.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApEditInput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApListCloudOutput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.module.network.adapter.ApWlanConfigAdapter;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.SwitchButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import rx.Observable;

public class NewNetworkWlanFinishActivity extends BaseAppActivity {
    public static final String TAG = "NewNetworkWlanFinishActivity";
    @BindView(R.id.switch_more_aps)
    SwitchButton switchMoreAps;
    @BindView(R.id.tv_ap_numbers)
    TextView tvApNumbers;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.recycler_parent)
    RelativeLayout recyclerParent;
    /**
     * Compared against every AP's wlan_ids during loading, and added as a string to each AP that
     * is saved.
     */
    private int wlanId ;

    /**
     * APs whose wlan_ids already contain wlanId; only their count is shown, they are never listed.
     */
    private ArrayList<ApWlanConfigAdapter.ApWlanConfigData> alreadyRefrencedAps;
    /**
     * APs not yet using wlanId; these are the listed rows and the only source of the save
     * selection.
     */
    private ArrayList<ApWlanConfigAdapter.ApWlanConfigData> apList;
    /**
     * Only used for the first label text, so the count reads 0 until a load completes.
     */
    private int apSize=0;
    @Override
    protected void getBundleExtras(Bundle extras) {
        wlanId=extras.getInt("net_wlan");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_network_wlan_finish;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void init() {

        ToolBarUtil.setToolBarAttrs(this,toolbar,getString(R.string.ap_config_network), 1);
        // Save copies the selected rows into a new list, because updateApConfig consumes its
        // argument by removing entries as it goes.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.title_save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<ApWlanConfigAdapter.ApWlanConfigData> aps = new ArrayList<>();
                for(ApWlanConfigAdapter.ApWlanConfigData ap:apList){
                    if(ap.isSelected()){
                        aps.add(ap);
                    }
                }
                showLoadingDialog(getString(R.string.updating));
                updateApConfig(aps);
            }
        });

        tvApNumbers.setText(getString(R.string.wlan_applied_to_aps,apSize));
        // The AP list starts hidden; the switch in setListener is the only thing that shows or
        // hides it.
        recyclerParent.setVisibility(View.GONE);
        initSwipeLayout();
        reloadData();
    }

    @Override
    protected void setListener() {
        switchMoreAps.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                LogUtil.e("Ray walid is:"+wlanId);
                if(isChecked){
                    recyclerParent.setVisibility(View.VISIBLE);
                }else{
                    recyclerParent.setVisibility(View.GONE);
                }
            }
        });
    }
    private void initSwipeLayout() {
        //下拉刷新设置
        swipeLayout.setColorSchemeResources(
                R.color.swipe_refresh_first_color, R.color.swipe_refresh_second_color,
                R.color.swipe_refresh_third_color, R.color.swipe_refresh_fourth_color);
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // 进度条大小
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 刷新事件
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
    }

    private void updateUI(){
        setRecyclerData(apList);
        tvApNumbers.setText(getString(R.string.wlan_applied_to_aps,alreadyRefrencedAps.size()));
    }

    protected ApWlanConfigAdapter adapter;

    protected void setRecyclerData(List<ApWlanConfigAdapter.ApWlanConfigData> data) {
        // The empty placeholder shows for a null or empty list, but the adapter is still created
        // or refreshed with that data.
        if(data==null ||data.size()==0){
            rlEmpty.setVisibility(View.VISIBLE);
        }else{
            rlEmpty.setVisibility(View.GONE);
        }

        // The adapter and layout manager are set up once; later loads only swap the data, so the
        // click listener is not added twice.
        if(adapter == null){
            adapter = new ApWlanConfigAdapter(data);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ApWlanConfigAdapter.ApWlanConfigData item = (ApWlanConfigAdapter.ApWlanConfigData) adapter.getItem(position);
                    // Toggles the row's selection flag; the save action reads these flags back
                    // from apList.
                    if(!item.isSelected()){
                        item.setSelected(true);
                    }else{
                        item.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.setNewData(data);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Both lists are created on first use and cleared on every reload, because each fetched page
     * appends to them and a repeat refresh would otherwise duplicate entries.
     */
    private void reloadData(){
        if(apList==null){
            apList=new ArrayList<>();
        }
        apList.clear();
        if(alreadyRefrencedAps==null){
            alreadyRefrencedAps=new ArrayList<>();
        }
        alreadyRefrencedAps.clear();
        showLoadingDialog(getString(R.string.loading));
        // Starts at page 1 with 100 APs per page; loadApList keeps requesting pages until one
        // comes back short.
        loadApList(1,100);
        swipeLayout.setRefreshing(true);
    }
    /**
     * Recursive pager: each successful page sorts its APs into the two lists, then either requests
     * the next page or finishes by updating the UI.
     */
    private void loadApList(final int pageNum, final int pageSize){

        final HashMap<String, String> params = new HashMap<>();
        // Sent with an empty filter map, so all cloud APs are queried.
        Observable<Response<ApListCloudOutput>> observable = RetrofitHelper.tokenCreate(ApCloudService.class).queryCloudAps(pageNum + "", pageSize + "", params);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<Response<ApListCloudOutput>>() {
            @Override
            protected void onSucceed(Response<ApListCloudOutput> response) {

                if (response.isSuccessful()) {
                    ApListCloudOutput output = response.body();
                    if (output.lists != null) {
                        for (ApCloudOutput ap:output.lists) {
                            // An AP with a null or empty wlan_ids cannot reference wlanId, so it
                            // goes straight to the selectable list.
                            if( ap.wlan_ids!=null && ap.wlan_ids.size()>0){
                                boolean alreadyRefrenced=false;
                                for (Long id:ap.wlan_ids) {
                                    if(id==wlanId){
                                        alreadyRefrenced=true;
                                        break;
                                    }
                                }
                                if(alreadyRefrenced){
                                    alreadyRefrencedAps.add(new ApWlanConfigAdapter.ApWlanConfigData(ap));
                                }else{
                                    apList.add(new ApWlanConfigAdapter.ApWlanConfigData(ap));
                                }
                            } else {
                                apList.add(new ApWlanConfigAdapter.ApWlanConfigData(ap));
                            }

                        }
                        // A full page means more may follow; for example, 230 APs load as 100, 100
                        // and then 30, and the short third page ends the loop. With exactly 200
                        // APs, a third request returns no items and ends it the same way.
                        if (output.lists.size() == pageSize) {
                            loadApList(pageNum + 1, pageSize);
                        } else {
                            hideLoadingDialog();
                            updateUI();
                            swipeLayout.setRefreshing(false);
                        }
                    } else {
                        hideLoadingDialog();
                        updateUI();
                        swipeLayout.setRefreshing(false);
                    }

                } else {
                    // HTTP error statuses show a message derived from the status code; the lists
                    // are left as they were partly filled.
                    showMsg(ApiException.getMsg(response.code()), false);
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);

                showMsg(errorMsg, false);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Saves the APs one at a time: it takes and removes the first entry, fetches that AP's current
     * details by mac, and sends them back with wlanId added. It then calls itself with the
     * shortened list until the list is empty.
     */
    private void updateApConfig(final ArrayList<ApWlanConfigAdapter.ApWlanConfigData> aps){
        // Reached after the last AP is saved, or at once when nothing was selected; both count as
        // success and close the screen.
        if(aps==null || aps.size()==0){
            hideLoadingDialog();
            ToastUtil.showToast(NewNetworkWlanFinishActivity.this,getString(R.string.update_success));
            finish();
            return;
        }
        ApWlanConfigAdapter.ApWlanConfigData ap = aps.get(0);
        aps.remove(ap);
        // Current details are fetched first so the edit input keeps the AP's existing settings and
        // WLAN ids, and wlanId is only appended to them.
        Observable<ApCloudInfoOutput> observable= RetrofitHelper.tokenCreate(ApCloudService.class).queryCloudApsInfo(ap.mac, 0, 2);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<ApCloudInfoOutput>() {
            @Override
            protected void onSucceed(ApCloudInfoOutput response) {
                ApEditInput input=new ApEditInput(response);
                input.wlan_ids.add(String.valueOf(wlanId));
                Observable<String> observable= RetrofitHelper.tokenCreate(ApCloudService.class).modifyCloudAps(response.mac,input);
                sendHttpRequestAutoCancel(observable, new ProgressSubscriber() {
                    @Override
                    protected void onSucceed(Object response) {
                        // Continues with the remaining APs only after this one is confirmed, so
                        // the updates run strictly in sequence.
                        updateApConfig(aps);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        showMsg(errorMsg, false);
                        // On failure the screen reloads from the server; APs saved before the
                        // failure keep the change and are not rolled back.
                        reloadData();
                    }
                });
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                showMsg(errorMsg, false);
                reloadData();
            }
        });
    }

    /**
     * Wraps each cloud AP in an adapter row, keeping the input order; it leaves both of the
     * activity's lists untouched.
     */
    public ArrayList<ApWlanConfigAdapter.ApWlanConfigData> dateWithApList(ArrayList<ApCloudOutput> lists){
        ArrayList<ApWlanConfigAdapter.ApWlanConfigData> result = new ArrayList<>();
        for (ApCloudOutput ap:lists) {
            ApWlanConfigAdapter.ApWlanConfigData data = new ApWlanConfigAdapter.ApWlanConfigData(ap);
            result.add(data);
        }
        return result;
    }

}
