/*
 * Shows a fixed four-row menu for getting to know the device and opens one of four detail screens
 * when a row is tapped. The toolbar title arrives in the launch extras, and init builds the rows
 * in initRecyclerData, which hands them to setRecyclerData. Each row's line type, 0 to 3, is the
 * key the click handler switches on to pick the target activity, and the tapped row's title is
 * forwarded as that screen's title.
 */
package cn.com.garrivik.app.module.helper.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.mainlist.MainListAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.yw.library.helper.ToolBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 了解设备
 */
public class HelperKnowDeviceActivity extends BaseAppActivity {
    private RecyclerView recyclerView;
    private MainListAdapter mainListAdapter;
    /**
     * Read from the "title" extra; stays null when the extra is absent, and is then passed to the
     * toolbar as is.
     */
    private String title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        title = extras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_helper_know_device;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    protected void init() {
        // Uses the title captured in getBundleExtras, then builds the list; the list needs
        // recyclerView, which findView has already looked up.
        ToolBarUtil.setToolBarAttrs(this, toolbar, title, 1);
        initRecyclerData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }


    /**
     * 构建列表数据
     */
    private void initRecyclerData() {
        // Rows are added in display order, and each row's line type matches its position (0 to 3)
        // so the click handler can map a row to its detail screen.
        List<ITypeBean> data = new ArrayList<>();
        MainListNormalBean bean1 = new MainListNormalBean();
        bean1.title = getString(R.string.help_know_device_title1);
        bean1.showArrow = true;
        bean1.enable = true;
        bean1.setLineType(0);
        bean1.bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
        data.add(bean1);

        MainListNormalBean bean2 = new MainListNormalBean();
        bean2.title = getString(R.string.help_know_device_title2);
        bean2.showArrow = true;
        bean2.enable = true;
        bean2.setLineType(1);
        bean2.bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
        data.add(bean2);

        MainListNormalBean bean3 = new MainListNormalBean();
        bean3.title = getString(R.string.help_know_device_title3);
        bean3.showArrow = true;
        bean3.enable = true;
        bean3.setLineType(2);
        bean3.bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
        data.add(bean3);

        MainListNormalBean bean4 = new MainListNormalBean();
        bean4.title = getString(R.string.help_know_device_title4);
        bean4.showArrow = true;
        bean4.enable = true;
        bean4.setLineType(3);
        // Only the last row hides its bottom divider, so no line is drawn below the end of the
        // list.
        bean4.bottomLineStyle = MainListBottomLineStyle.INVISIBLE;
        data.add(bean4);
        setRecyclerData(data);
    }

    private void setRecyclerData(List<ITypeBean> data) {
        // The first call creates the adapter, click listener and layout manager once; any later
        // call only swaps in the new rows and refreshes.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter(this, data);
            mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ITypeBean iTypeBean = mainListAdapter.getItem(position);
                    if (iTypeBean instanceof MainListNormalBean) {
                        MainListNormalBean bean = (MainListNormalBean) iTypeBean;
                        Bundle bundle = new Bundle();
                        // The tapped row's title travels in the extras under "title", the same key
                        // this screen reads, so each detail screen is titled after its row.
                        bundle.putString("title", bean.title);
                        // A line type outside 0 to 3 matches no case, so such a tap does nothing.
                        switch (iTypeBean.getLineType()) {
                            case 0:
                                readyGo(HelperKnowDevice1Activity.class, bundle);
                                break;
                            case 1:
                                readyGo(HelperKnowDevice2Activity.class, bundle);
                                break;
                            case 2:
                                readyGo(HelperKnowDevice3Activity.class, bundle);
                                break;
                            case 3:
                                readyGo(HelperKnowDevice4Activity.class, bundle);
                                break;
                        }
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The list is a fixed set of four rows, so the view's size does not depend on the
            // adapter's contents.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.setNewDatas(data);
            mainListAdapter.notifyDataSetChanged();
        }
    }


}
