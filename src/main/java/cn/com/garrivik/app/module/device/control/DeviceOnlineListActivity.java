/*
 * Lists AP devices so the user can pick one, returning the choice as event 210 with an
 * OnlineDeviceBean before closing. Each load, from init or a pull-to-refresh, runs two sources
 * together: a local search through the shared FindHelper and a cloud AP list request whose results
 * are merged into filterAllList. The hasGetList flag shows the final list and stops the spinner
 * once per load. That happens either when the cloud callback finds the search already over or when
 * a three-second timeout fires first. setRecyclerData builds the adapter on its first non-empty
 * list and only swaps data afterwards.
 */
package cn.com.garrivik.app.module.device.control;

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
import cn.com.garrivik.app.model.api.bean.apcloud.ApListCloudOutput;
import cn.com.garrivik.app.module.device.adapter.OnlineListAdapter;
import cn.com.garrivik.app.module.device.bean.OnlineDeviceBean;
import cn.com.garrivik.app.module.device.helper.DeviceDataHelper;
import cn.com.garrivik.app.module.device.helper.FindHelper;
import cn.com.garrivik.app.module.device.model.DeviceListModel;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceOnlineListActivity extends BaseAppActivity {

    public static final String TAG = DeviceOnlineListActivity.class.getSimpleName();
    @BindView(R.id.cm_recycler)
    SwipeMenuRecyclerView cmRecycler;
    @BindView(R.id.cm_swipeLayout)
    SwipeRefreshLayout cmSwipeLayout;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private OnlineListAdapter listAdapter;
    /**
     * Holds the merged device list across loads; changeApsList receives the current list and its
     * return value replaces it, and item clicks index into it.
     */
    private ArrayList<DeviceListModel> filterAllList;
    private FindHelper findHelper;
    /**
     * False while a load is pending; the first of the timeout or a finished callback flips it to
     * true and shows the list, and the other then does nothing.
     */
    private boolean hasGetList = false;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.comm_fragment_recycler;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }


    @Override
    protected void init() {
        filterAllList = new ArrayList<>();
        findHelper = FindHelper.getInstance();
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.choose_device), 1);
        initSwipeLayout();
        //初始化数据
        getNetData();
    }


    private void initSwipeLayout() {
        cmSwipeLayout.setColorSchemeResources(R.color.swipe_refresh_first_color,
                R.color.swipe_refresh_second_color,
                R.color.swipe_refresh_third_color,
                R.color.swipe_refresh_fourth_color);
        cmSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        cmSwipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        cmSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNetData();
                // This hides the spinner after one second, even if the three-second timeout has
                // not yet shown the list.
                cmSwipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cmSwipeLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    private void getNetData() {
        // startFindDeviceAp runs first so hasGetList is reset and the timeout armed before any
        // cloud reply can call endFindDeviceAp.
        startFindDeviceAp();
        HashMap<String, String> options = new HashMap<String, String>();
        DeviceDataHelper.getApList(lifecycleSubject, options, new DeviceDataHelper.OnGetApListListener() {
            @Override
            public void onGetSuccess(ApListCloudOutput loginSuccessBean) {
                // Both callbacks report the cloud request as finished to findHelper before
                // endFindDeviceAp asks whether everything is over.
                findHelper.overGetAp();
                LogUtil.d("getApList: onGetSuccess" + loginSuccessBean.toString());
                filterAllList = DeviceDataHelper.changeApsList(false, filterAllList, loginSuccessBean);
                endFindDeviceAp(true);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                findHelper.overGetAp();
                endFindDeviceAp(false);
                LogUtil.d("getApList: onLoginFailed");
            }
        });
    }


    /**
     * 开启扫描设备
     */
    private void startFindDeviceAp() {
        hasGetList = false;
        cmSwipeLayout.setRefreshing(true);
        findHelper.startFind();
        cmSwipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: if by 3 s no callback has ended the load, whatever filterAllList holds,
                // possibly empty, is shown.
                if (!hasGetList) {//超时仍未结束时，显示当前已有的列表
                    hasGetList = true;
                    cmSwipeLayout.setRefreshing(false);
                    setRecyclerData(filterAllList);
                }
            }
        }, 3 * 1000);
    }

    /**
     * 结束扫描设备
     */
    private void endFindDeviceAp(boolean hasData) {

        // When the search is not yet over, a non-empty list is shown as an interim update but
        // hasGetList stays false, so the timeout still ends the load; the failure message only
        // appears on the final pass.
        if (findHelper.hasOverFind()) {
            if (!hasGetList) {
                hasGetList = true;
                cmSwipeLayout.setRefreshing(false);
                LogUtil.d("had Over");
                if (!hasData) showMsg(getString(R.string.get_data_failed), false);
                setRecyclerData(filterAllList);
            }
        } else {
            if (filterAllList.size() > 0) {
                setRecyclerData(filterAllList);
            }
            LogUtil.d("hasNot Over");
        }
    }


    private void setRecyclerData(List<DeviceListModel> data) {
        LogUtil.d("DeviceOnlineListActivity" + "setRecyclerData" + (data == null));
        // An empty or null list hides the recycler and shows the empty-device message instead.
        if (data != null && data.size() > 0) {
            cmRecycler.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
            // The adapter, layout manager and click listener are created only once; later loads
            // reuse them.
            if (listAdapter == null) {
                listAdapter = new OnlineListAdapter(data);
                listAdapter.setOnClickListener(new OnlineListAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(View view, int position1) {
                        LogUtil.d("position:" + position1);
                        // The position indexes filterAllList, the same list handed to the adapter,
                        // to copy the name, MAC and IP of the tapped device.
                        final DeviceListModel temp = filterAllList.get(position1);
                        OnlineDeviceBean bean = new OnlineDeviceBean();
                        bean.name = temp.name;
                        bean.mac = temp.mac;
                        bean.ip = temp.ip;

                        EventUtil.post(210, bean);
                        finish();

                    }

                });
                cmRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));// 布局管理器。
                cmRecycler.setHasFixedSize(true);
                cmRecycler.setAdapter(listAdapter);
            } else {
                listAdapter.setDatas(data);
                listAdapter.notifyDataSetChanged();
            }
        } else {
            cmRecycler.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(getString(R.string.empty_device));
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }
}
