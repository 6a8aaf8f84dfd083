/*
 * Builds a home screen: a toolbar with help and scan buttons, a four-column menu grid, the latest
 * three stored messages, counters for devices, clients and networks, and a Wi-Fi status line.
 * init() fills the views from local data and starts Wi-Fi tracking. Each onResume chains two
 * requests, home counts and then the WLAN list, and both paths end in refreshHeaderNum, so the
 * counters update even when one request fails. Message rows come from the local message database.
 * Their join and reject buttons send a request, write the outcome back into the same entity and
 * redraw that row.
 */
package cn.com.garrivik.app.module.main.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import cn.com.garrivik.account.control.AccountListActivity;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppFragment;
import cn.com.garrivik.app.common.http.RequestCallBack;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.helper.permisstion.PermissionCallBack;
import cn.com.garrivik.app.helper.permisstion.PermissionCameraHelper;
import cn.com.garrivik.app.helper.wifi.WifiStatusHelper;
import cn.com.garrivik.app.helper.wifi.WifiStatusListener;
import cn.com.garrivik.app.model.api.bean.devicecloud.HomeNumOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.user.JoinOrgInput;
import cn.com.garrivik.app.model.api.bean.user.JoinOrgOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgRejectInput;
import cn.com.garrivik.app.model.api.service.DeviceCloudService;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.MsgInfoEntity;
import cn.com.garrivik.app.model.db.entity.WarnNotifyEntity;
import cn.com.garrivik.app.model.db.helper.DbMsgInfoHelper;
import cn.com.garrivik.app.model.db.helper.DbWarnNotifyHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.device.control.DeviceAddActivity;
import cn.com.garrivik.app.module.device.control.DeviceListActivity;
import cn.com.garrivik.app.module.device.control.DeviceListClientNewActivity;
import cn.com.garrivik.app.module.device.control.DeviceOnlineModeActivity;
import cn.com.garrivik.app.module.device.helper.RequestWlanListHelper;
import cn.com.garrivik.app.module.helper.control.HelperHomeActivity;
import cn.com.garrivik.app.module.helper.control.WarnActivity;
import cn.com.garrivik.app.module.main.adapter.MainFrontAdapter;
import cn.com.garrivik.app.module.main.adapter.MsgInfoAdapter;
import cn.com.garrivik.app.module.main.bean.HomeNumBean;
import cn.com.garrivik.app.module.main.bean.MsgWarnBean;
import cn.com.garrivik.app.module.main.helper.MainDataHelper;
import cn.com.garrivik.app.module.main.helper.MsgHelper;
import cn.com.garrivik.app.module.network.control.NewNetworkActivity;
import cn.com.garrivik.app.module.org.adapter.OrgMemberAdapter;
import cn.com.garrivik.app.module.permission.control.PermissionActivity;
import cn.com.garrivik.app.module.role.control.RoleActivity;
import cn.com.garrivik.app.module.tim.CustomMsbBean;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.Observable;

/**
 * 前台
 */
public class MainFrontFragment extends BaseAppFragment implements View.OnClickListener {

    public static String TAG = MainFrontFragment.class.getSimpleName();
    /**
     * Only compared in onActivityResult; no code in this class starts an activity with it.
     */
    private static int REQUEST_CODE = 0X1111;
    private FrameLayout frame_toolbar_right;
    private Toolbar id_toolbar;
    private LinearLayout ll_top;
    private RelativeLayout rl_device;
    private RecyclerView recycler;
    private TextView tv_unread;
    private TextView warn_title;
    private LinearLayout ll_device;
    private TextView tv_device_title;
    private TextView tv_device_sub_title;
    private LinearLayout ll_client;
    private TextView tv_client_title;
    private TextView tv_client_sub_title;
    private LinearLayout ll_network;
    private TextView tv_network_title;
    private TextView tv_network_sub_title;
    private SwipeRecyclerView recycler_warn;
    private TextView tv_wifi_name;
    private TextView tv_wifi_des;

    /**
     * Created lazily by setMsgRecyclerData. joinOrg and rejectJoinOrg check it for null because a
     * button can only be pressed once it exists.
     */
    protected MsgInfoAdapter msgInfoAdapter;

    /**
     * These default sizes are replaced with the display size in init().
     */
    int height = 1280, width = 720;
    /**
     * Menu entries from MainDataHelper. setAdapterData's refresh branch reads this field rather
     * than its argument.
     */
    List<MenuBean> list;
    MainFrontAdapter titleIconAdapter;
    WifiStatusHelper wifiStatusHelper;

    /**
     * Stays null until the first refreshHeaderNum builds it. After that the same instance holds
     * the counts between refreshes, so a failed count request keeps the previous device and client
     * numbers.
     */
    private HomeNumBean homeNumBean;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        if (event.eventCode == 268) {
            initMsgData();
        } else if (event.eventCode == 310) {
            initMsgData();
        }
    }

    /**
     * 确认加入
     *
     * @param position
     */
    private void joinOrg(final int position) {
        if (msgInfoAdapter != null) {
            MsgInfoEntity msgInfoEntity = msgInfoAdapter.getData().get(position);
            if (msgInfoEntity != null) {
                String org_id = null;
                // dataObj is only a CustomMsbBean.MsgData for messages whose event is "orgauth",
                // as parsed in initMsgData.
                if (msgInfoEntity.dataObj != null && msgInfoEntity.dataObj instanceof CustomMsbBean.MsgData) {
                    org_id = ((CustomMsbBean.MsgData) msgInfoEntity.dataObj).org_id;
                }
                if (!TextUtils.isEmpty(org_id)) {
                    JoinOrgInput joinOrgInput = new JoinOrgInput();
                    joinOrgInput.org_id = org_id;
                    joinOrgInput.method = "admin";
                    // A final alias is needed so the anonymous subscriber can change the same
                    // entity instance the adapter holds.
                    final MsgInfoEntity finalMsgInfoEntity = msgInfoEntity;
                    ProgressSubscriber<JoinOrgOutput> progressSubscriber = new ProgressSubscriber<JoinOrgOutput>(getActivity(),
                            getString(R.string.dialog_requesting)) {
                        @Override
                        protected void onSucceed(JoinOrgOutput response) {
                            ToastUtil.showToast(getAppContext(), getString(R.string.join_org_success_hint));
                            // Storing the action and read flag in the database lets the row keep
                            // its accepted state when the list is reloaded from storage.
                            finalMsgInfoEntity.action = "accept";
                            finalMsgInfoEntity.hasRead = true;
                            DbMsgInfoHelper.getInstance().update(finalMsgInfoEntity);
                            msgInfoAdapter.notifyItemChanged(position);
                        }

                        @Override
                        protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                            super.onFailed(httpCode, retCode, errorMsg, e);
                            // If the error body has a "status" field, it is turned into display
                            // text through OrgMemberAdapter.getMemberStatus. That text replaces
                            // the toast message and also becomes the row's stored action, so the
                            // row is marked handled with that status instead of staying pending.
                            String status = null;
                            if (dataObj != null && dataObj.has("status")) {
                                try {
                                    status = dataObj.getString("status");
                                    status = OrgMemberAdapter.getMemberStatus(getAppContext(), status);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            if (!TextUtils.isEmpty(status)) {
                                errorMsg = status;
                                finalMsgInfoEntity.action = status;
                                finalMsgInfoEntity.hasRead = true;
                                DbMsgInfoHelper.getInstance().update(finalMsgInfoEntity);
                                msgInfoAdapter.notifyItemChanged(position);
                            }
                            ToastUtil.showToast(getAppContext(), errorMsg);
                        }
                    };
                    Observable<JoinOrgOutput> observable = RetrofitHelper.tokenCreate(UserService.class)
                            .joinOrgByCode(joinOrgInput);
                    sendHttpRequestAutoCancel(observable, progressSubscriber);
                }
            }
        }
    }

    /**
     * 拒绝申请
     *
     * @param position
     */
    private void rejectJoinOrg(final int position) {
        if (msgInfoAdapter != null) {
            MsgInfoEntity msgInfoEntity = msgInfoAdapter.getData().get(position);
            if (msgInfoEntity != null) {
                String org_id = null;
                if (msgInfoEntity.dataObj != null && msgInfoEntity.dataObj instanceof CustomMsbBean.MsgData) {
                    org_id = ((CustomMsbBean.MsgData) msgInfoEntity.dataObj).org_id;
                }
                if (!TextUtils.isEmpty(org_id)) {
                    OrgRejectInput orgRejectInput = new OrgRejectInput();
                    orgRejectInput.method = "reject";
                    final MsgInfoEntity finalMsgInfoEntity = msgInfoEntity;
                    Observable<String> observable = RetrofitHelper.tokenCreate(UserService.class)
                            .rejectJoinOrg(org_id, orgRejectInput);
                    ProgressSubscriber<String> progressSubscriber =
                            new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_requesting)) {
                                @Override
                                protected void onSucceed(String response) {
                                    ToastUtil.showToast(getAppContext(), getString(R.string.org_reject_success_hint));
                                    finalMsgInfoEntity.action = "reject";
                                    finalMsgInfoEntity.hasRead = true;
                                    DbMsgInfoHelper.getInstance().update(finalMsgInfoEntity);
                                    msgInfoAdapter.notifyItemChanged(position);
                                }

                                @Override
                                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                                    super.onFailed(httpCode, retCode, errorMsg, e);
                                    // Same status handling as in joinOrg's failure path: a
                                    // readable "status" in the error body marks the row read and
                                    // stores that status as its action.
                                    String status = null;
                                    if (dataObj != null && dataObj.has("status")) {
                                        try {
                                            status = dataObj.getString("status");
                                            status = OrgMemberAdapter.getMemberStatus(getAppContext(), status);
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    if (!TextUtils.isEmpty(status)) {
                                        errorMsg = status;
                                        finalMsgInfoEntity.action = status;
                                        finalMsgInfoEntity.hasRead = true;
                                        DbMsgInfoHelper.getInstance().update(finalMsgInfoEntity);
                                        msgInfoAdapter.notifyItemChanged(position);
                                    }
                                    ToastUtil.showToast(getAppContext(), errorMsg);
                                }
                            };
                    sendHttpRequestAutoCancel(observable, progressSubscriber);
                }
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_fragment_front;
    }

    @Override
    protected View getLoadingTargetView() {
        // No view is handed to the base class as a loading target.
        return null;
    }

    @Override
    protected void findView(View view) {
        frame_toolbar_right = (FrameLayout) view.findViewById(R.id.frame_toolbar_right);
        id_toolbar = (Toolbar) view.findViewById(R.id.id_toolbar);
        id_toolbar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        rl_device = (RelativeLayout) view.findViewById(R.id.rl_device);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        tv_unread = (TextView) view.findViewById(R.id.tv_unread);
        warn_title = (TextView) view.findViewById(R.id.warn_title);
        ll_device = (LinearLayout) view.findViewById(R.id.ll_device);
        tv_device_title = (TextView) view.findViewById(R.id.tv_device_title);
        tv_device_sub_title = (TextView) view.findViewById(R.id.tv_device_sub_title);
        ll_device.setOnClickListener(this);
        ll_client = (LinearLayout) view.findViewById(R.id.ll_client);
        tv_client_title = (TextView) view.findViewById(R.id.tv_client_title);
        tv_client_sub_title = (TextView) view.findViewById(R.id.tv_client_sub_title);
        ll_client.setOnClickListener(this);
        ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
        tv_network_title = (TextView) view.findViewById(R.id.tv_network_title);
        tv_network_sub_title = (TextView) view.findViewById(R.id.tv_network_sub_title);
        ll_network.setOnClickListener(this);
        recycler_warn = (SwipeRecyclerView) view.findViewById(R.id.recycler_warn);
        tv_wifi_name = (TextView) view.findViewById(R.id.tv_wifi_name);
        tv_wifi_des = (TextView) view.findViewById(R.id.tv_wifi_des);
    }

    @Override
    public void init() {
        ToolBarUtil.setToolBarTitle(id_toolbar, getString(R.string.front));
        // 右上角帮助按钮
        ToolBarUtil.setToolBarRightImage(id_toolbar, R.mipmap.ic_main_help, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyGo(HelperHomeActivity.class);
            }
        });
        // 左上角扫描二维码按钮
        ToolBarUtil.setToolBarLeftImage(id_toolbar, R.mipmap.ic_scan_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera permission is requested before opening the add-device screen. The bundle
                // flag is_login_status=true is only passed from this toolbar path, not from menu
                // item 0. A denial does nothing.
                PermissionCameraHelper.requestPermission(getActivity(), true, new PermissionCallBack() {
                    @Override
                    public void granted() {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_login_status", true);
                        readyGo(DeviceAddActivity.class, bundle);
                    }

                    @Override
                    public void denied() {
                    }
                });
            }
        });

        // The display sizes are read from the default display and stored in height and width.
        // Nothing else in this class reads them.
        WindowManager wn = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        height = wn.getDefaultDisplay().getHeight();
        width = wn.getDefaultDisplay().getWidth();

        initMsgData(); // 消息

        list = MainDataHelper.getMainFrontData(getAppContext());
        setAdapterData(list);

        // This local variable shadows the homeNumBean field. The labels show the default values of
        // a fresh bean until loadHomeNum's chain finishes, and the field itself stays null here.
        HomeNumBean homeNumBean = new HomeNumBean();
        setNumView(homeNumBean);

        getWifiStatus();
    }

    /**
     * Loads the current user's messages from the database, keeps at most the first three, parses
     * each payload by event type, then hands the list to the adapter. Alarm messages with no
     * action yet are passed to MsgHelper.handDeviceWarn, whose callbacks run later and write the
     * result back into the same entities.
     */
    private void initMsgData() {
        String userId = UserDataManager.getCurrentUserId();
        List<MsgInfoEntity> list = DbMsgInfoHelper.getInstance().loadByUserIdDesc(userId);
        List<MsgInfoEntity> lastMsgList = new ArrayList<>();
        int size = list.size();
        // Keeps the first three entries in the order loadByUserIdDesc returns them. With five
        // messages, addCount goes 3,2,1,0, so indexes 0 to 2 are copied and 3 and 4 are skipped.
        // With three or fewer, the loaded list itself is used without copying.
        if (size > 3) {
            int addCount = 3;
            for (int i = 0; i < size; i++) {
                if (addCount > 0) {
                    lastMsgList.add(list.get(i));
                    addCount--;
                }
            }
        } else {
            lastMsgList = list;
        }
        for (MsgInfoEntity msgInfo : lastMsgList) {
            if ("orgauth".equals(msgInfo.event)) { // 组织员工信息 添加APP入组申请
                // The parsed object lives only in memory on the entity. joinOrg and rejectJoinOrg
                // read org_id from it later.
                msgInfo.dataObj = GsonUtil.fromJson(msgInfo.dataJson, CustomMsbBean.MsgData.class);
            } else if ("alarm".equals(msgInfo.event)) {
                msgInfo.dataObj = GsonUtil.fromJson(msgInfo.dataJson, MsgWarnBean.MsgData.class);
                // An empty action means the alarm has not been processed yet. Every callback path
                // below sets action to "handle", so the next reload skips handDeviceWarn for this
                // message.
                if (TextUtils.isEmpty(msgInfo.action)) { // 处理AP和设备告警信息
                    MsgHelper.handDeviceWarn(getActivity(), msgInfo, new MsgHelper.OnDeviceWarnListener() {
                        @Override
                        public void onMarkWarnNotNotify(String mac, ArrayList<WlanListInfoOutput> wlanStrategyHintList) {
                            // The callback can arrive after the screen has gone away. Returning
                            // early avoids touching the database or adapter for a finished
                            // activity.
                            if (MainFrontFragment.this.getActivity() == null || MainFrontFragment.this.getActivity().isFinishing()) {
                                return;
                            }
                            if (ArrayUtils.isNotEmpty(wlanStrategyHintList)) {
                                // Builds one WlanHintBean per returned WLAN from its id, name,
                                // ssid and radio type. It then reserializes dataObj into dataJson
                                // so the hints survive in the database, because dataObj itself is
                                // not what gets stored.
                                if (msgInfo.dataObj != null && msgInfo.dataObj instanceof MsgWarnBean.MsgData) {
                                    MsgWarnBean.MsgData dataObj = (MsgWarnBean.MsgData) msgInfo.dataObj;
                                    dataObj.wlanHintList = new ArrayList<>();
                                    MsgWarnBean.WlanHintBean wlanHintBean;
                                    for (WlanListInfoOutput item : wlanStrategyHintList) {
                                        wlanHintBean = new MsgWarnBean.WlanHintBean();
                                        wlanHintBean.wlanId = item.id;
                                        wlanHintBean.name = item.name;
                                        wlanHintBean.ssid = item.ssid;
                                        wlanHintBean.psw = "123456789";
                                        wlanHintBean.radio_type = item.radio_type;
                                        dataObj.wlanHintList.add(wlanHintBean);
                                    }
                                    msgInfo.dataJson = GsonUtil.toJson(msgInfo.dataObj);
                                }
                                msgInfo.action = "handle";
                                DbMsgInfoHelper.getInstance().update(msgInfo);
                                if (msgInfoAdapter != null) {
                                    // Only this branch redraws the list, since only it changes
                                    // what a row shows.
                                    msgInfoAdapter.notifyDataSetChanged();
                                }
                            } else {
                                msgInfo.action = "handle";
                                DbMsgInfoHelper.getInstance().update(msgInfo);
                            }
                            // With a MAC address, a WarnNotifyEntity with needNotify=false is
                            // inserted or updated for that device. This is separate from the
                            // message's own handled state.
                            if (!TextUtils.isEmpty(mac)) {
                                WarnNotifyEntity warnNotifyEntity = new WarnNotifyEntity();
                                warnNotifyEntity.needNotify = false;
                                warnNotifyEntity.mac = mac;
                                DbWarnNotifyHelper.getInstance().updateOrInsert(warnNotifyEntity);
                            }
                        }

                        @Override
                        public void onError() {
                            // On failure the message is still marked "handle", so the device
                            // warning is not retried on later reloads.
                            if (MainFrontFragment.this.getActivity() == null || MainFrontFragment.this.getActivity().isFinishing()) {
                                return;
                            }
                            msgInfo.action = "handle";
                            DbMsgInfoHelper.getInstance().update(msgInfo);
                        }
                    });
                }
            }
        }
        setMsgRecyclerData(lastMsgList);
    }

    /**
     * 设置消息列表
     *
     * @param data
     */
    protected void setMsgRecyclerData(List<MsgInfoEntity> data) {
        if (msgInfoAdapter == null) {
            msgInfoAdapter = new MsgInfoAdapter(getContext(), data);
            msgInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv_join:
                            joinOrg(position);
                            break;
                        case R.id.tv_reject:
                            rejectJoinOrg(position);
                            break;
                        default:
                            break;
                    }
                }
            });
            recycler_warn.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recycler_warn.setAdapter(msgInfoAdapter);
        } else {
            msgInfoAdapter.setNewData(data);
            msgInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.rl_device)
    public void onViewClicked() {
        readyGo(MsgActivity.class);
    }

    /**
     * <p>
     * 设置数据
     *
     * @param data
     */
    private void setAdapterData(List<MenuBean> data) {
        if (titleIconAdapter == null) {
            titleIconAdapter = new MainFrontAdapter(data);
            recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recycler.setHasFixedSize(true);
            recycler.setAdapter(titleIconAdapter);

            titleIconAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    switch (position) {
                        case 0:
                            // Menu entry 0 also requires camera permission but opens
                            // DeviceAddActivity without the is_login_status bundle used by the
                            // toolbar scan button.
                            PermissionCameraHelper.requestPermission(getActivity(), true, new PermissionCallBack() {
                                @Override
                                public void granted() {
                                    readyGo(DeviceAddActivity.class);
                                }

                                @Override
                                public void denied() {
                                }
                            });
                            break;
                        case 1:
                            readyGo(DeviceOnlineModeActivity.class);
                            break;
                        case 2:
                            readyGo(DeviceListActivity.class);
                            break;
                        case 3:
                            readyGo(VsLanPortalActivity.class); // 虚拟局域网入口
                            break;
                        case 4:
                            readyGo(RoleActivity.class);
                            break;
                        case 5:
                            readyGo(AccountListActivity.class);
                            break;
                        case 6:
                            readyGo(PermissionActivity.class);
                            break;
                        case 7:
                            readyGo(WarnActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // Refreshes from the field list rather than from the data argument.
            titleIconAdapter.setDatas(list);
            titleIconAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers a Wi-Fi helper against the hosting activity and maps its integer states to the two
     * status lines. The registration is undone in onDestroy. States other than 1 to 4 leave the
     * text unchanged.
     */
    private void getWifiStatus() {
        wifiStatusHelper = new WifiStatusHelper();
        wifiStatusHelper.register(getActivity());
        wifiStatusHelper.setWifiStatusListener(new WifiStatusListener() {
            @Override
            public void onStatusChanged(int state) {
                if (state == 3) { // WIFI已连接
                    String wifiName = WifiStatusHelper.getCurrentWifiName(getAppContext());
                    // Even in the connected state, a null network name falls back to the "Wi-Fi on
                    // / not connected" texts instead of showing an empty name.
                    if (wifiName == null) {
                        tv_wifi_name.setText(getString(R.string.wifi_status_turn_on));
                        tv_wifi_des.setText(getString(R.string.wifi_status_no_connect));
                    } else {
                        tv_wifi_name.setText(wifiName);
                        tv_wifi_des.setText(getString(R.string.wifi_status_current_connect));
                    }
                } else if (state == 4) { // WIFI关闭
                    tv_wifi_name.setText(getString(R.string.wifi_status_colse));
                    tv_wifi_des.setText(getString(R.string.wifi_status_colse_hint));
                } else if (state == 2) { // WIFI未连接
                    tv_wifi_name.setText(getString(R.string.wifi_status_disconnect));
                    tv_wifi_des.setText(getString(R.string.wifi_status_disconnect_hint));
                } else if (state == 1) { // WIFI连接中
                    tv_wifi_name.setText(WifiStatusHelper.getCurrentWifiName(getContext()));
                    tv_wifi_des.setText(getString(R.string.wifi_status_connect_hint));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wifiStatusHelper != null) {
            wifiStatusHelper.unRegister(getActivity());
        }
    }

    @Override
    public void onClick(View view) {
        // Targets for the three counter tiles wired in findView. Ids not listed are ignored.
        switch (view.getId()) {
            case R.id.ll_device:
                readyGo(DeviceListActivity.class);
                break;
            case R.id.ll_client:
                readyGo(DeviceListClientNewActivity.class);
                break;
            case R.id.ll_network:
                readyGo(NewNetworkActivity.class);
                break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    public void loadNetData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

            }
        }
    }

    @Override
    public void onResume() {
        // Counters are refreshed on every resume, not only in init(), so returning from a device
        // or network screen updates them.
        super.onResume();
        loadHomeNum();
    }

    /**
     * Requests the counts for the current org with the fixed second argument "2". Success and
     * failure both continue to loadVsLanNum, with null passed on failure, so the WLAN request
     * always runs after this one.
     */
    private void loadHomeNum() {
        String orgId = UserDataManager.getCurrentOrgId();
        Observable<HomeNumOutput> observable = RetrofitHelper.tokenCreate(DeviceCloudService.class)
                .queryHomeNum(orgId, "2");
        ProgressSubscriber<HomeNumOutput> subscriber = new ProgressSubscriber<HomeNumOutput>() {
            @Override
            protected void onSucceed(HomeNumOutput response) {
                loadVsLanNum(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                loadVsLanNum(null);
            }
        };
        sendHttpRequestAutoCancel(observable, subscriber);
    }

    /**
     * Fetches every WLAN, tied to the fragment's lifecycleSubject, and then calls refreshHeaderNum
     * with both results. A failed WLAN request passes null for the list but keeps the home counts.
     */
    private void loadVsLanNum(HomeNumOutput homeNumOutput) {
        RequestWlanListHelper requestWlanListHelper = new RequestWlanListHelper();
        requestWlanListHelper.requestAllList(lifecycleSubject, new RequestCallBack<List<WlanListInfoOutput>>() {

            @Override
            public void onSucceed(List<WlanListInfoOutput> response) {
                refreshHeaderNum(homeNumOutput, response);
            }

            @Override
            public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                refreshHeaderNum(homeNumOutput, null);
            }
        });
    }

    /**
     * Merges both responses into the persistent homeNumBean and redraws. Device totals add AP and
     * device counts: ap 3 online and 2 offline plus device 1 online and 4 offline gives total 10
     * and online 4. A null homeNumOutput leaves the previous device and client counts untouched.
     */
    private void refreshHeaderNum(HomeNumOutput homeNumOutput, List<WlanListInfoOutput> wlanListInfoOutputs) {
        if (homeNumBean == null) {
            homeNumBean = new HomeNumBean();
        }
        if (homeNumOutput != null) {
            homeNumBean.deviceTotalNum = 0;
            homeNumBean.deviceOnlineNum = 0;
            if (homeNumOutput.ap != null) {
                homeNumBean.deviceTotalNum = homeNumOutput.ap.online + homeNumOutput.ap.offline;
                homeNumBean.deviceOnlineNum = homeNumOutput.ap.online;
            }
            if (homeNumOutput.device != null) {
                homeNumBean.deviceTotalNum += (homeNumOutput.device.online + homeNumOutput.device.offline);
                homeNumBean.deviceOnlineNum += homeNumOutput.device.online;
            }
            if (homeNumOutput.client != null) {
                // A null client section leaves the earlier client counts in place, while the
                // device counts were reset to 0 above.
                homeNumBean.clientUserOnlineNum = homeNumOutput.client.online;
                homeNumBean.clientUserAuthNum = homeNumOutput.client.authorized;
            }
        }
        // Counts WLANs of type 0 as the network total, and those with at least one referencer of
        // type 1 as the online figure. The break counts each WLAN once. For three type-0 WLANs
        // where two have a type-1 referencer, the result is total 3 and online 2. A null list sets
        // both to 0.
        int wlanNum = 0, wlanHasVsLanNum = 0;
        if (wlanListInfoOutputs != null) {
            for (WlanListInfoOutput listInfoOutput : wlanListInfoOutputs) {
                if (listInfoOutput.type == 0) {
                    wlanNum++;
                    if (ArrayUtils.isNotEmpty(listInfoOutput.referencers)) {
                        for (WlanListInfoOutput.ReferencerOutput referencerOutput : listInfoOutput.referencers) {
                            if (referencerOutput != null && referencerOutput.type == 1) {
                                wlanHasVsLanNum++;
                                break;
                            }
                        }
                    }
                }
            }
        }
        homeNumBean.vsLanTotalNum = wlanNum;
        homeNumBean.vsLanOnlineNum = wlanHasVsLanNum;
        setNumView(homeNumBean);
    }

    /**
     * Writes each counter as its label string, a space and the number, so all six TextViews must
     * already be bound by findView.
     */
    private void setNumView(HomeNumBean homeNumBean) {
        tv_device_title.setText(getString(R.string.home_num_online_device) + " " + homeNumBean.deviceOnlineNum);
        tv_device_sub_title.setText(getString(R.string.home_num_all_device) + " " + homeNumBean.deviceTotalNum);
        tv_client_title.setText(getString(R.string.home_num_online_client) + " " + homeNumBean.clientUserOnlineNum);
        tv_client_sub_title.setText(getString(R.string.home_num_auth_client) + " " + homeNumBean.clientUserAuthNum);
        tv_network_title.setText(getString(R.string.home_num_online_net) + " " + homeNumBean.vsLanOnlineNum);
        tv_network_sub_title.setText(getString(R.string.home_num_all_net) + " " + homeNumBean.vsLanTotalNum);
    }

}
