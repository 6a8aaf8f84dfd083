/*
 * Shows the AC devices held by DeviceListActivity as a swipeable list, with pull-to-refresh, paged
 * loading, and a rename/delete menu on each row. The activity owns the fetched pages and the
 * paging state: this fragment asks it for a page via loadAcList, then rebuilds its own
 * DeviceListBean list from getAcList and hands that list to one adapter, created on the first
 * successful load and reused after that. Tapping a row and renaming a row both first go through
 * handleDeviceOrg, which may ask the user to switch to the device's organisation. Renaming fetches
 * the device's full info, copies it into an edit request with the new name, and sends that request
 * back. The enableLoadMore field is set by the first load and cleared when paging ends, and
 * refreshList reads it.
 */
package cn.com.garrivik.app.module.main.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppFragment;
import cn.com.garrivik.app.common.http.RequestCallBack;
import cn.com.garrivik.app.model.api.bean.apcloud.DeleteAcInput;
import cn.com.garrivik.app.model.api.bean.devicecloud.AcCloudOutput;
import cn.com.garrivik.app.model.api.bean.vsm.EditVsmInput;
import cn.com.garrivik.app.model.api.bean.vsm.VsmInfoOutput;
import cn.com.garrivik.app.model.api.service.VsmService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.device.control.DeviceListActivity;
import cn.com.garrivik.app.module.device.control.VsmInfoActivity;
import cn.com.garrivik.app.module.main.adapter.DeviceListAdapter;
import cn.com.garrivik.app.module.main.bean.DeviceListBean;
import cn.com.garrivik.app.module.main.inter.DeviceListCallBack;
import cn.com.garrivik.app.module.role.service.CreateService;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.InputDialog;
import cn.yw.library.widget.dialog.TextDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DeviceAcListFragment extends BaseAppFragment {
    /**
     * Used only by loadMoreData, which assumes every page already loaded holds this many entries
     * when it works out the next page number.
     */
    int pageSize = 20;
    private FrameLayout frame_list_content;
    private SwipeRecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private DeviceListActivity deviceListActivity;
    protected DeviceListAdapter deviceListAdapter;
    /**
     * Set true by firstLoadList when the activity reports more pages, and false when paging has
     * finished. refreshList uses it to decide whether to turn load-more back on.
     */
    private boolean enableLoadMore;
    private View emptyView;
    /**
     * One list instance, cleared and refilled by fillAcDeviceListBean on every successful load. It
     * is the list the adapter is created with, and it is passed again to setData on later loads.
     */
    private ArrayList<DeviceListBean> list = new ArrayList<>();

    /**
     * Builds two right-swipe items for every row, in a fixed order: rename at index 0 and delete
     * at index 1. menuItemClickListener relies on this order when it reads
     * menuBridge.getPosition().
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem firstItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.item_first_menu_selector)
                    .setText(getString(R.string.rename))
                    .setTextColor(Color.WHITE)
                    .setTextSize(15)
                    .setWidth(DensityUtils.dp2px(getContext(), 60))
                    .setHeight(height);

            int resId;
            // Only view type 0 gets the normal delete background. Other types get the
            // disabled-looking one, because the click listener refuses to delete them.
            if (viewType == 0) {
                resId = R.drawable.item_delete_menu_selector;
            } else {
                resId = R.drawable.item_disable_menu_selector;
            }
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(resId)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setTextSize(15)
                    .setWidth(DensityUtils.dp2px(getContext(), 56))
                    .setHeight(height);
            swipeRightMenu.addMenuItem(firstItem);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * getAdapterPosition gives the row that was swiped, and getPosition gives the menu index. The
     * row item is read before the menu closes, and both values are captured for the dialog
     * callbacks.
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int adapterPosition = menuBridge.getAdapterPosition();
            DeviceListBean item = deviceListAdapter.getItem(adapterPosition);
            // Closes the swiped row before any dialog or request starts, so it is not left open
            // behind the dialog.
            menuBridge.closeMenu();
            int position = menuBridge.getPosition();
            if (position == 0) {
                renameDevice(adapterPosition, item);
            } else if (position == 1) {
                int viewType = deviceListAdapter.getItemViewType(adapterPosition);
                // Rows of type 0 are deleted only after the user confirms the dialog. Any other
                // type shows a toast and sends no request.
                if (viewType == 0) {
                    TextDialog.newInstance(getString(R.string.delete_device_hint))
                            .onPositive(new DialogSingleButtonCallBack() {
                                @Override
                                public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                                    deleteVsm(item, adapterPosition);
                                }
                            }).show(getFragmentManager());
                } else {
                    ToastUtil.showToast(getAppContext(), getString(R.string.device_online_no_delete));
                }
            }
        }
    };

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_all_list;
    }

    @Override
    protected View getLoadingTargetView() {
        // The base class's loading and error views are placed over the refresh layout.
        return swipeLayout;
    }

    @Override
    protected void findView(View view) {
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        frame_list_content = (FrameLayout) view.findViewById(R.id.frame_list_content);
        emptyView = view.findViewById(R.id.rl_empty);
    }

    @Override
    protected void init() {
        // The cast requires this fragment to be hosted by DeviceListActivity. Any other host
        // throws a ClassCastException here.
        deviceListActivity = (DeviceListActivity) getActivity();
        initSwipeLayout();
    }

    protected void initSwipeLayout() {
        swipeLayout.setColorSchemeResources(R.color.swipe_refresh_default_first_color,
                R.color.swipe_refresh_default_second_color,
                R.color.swipe_refresh_default_third_color,
                R.color.swipe_refresh_default_fourth_color);
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The pull gesture stays off until onResume turns it on, so no refresh can start before
        // the first load is scheduled.
        swipeLayout.setEnabled(false);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    /**
     * Reloads page 1 with the same arguments firstLoadList uses. Load-more is turned off while
     * this runs, so a pull-down cannot also trigger a page load.
     */
    protected void refreshList() {
        // 为避免下拉刷新时触发上拉加载事件，这里先禁用
        if (enableLoadMore && deviceListAdapter != null) {
            deviceListAdapter.setEnableLoadMore(false);
        }
        deviceListActivity.loadAcList(1, true, new DeviceListCallBack() {
            @Override
            public void onSuccess() {
                // Rebuilds the shared list from everything the activity now holds, before the
                // adapter receives it.
                fillAcDeviceListBean();

                if (deviceListActivity.loadAcFinish) {
                    if (deviceListAdapter != null) {
                        deviceListAdapter.setEnableLoadMore(true);
                    }
                } else {
                    if (enableLoadMore && deviceListAdapter != null) {
                        deviceListAdapter.setEnableLoadMore(true);
                    }
                }
                // If the first load failed and no adapter exists yet, this call creates it.
                setSingleRecyclerData(list);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // On failure the rows already shown stay as they were; only the spinner stops.
                swipeLayout.setRefreshing(false);
                // 如果失败，就自动开启上拉加载
                if (enableLoadMore && deviceListAdapter != null) {
                    deviceListAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * Wraps each AcCloudOutput the activity holds in a DeviceListBean, keeping the activity's
     * order. A null or empty source leaves the list empty, and the empty view then appears.
     */
    private ArrayList<DeviceListBean> fillAcDeviceListBean() {
        list.clear();
        ArrayList<AcCloudOutput> acCloudList = deviceListActivity.getAcList();
        if (ArrayUtils.isNotEmpty(acCloudList)) {
            for (AcCloudOutput acCloudOutput : acCloudList) {
                list.add(new DeviceListBean(acCloudOutput));
            }
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        swipeLayout.setEnabled(true);
        // Posting the first load waits until the current main-thread work is done. Because this
        // runs on every resume, coming back to the fragment reloads page 1 and resets the paging
        // state.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                firstLoadList();
            }
        });
    }

    @Override
    public void loadNetData() {

    }

    private void firstLoadList() {
        // Clears any layout left by an earlier replace2ErrorLayout before the spinner starts,
        // since a failed first load ends in that layout.
        restoreLayout();
        swipeLayout.setRefreshing(true);
        deviceListActivity.loadAcList(1, true, new DeviceListCallBack() {
            @Override
            public void onSuccess() {
                fillAcDeviceListBean();
                setSingleRecyclerData(list);

                // loadAcFinish is the activity's flag that no further pages exist. loadMoreEnd
                // ends paging, and the adapter is non-null here because setSingleRecyclerData has
                // just run.
                if (deviceListActivity.loadAcFinish) {
                    deviceListAdapter.loadMoreEnd(true);
                    enableLoadMore = false;
                } else {
                    deviceListAdapter.setEnableLoadMore(true);
                    enableLoadMore = true;
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // 第一次加载失败时显示错误页面
                swipeLayout.setRefreshing(false);
                replace2ErrorLayout(errorMsg);
            }
        });
    }

    /**
     * 设置列表数据：首次创建适配器，之后更新数据并刷新
     *
     * @param list 列表数据
     */
    protected void setSingleRecyclerData(List<DeviceListBean> list) {
        // The empty view is recalculated on every call, so a refresh that returns rows hides it
        // again.
        if (ArrayUtils.isEmpty(list)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The adapter, its listeners, the layout manager and the swipe menu are wired up only
        // once. Later calls only replace the data and redraw every row.
        if (deviceListAdapter == null) {
            deviceListAdapter = new DeviceListAdapter(getAppContext(), list);
            deviceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the info screen only after the organisation check passes, passing the
                    // device MAC under the key "mac". If the user declines the switch, nothing
                    // happens.
                    DeviceListBean item = deviceListAdapter.getItem(position);
                    handleDeviceOrg(item, new RequestCallBack<String>() {
                        @Override
                        public void onSucceed(String s) {
                            if (item != null && item.acBean != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("mac", item.acBean.mac);
                                readyGo(VsmInfoActivity.class, bundle);
                            }
                        }

                        @Override
                        public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {

                        }
                    });
                }
            });
            deviceListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMoreData();
                }
            }, recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
            // Every data change goes through setData and notify calls, so the list's size changes
            // do not resize the RecyclerView.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(deviceListAdapter);
        } else {
            deviceListAdapter.setData(list);
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重命名
     *
     * @param adapterPosition 列表位置
     * @param item            设备
     */
    private void renameDevice(final int adapterPosition, final DeviceListBean item) {
        // 为了防止重复操作，因此这里判断：如果swipeLayout正在刷新，则不允许重命名
        if (!swipeLayout.isRefreshing()) {
            // 用于处理跨组织的弹框
            handleDeviceOrg(item, new RequestCallBack<String>() {
                @Override
                public void onSucceed(String s) {
                    // handleDeviceOrg passes a non-empty string only when the user has just
                    // switched organisation. In that case the list is reloaded and no rename
                    // dialog opens, so the user has to swipe again. null means the organisation
                    // already matched, or the device has none.
                    if (!TextUtils.isEmpty(s)) {
                        swipeLayout.setRefreshing(true);
                        refreshList();
                    } else {
                        InputDialog.newInstance(getString(R.string.rename),
                                item.acBean.name, false)
                                .onPositive(new DialogSingleButtonCallBack() {
                                    @Override
                                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                                        String textInput = ((InputDialog) dialog).getEditTextInput();
                                        // Empty input is ignored and the dialog stays open. The
                                        // dialog closes only after the edit succeeds.
                                        if (!TextUtils.isEmpty(textInput)) {
                                            // reqTag 0 means the entered text replaces the name.
                                            // editVsmName uses 1 for the address.
                                            editVsmName(textInput, item, adapterPosition, dialog, 0);
                                        }
                                    }
                                })
                                .onNegative(new DialogSingleButtonCallBack() {
                                    @Override
                                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show(getFragmentManager());
                    }
                }

                @Override
                public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {

                }
            });
        }
    }

    /**
     * Sends a delete request for this one MAC. On success, the row at the position captured when
     * the row was swiped is removed, the empty view is shown when no rows remain, and the
     * activity's count is lowered by one.
     */
    private void deleteVsm(final DeviceListBean item, final int adapterPosition) {
        DeleteAcInput input = new DeleteAcInput();
        input.macs = new ArrayList<>();
        input.macs.add(item.acBean.mac);
        Observable<String> observable = RetrofitHelper.tokenCreate(VsmService.class)
                .vsmDelete(input);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(
                getActivity(),
                getString(R.string.dialog_deleting)) {
            @Override
            protected void onSucceed(String response) {
                deviceListAdapter.remove(adapterPosition);
                List<DeviceListBean> data = deviceListAdapter.getData();
                if (data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                deviceListActivity.acTitleNumDeleteOne();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                ToastUtil.showToast(getAppContext(), errorMsg);
            }
        });
    }

    /**
     * Two requests run in order. The first reads the device's full info (the second argument is
     * fixed at "2"), and editVsmInfo then writes it back with one field changed. The loading
     * dialog opened here is hidden by this method's failure branch or by editVsmInfo's result.
     */
    private void editVsmName(final String textInput, final DeviceListBean item, final int adapterPosition,
                             final DialogFragment dialog, final int reqTag) {
        showLoadingDialog(getString(R.string.dialog_title_editing));
        Observable<VsmInfoOutput> observable = RetrofitHelper.tokenCreate(VsmService.class)
                .getVsmInfo(item.acBean.mac, "2");
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<VsmInfoOutput>() {
            @Override
            protected void onSucceed(VsmInfoOutput response) {
                // Starting from the server's current values means every field that is not being
                // edited is sent back unchanged.
                EditVsmInput input = transform(response);
                if (reqTag == 0) {
                    input.name = textInput;
                } else if (reqTag == 1) {
                    input.address = textInput;
                }
                editVsmInfo(item, item.acBean.mac, input, adapterPosition, dialog, reqTag);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                ToastUtil.showToast(getAppContext(), errorMsg);
                hideLoadingDialog();
            }
        });
    }

    /**
     * On success, only input.name is copied into the local bean, and only that row is redrawn. The
     * input dialog is dismissed only on success, so after a failure the user can press the button
     * again.
     */
    private void editVsmInfo(final DeviceListBean item, String mac, final EditVsmInput input,
                             final int adapterPosition, final DialogFragment dialog,
                             final int reqTag) {
        Observable<String> observable = RetrofitHelper.tokenCreate(VsmService.class)
                .editVsmInfo(mac, input);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber() {
            @Override
            protected void onSucceed(Object response) {
                item.acBean.name = input.name;
                deviceListAdapter.notifyItemChanged(adapterPosition);
                dialog.dismiss();
                hideLoadingDialog();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                ToastUtil.showToast(getAppContext(), errorMsg);
                hideLoadingDialog();
            }
        });
    }

    /**
     * Calls onSucceed(null) when the device has no organisation, or when the user's saved switch
     * organisation equals the device's org id as a string: for example, id 12 becomes "12" and
     * matches a saved "12". Otherwise it shows a confirm dialog. Confirming saves the org id and
     * name for the current user, restarts CreateService, and calls onSucceed("save success").
     * Declining calls nothing, and onFailed is never called from here.
     */
    private void handleDeviceOrg(final DeviceListBean item, @NonNull final RequestCallBack<String> requestCallBack) {
        // item and item.acBean are dereferenced without checks, so both must be non-null.
        if (item.acBean.org == null) {
            requestCallBack.onSucceed(null);
        } else {
            boolean deviceOrgIsRight;
            final String userId = UserDataManager.getCurrentUserId();
            String switchOrg = UserDataManager.getSwitchOrg(userId);
            // An empty or missing saved organisation counts as a mismatch, so the switch dialog
            // appears.
            if (TextUtils.isEmpty(switchOrg) || !switchOrg.equals(item.acBean.org.id + "")) {
                deviceOrgIsRight = false;
            } else {
                deviceOrgIsRight = true;
            }
            if (deviceOrgIsRight) {
                requestCallBack.onSucceed(null);
            } else {
                String content = String.format(getString(R.string.device_org_error), item.acBean.org.name);
                TextDialog.newInstance(content).onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        UserDataManager.saveSwitchOrg(userId, item.acBean.org.id + "");
                        UserDataManager.saveSwitchOrgName(userId, item.acBean.org.name);
                        // 重启角色服务
                        restartCheckRoleService();
                        requestCallBack.onSucceed("save success");
                    }
                }).show(getFragmentManager());
            }
        }
    }

    /**
     * 重启创建角色服务
     */
    private void restartCheckRoleService() {
        // Stops and then starts CreateService so that it runs again after the saved organisation
        // has changed. Any exception is printed, and the org switch still counts as successful.
        try {
            Context context = getAppContext();
            Intent stopService = new Intent(context, CreateService.class);
            context.stopService(stopService);

            Intent startService = new Intent(context, CreateService.class);
            context.startService(startService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the fields into an edit request. admin_id and old_admin_id both get the current org
     * id, so the organisation stays the same. A missing gps leaves the coordinates at their
     * defaults. Locations and tags are reduced to id lists, which are empty rather than null when
     * the server sends none.
     */
    private EditVsmInput transform(VsmInfoOutput output) {
        EditVsmInput input = new EditVsmInput();
        input.name = output.name;
        input.address = output.map_address;
        if (output.org != null) {
            input.admin_id = output.org.id;
            input.old_admin_id = output.org.id;
        }
        input.shared_for_all = output.shared_for_all;
        input.mode = output.mode;
        input.sd_snat_group_id = output.sd_snat_group_id;
        input.sd_route_group_id = output.sd_route_group_id;
        input.dns_enable = output.dns_enable;
        input.sd_dns_hijack_policy_id = output.sd_dns_hijack_policy_id;
        input.sd_firewall_group_id = output.sd_firewall_group_id;
        input.sd_dnat_group_id = output.sd_dnat_group_id;
        input.enable_ssh = output.enable_ssh;
        input.allow_ssh = output.allow_ssh;
        input.admin_user = output.admin_user;
        input.admin_pwd = output.admin_pwd;
        if (output.gps != null) {
            input.longitude = output.gps.longitude;
            input.latitude = output.gps.latitude;
        }
        input.dns_server_ipv4 = output.dns_server_ipv4;
        input.dns_server_ipv6 = output.dns_server_ipv6;
        input.location_ids = new ArrayList<>();
        if (output.locations != null) {
            for (VsmInfoOutput.LocationOutput location : output.locations) {
                input.location_ids.add(location.id);
            }
        }
        input.tag_ids = new ArrayList<>();
        if (output.tags != null) {
            for (VsmInfoOutput.TagOutput tag : output.tags) {
                input.tag_ids.add(tag.id);
            }
        }
        input.sd_vpn_ids = output.sd_vpn_ids;
        return input;
    }

    private void loadMoreData() {
        // 根据已加载的数量计算下一页的页码
        int pageNum = deviceListActivity.getAcList().size() / pageSize + 1;
        if (pageNum < 1) {
            pageNum = 1;
        }
        deviceListActivity.loadAcList(pageNum, false, new DeviceListCallBack() {
            @Override
            public void onSuccess() {
                fillAcDeviceListBean();
                // When the activity reports the last page, load-more stays off until firstLoadList
                // runs again. Otherwise the footer is reset so the next scroll can ask for another
                // page.
                if (deviceListActivity.loadAcFinish) {
                    enableLoadMore = false;
                    deviceListAdapter.loadMoreEnd(true);
                } else {
                    deviceListAdapter.loadMoreComplete();
                }
                setSingleRecyclerData(list);
                swipeLayout.setEnabled(true);
            }

            @Override
            public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                if (deviceListAdapter != null) {
                    // loadMoreFail keeps the rows already shown and lets the footer ask again,
                    // leaving enableLoadMore as it was.
                    deviceListAdapter.loadMoreFail();
                }
                swipeLayout.setEnabled(true);
            }
        });
    }

}
