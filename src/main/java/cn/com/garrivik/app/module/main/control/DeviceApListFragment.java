/*
 * Shows the access points held by the hosting DeviceListActivity as a swipeable, paged list, with
 * rename and delete actions on each row. Every resume reloads page one through the activity.
 * Pull-to-refresh reloads the same page, and the adapter's load-more hook fetches the next page.
 * The activity owns the AP list and its paging state (loadApFinish), so each callback rebuilds the
 * local bean list from it. Opening, renaming and the AP's organisation check all go through
 * handleDeviceOrg, which may switch the user's current organisation first; deleting does not.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppFragment;
import cn.com.garrivik.app.common.http.RequestCallBack;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApConfigEditInput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.device.control.DeviceApActivity;
import cn.com.garrivik.app.module.device.control.DeviceListActivity;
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

/**
 * 所有添加的设备列表Fragment
 */
public class DeviceApListFragment extends BaseAppFragment{

    private FrameLayout               frame_list_content;
    protected DeviceListAdapter       deviceListAdapter;
    private SwipeRefreshLayout        swipeLayout;
    private SwipeRecyclerView         recyclerView;
    private View                      emptyView;

    /**
     * Page size used only to work out which page loadMoreData asks for; it must match the page
     * size the activity loads with, or page numbers drift.
     */
    int pageSize = 20;

    /**
     * Set only by firstLoadList and loadMoreData: true while more pages remain. refreshList reads
     * it to decide whether load-more should be paused and restored around a refresh.
     */
    private boolean                   enableLoadMore;
    /**
     * Set in init by casting the host activity, so this fragment can only be hosted by
     * DeviceListActivity; every load, the AP list and the title count go through it.
     */
    private DeviceListActivity deviceListActivity;
    /**
     * One list instance reused for the fragment's lifetime: fillApDeviceListBean clears and
     * refills it, and the same object is handed to the adapter.
     */
    private ArrayList<DeviceListBean> list         = new ArrayList<DeviceListBean>();

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_all_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return swipeLayout;
    }

    @Override
    protected void findView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        frame_list_content = view.findViewById(R.id.frame_list_content);
        emptyView = view.findViewById(R.id.rl_empty);
    }

    @Override
    protected void init() {
        // Must run before any load, because onResume and every callback dereference
        // deviceListActivity.
        deviceListActivity = (DeviceListActivity) getActivity();
        initSwipeLayout();
    }

    protected void initSwipeLayout(){
        swipeLayout.setColorSchemeResources(R.color.swipe_refresh_default_first_color,
                                            R.color.swipe_refresh_default_second_color,
                                            R.color.swipe_refresh_default_third_color,
                                            R.color.swipe_refresh_default_fourth_color);
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeLayout.setSize(android.support.v4.widget.SwipeRefreshLayout.DEFAULT);
        swipeLayout.setEnabled(false); // 默认不可下拉，只在当前Fragment可见时变为可用
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    /**
     * Reloads page one from the pull gesture. Load-more is paused first so a page-N request cannot
     * run while page one replaces the data.
     */
    protected void refreshList(){
        if (enableLoadMore && deviceListAdapter != null)
            deviceListAdapter.setEnableLoadMore(false);
        deviceListActivity.loadApList(1, true, new DeviceListCallBack() {
            @Override
            public void onSuccess() {
                fillApDeviceListBean();
                setSingleRecyclerData(list);
                if (deviceListActivity.loadApFinish){
                    if (deviceListAdapter != null) {
                        deviceListAdapter.setEnableLoadMore(true);
                    }
                } else { // 还可以加载更多
                    // More pages remain, so load-more is switched back on, but only if
                    // firstLoadList had enabled paging in the first place.
                    if (enableLoadMore && deviceListAdapter != null){
                        deviceListAdapter.setEnableLoadMore(true);
                    }
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                swipeLayout.setRefreshing(false);
                // On failure the list is left as it was and only the paused load-more is restored.
                if (enableLoadMore && deviceListAdapter != null){
                    deviceListAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    protected void setListener() {}

    /**
     * Runs on every resume, not just the first, so coming back from DeviceApActivity always
     * reloads page one and picks up renames or deletions made there.
     */
    @Override
    public void onResume() {
        super.onResume();
        swipeLayout.setEnabled(true);
        // 延后到根视图布局完成后再加载列表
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

    /**
     * Rebuilds the bean list from the activity's whole accumulated AP list, not just the latest
     * page. With no APs (null or empty) the list ends up empty and the empty view is shown later.
     * Callers ignore the return value and read the field.
     */
    private ArrayList<DeviceListBean> fillApDeviceListBean(){
        list.clear();
        ArrayList<ApCloudOutput> apList = deviceListActivity.getApList();
        if (ArrayUtils.isNotEmpty(apList)){
            for (ApCloudOutput apCloudOutput : apList) {
                list.add(new DeviceListBean(apCloudOutput));
            }
        }
        return list;
    }

    /**
     * Initial load. It restores the normal layout, in case an earlier failure replaced it with the
     * error layout, then shows the spinner and requests page one.
     */
    private void firstLoadList(){
        restoreLayout();
        swipeLayout.setRefreshing(true);
        deviceListActivity.loadApList(1, true, new DeviceListCallBack() {
            @Override
            public void onSuccess() {
                fillApDeviceListBean();
                setSingleRecyclerData(list);
                // loadApFinish is true when the activity has everything. loadMoreEnd(true) hides
                // the load-more footer and enableLoadMore records that paging is over for
                // refreshList.
                if (deviceListActivity.loadApFinish){
                    deviceListAdapter.loadMoreEnd(true);
                    enableLoadMore = false;
                } else { // 还可以加载更多
                    deviceListAdapter.setEnableLoadMore(true);
                    enableLoadMore = true;
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                swipeLayout.setRefreshing(false);
                // Swaps in the error layout with the server message; the next resume calls
                // restoreLayout again before retrying.
                replace2ErrorLayout(errorMsg);
            }
        });
    }

    /**
     * Binds data to the list. The first call creates the adapter and wires the load-more, click
     * and swipe-menu handlers exactly once; later calls only swap the data.
     */
    protected void setSingleRecyclerData(List<DeviceListBean> data) {
        if (ArrayUtils.isEmpty(data)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (deviceListAdapter == null){
            deviceListAdapter = new DeviceListAdapter(getAppContext(), data);
            deviceListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMoreData();
                }
            }, recyclerView);
            deviceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item click first runs the organisation check, so opening an AP from
                    // another organisation needs the user to confirm the switch. The detail screen
                    // opens whether or not a switch happened, and is keyed by the AP's MAC.
                    final DeviceListBean item = deviceListAdapter.getItem(position);
                    if (item != null) {
                        handleDeviceOrg(item, new RequestCallBack<String>() {
                            @Override
                            public void onSucceed(String s) {
                                if (item.apBean != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("apMac", item.apBean.mac);
                                    readyGo(DeviceApActivity.class, bundle);
                                }
                            }

                            @Override
                            public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                            }
                        });
                    }
                }
            });
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(deviceListAdapter);
        } else {
            // Passing the same list instance each time still needs setData plus a full notify,
            // because the list was cleared and refilled in place.
            deviceListAdapter.setData(data);
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds two right-side swipe items per row: rename (60dp) at menu position 0 and delete
     * (56dp) at position 1. menuItemClickListener depends on that order.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType){
            int heigth = LinearLayout.LayoutParams.FILL_PARENT;
            SwipeMenuItem reName = new SwipeMenuItem(getContext());
            reName.setBackground(R.drawable.item_first_menu_selector);
            reName.setText(getString(R.string.rename));
            reName.setTextColor(Color.WHITE);
            reName.setTextSize(15);
            reName.setWidth(DensityUtils.dp2px(getContext(), 60));
            reName.setHeight(heigth);

                int background = R.drawable.item_delete_menu_selector;
                // Rows whose adapter view type is not 0 still get a delete item, drawn with the
                // disabled background; the click listener then refuses the delete.
                if (viewType != 0){ // 不可删除
                    background = R.drawable.item_disable_menu_selector;
                }

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(background);
                deleteItem.setText(getString(R.string.delete));
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setTextSize(15);
                deleteItem.setWidth(DensityUtils.dp2px(getContext(), 56));
                deleteItem.setHeight(heigth);

                swipeRightMenu.addMenuItem(reName);
                swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧

        }
    };

    /**
     * Routes swipe-menu clicks. The menu is closed before acting, and the row item and position
     * are captured first because the delete confirmation runs later.
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            final int adapterPosition = menuBridge.getAdapterPosition(); // 点击的位置。
            final DeviceListBean item = deviceListAdapter.getItem(adapterPosition);
            menuBridge.closeMenu();
            int menuPosition = menuBridge.getPosition(); // 菜单项的位置。
            if (menuPosition == 0){
                handleReName(adapterPosition, item);
            } else if (menuPosition == 1) {
                // The view type is checked again at click time: type 0 asks for confirmation and
                // deletes, and any other type only shows a toast saying online devices cannot be
                // deleted.
                int viewType = deviceListAdapter.getItemViewType(adapterPosition);
                if (viewType == 0){
                    // 删除
                    TextDialog.newInstance(getString(R.string.delete_device_hint))
                            .onPositive(new DialogSingleButtonCallBack() {
                                @Override public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                                    deleteAp(item, adapterPosition);
                                }
                            }).show(getFragmentManager());
                } else {
                    ToastUtil.showToast(getAppContext(), getString(R.string.device_online_no_delete));
                }
            }
        }
    };

    /**
     * Rename is ignored while a refresh is running, because the refresh replaces the adapter data
     * and the captured position could then point at another row.
     */
    private void handleReName(final int adapterPosition, final DeviceListBean item){
        if (swipeLayout.isRefreshing()){
            // 正在刷新时禁止操作
            return;
        }
        handleDeviceOrg(item, new RequestCallBack<String>() {
            @Override
            public void onSucceed(String s) {
                if(!TextUtils.isEmpty(s)){ // 已切换到设备所属的组，重新刷新列表
                    swipeLayout.setRefreshing(true);
                    refreshList();
                } else {
                    // Reached only when the organisation already matched. The dialog is prefilled
                    // with the current name; empty input does nothing, and the dialog is passed on
                    // so it closes only after the save succeeds.
                    InputDialog.newInstance(getString(R.string.rename), item.apBean.name, false)
                            .onPositive(new DialogSingleButtonCallBack() {
                                @Override public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                                    String textInput = ((InputDialog) dialog).getEditTextInput();
                                    if (!TextUtils.isEmpty(textInput)) {
                                        loadApInfo(textInput, item, adapterPosition, dialog, 0);
                                    }
                                }
                            })
                            .onNegative(new DialogSingleButtonCallBack() {
                                @Override public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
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

    /**
     * 检查设备所属组与当前用户切换的组是否相同，如果不同，提示用户切换,并重启角色检查服务
     *
     * @param requestCallBack 回调，切换了组时回调参数不为空
     */
    private void handleDeviceOrg(final DeviceListBean item, @NonNull final RequestCallBack<String> requestCallBack){
        if (item.apBean.org == null) { // 没有所属组，不处理
            requestCallBack.onSucceed(null);
        } else {
            final String userId = UserDataManager.getCurrentUserId();
            String switchOrg = UserDataManager.getSwitchOrg(userId);
            boolean deviceOrgIsRight = false;
            // The org id is turned into a string for the comparison; for example, id 12 matches a
            // saved switch org of "12". An empty saved value never matches, so the prompt is
            // shown.
            if (!TextUtils.isEmpty(switchOrg) && switchOrg.equals(item.apBean.org.id + "")) {
                deviceOrgIsRight = true;
            }
            if (deviceOrgIsRight) { // 组相同，继续后面的处理
                requestCallBack.onSucceed(null);
            } else { // 组不同，提示切换
                final String content = String.format(getString(R.string.device_org_error), item.apBean.org.name);
                // Only a positive button is wired. If the user declines, the callback is never
                // called, so neither opening nor renaming continues.
                TextDialog.newInstance(content).onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        // 保存切换的组
                        UserDataManager.saveSwitchOrg(userId, item.apBean.org.id + "");
                        UserDataManager.saveSwitchOrgName(userId, item.apBean.org.name);
                        restartCheckRoleService(); // 组切换了，要重启角色服务
                        // The non-empty argument tells callers that the organisation changed;
                        // handleReName then refreshes the list instead of opening the rename
                        // dialog.
                        requestCallBack.onSucceed("save success");
                    }
                }).show(getFragmentManager());
            }
        }
    }

    /**
     *  重启角色检查服务
     */
    private void restartCheckRoleService(){
        // Stops and then starts the role-check service so it runs again under the newly saved
        // organisation. Any exception is printed and swallowed so the switch itself still
        // completes.
        try {
            Context context = getAppContext();
            Intent intent = new Intent(context, CreateService.class);
            context.stopService(intent);
            Intent intent1 = new Intent(context, CreateService.class);
            context.startService(intent1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除AP
     */
    private void deleteAp(final DeviceListBean item, final int adapterPosition){
        // Deletes by MAC through a token-authenticated service call; the ProgressSubscriber shows
        // a deleting dialog for the duration.
        Observable<String> observable = RetrofitHelper.tokenCreate(ApCloudService.class).deleteCloudAps(item.apBean.mac);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_deleting)) {
            @Override
            protected void onSucceed(String response) {
                // Removes the row by the position captured when the menu was clicked, then shows
                // the empty view if that was the last row and tells the activity to decrement its
                // title count.
                deviceListAdapter.remove(adapterPosition);
                List<DeviceListBean> data = deviceListAdapter.getData();
                if (data.size() == 0) { // ap列表中删除后没有数据了
                    emptyView.setVisibility(View.VISIBLE);
                }
                deviceListActivity.apTitleNumDeleteOne();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                ToastUtil.showToast(getAppContext(), errorMsg);
            }
        });
    }
    /**
     * 从服务器加载AP信息，然后修改AP名称
     *
     * @param textInput 新的AP名称
     */
    private void loadApInfo(final String textInput, final DeviceListBean item, final int adapterPosition, final DialogFragment dialog, final int action){
        // Rename is two requests: first fetch the AP's current configuration, then send it back
        // with the new name. The loading dialog shown here is hidden by whichever step ends the
        // chain.
        showLoadingDialog(getString(R.string.dialog_title_editing));
        Observable<ApCloudInfoOutput> observable = RetrofitHelper.tokenCreate(ApCloudService.class)
                .queryCloudApsInfo(item.apBean.mac, 0, 2);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<ApCloudInfoOutput>() {
            @Override
            protected void onSucceed(ApCloudInfoOutput apInfo) {
                // The action value is not passed on; editApName is always called with 0.
                editApName(apInfo, textInput, item, adapterPosition, dialog, 0);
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
     * 修改AP名称
     */
    private void editApName(final ApCloudInfoOutput apInfo, final String textInput, final DeviceListBean item, final int adapterPosition, final DialogFragment dialog, int action){
        // Copies the fetched country code, VSM addresses, address, and radio and WLAN ids into the
        // edit request, so the request carries the AP's current values alongside the new name.
        final ApConfigEditInput input = new ApConfigEditInput();
        input.name = textInput;
        input.radio_ids = new ArrayList<>();
        input.wlan_ids = new ArrayList<>();
        // If the info response is null, only the name, empty id lists and the admin id are sent,
        // and the MAC falls back to the list item's MAC.
        if (apInfo != null){
            input.countrycode = apInfo.countrycode;
            input.vsm_ip1 = apInfo.vsm_ip1;
            input.vsm_ip2 = apInfo.vsm_ip2;
            input.vsm_ip3 = apInfo.vsm_ip3;
            input.address = apInfo.address;
            if (ArrayUtils.isNotEmpty(apInfo.radio_objs)) {
                for (ApCloudInfoOutput.RadioOutput radio_obj : apInfo.radio_objs) {
                    input.radio_ids.add(radio_obj.id);
                }
            }
            if (ArrayUtils.isNotEmpty(apInfo.wlan_objs)){
                for (ApCloudInfoOutput.WlanObjsOutput wlan_obj : apInfo.wlan_objs) {
                    input.wlan_ids.add(wlan_obj.id);
                }
            }
        }
        // The edit is attributed to the user's current organisation id, read when the request is
        // built.
        input.admin_id = UserDataManager.getCurrentOrgId();

        Observable<String> observable = RetrofitHelper.tokenCreate(ApCloudService.class)
                .apConfigEdit(apInfo != null ? apInfo.mac : item.apBean.mac, input);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_title_saving)) {
            @Override
            protected void onSucceed(String response) {
                ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_save_success));
                // After success the name is updated in the local bean and only that row is
                // redrawn, with no reload. The input dialog closes here, so on failure it stays
                // open for another try.
                item.apBean.name = input.name;
                deviceListAdapter.notifyItemChanged(adapterPosition);
                hideLoadingDialog();
                dialog.dismiss();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                ToastUtil.showToast(getAppContext(), errorMsg);
                hideLoadingDialog();
            }
        });
    }
    private void loadMoreData(){
        // The next page is derived from how many APs are already loaded. For example, 40 loaded
        // with pageSize 20 gives 40 / 20 + 1 = 3, and 45 also gives 3 because of integer division.
        int pageNum = deviceListActivity.getApList().size() / pageSize + 1;
        if (pageNum < 1){
            pageNum = 1;
        }
        // false asks the activity for a further page rather than a fresh first page; on success
        // the whole accumulated list is rebuilt.
        deviceListActivity.loadApList(pageNum, false, new DeviceListCallBack() {
            @Override
            public void onSuccess() {
                fillApDeviceListBean();
                // When the last page has arrived, the footer is hidden and paging is marked
                // finished. Otherwise loadMoreComplete lets the adapter ask again when the user
                // scrolls to the end.
                if (deviceListActivity.loadApFinish){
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
                    // loadMoreFail leaves the footer in its failed state so the same page can be
                    // retried; the data stays unchanged.
                    deviceListAdapter.loadMoreFail();
                }
                swipeLayout.setEnabled(true);
            }
        });
    }

}
