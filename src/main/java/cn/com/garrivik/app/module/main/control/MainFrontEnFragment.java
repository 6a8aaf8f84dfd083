/*
 * Home screen fragment with four parts: a grid of menu shortcuts, the user's three newest
 * messages, three counter tiles (devices, clients, networks) and a Wi-Fi status card. findView
 * must run before init, because init and setNumView write into the views it binds. Each onResume
 * chains two requests: loadHomeNum, then loadVsLanNum, then refreshHeaderNum, then setNumView. A
 * failed step passes null onward, so the tiles are still redrawn. Messages are reloaded from the
 * local database on init and on two event codes; alarm messages are processed once, and invitation
 * messages can be accepted or rejected from their row.
 */
package cn.com.garrivik.app.module.main.control;

import android.content.Context;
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

import rx.Observable;

public class MainFrontEnFragment extends BaseAppFragment implements View.OnClickListener {
    public static String TAG  = "MainFrontFragment";

    private FrameLayout frame_toolbar_right;
    private Toolbar id_toolbar;
    private LinearLayout ll_top;
    private RelativeLayout rl_device;
    private TextView     warn_title;
    private RecyclerView recycler;
    private SwipeRecyclerView recycler_warn;
    private LinearLayout ll_device;
    private TextView     tv_device_title;
    private TextView     tv_device_sub_title;
    private LinearLayout ll_client;
    private TextView     tv_client_title;
    private TextView     tv_client_sub_title;
    private LinearLayout ll_network;
    private TextView     tv_network_title;
    private TextView     tv_network_sub_title;
    private TextView     tv_wifi_name;
    private TextView     tv_wifi_des;


    /**
     * Placeholder sizes; init replaces both with the default display's pixel height and width.
     */
    int        height = 1280;
    int        width  = 720;
    /**
     * Menu entries from MainDataHelper; their order must match the position switch in
     * setAdapterData, since clicks are routed by index, not by entry.
     */
    List<MenuBean> list;
    MainFrontAdapter titleIconAdapter;
    /**
     * Returning true makes this fragment receive events through onEventMainThread below.
     */
    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        // Codes 268 and 310 both just rebuild the message list from the database; every other
        // event code is ignored.
        if(event.eventCode == 268){
            initMsgData();
        }else if(event.eventCode == 310){
            initMsgData();
        }
    }

    /**
     * Reads the current user's messages newest first, keeps at most three, and parses each one's
     * dataJson into dataObj by its event type. It starts one-off alarm handling for unhandled
     * alarms, then hands the list to the message adapter.
     */
    private void initMsgData(){
        String          userId          = UserDataManager.getCurrentUserId();
        List<MsgInfoEntity> list            = DbMsgInfoHelper.getInstance().loadByUserIdDesc(userId);

        // Only the latest three messages are shown
        List<MsgInfoEntity> lastMsgList = new ArrayList<>();
        int                 size        = list.size();
        // For 7 stored messages the loop walks all 7 indices but copies only indices 0, 1 and 2.
        // For 3 or fewer, the loaded list itself is shown without copying.
        if(size > 3){
            int             addCount = 3;
            for (int i = 0; i < size; i++) {
                if(addCount > 0){
                    lastMsgList.add(list.get(i));
                    addCount--;
                }
            }
        }else {
            lastMsgList = list;
        }
        for (MsgInfoEntity msgInfo : lastMsgList) {
            // Only "orgauth" messages get CustomMsbBean.MsgData, which is the type joinOrg and
            // rejectJoinOrg check before reading an org id.
            if("orgauth".equals(msgInfo.event)){
                msgInfo.dataObj = GsonUtil.fromJson(msgInfo.dataJson,CustomMsbBean.MsgData.class);
            }else if("alarm".equals(msgInfo.event)){
                msgInfo.dataObj = GsonUtil.fromJson(msgInfo.dataJson,MsgWarnBean.MsgData.class);
                // An empty action means the alarm was never processed. Every callback path below
                // sets action to "handle" and saves it, so later reloads skip the message.
                if(TextUtils.isEmpty(msgInfo.action)){
                    MsgHelper.handDeviceWarn(getActivity(), msgInfo, new MsgHelper.OnDeviceWarnListener() {
                        @Override
                        public void onMarkWarnNotNotify(String mac,ArrayList<WlanListInfoOutput> wlanStrategyHintList) {
                            // The callback can arrive after the fragment's activity has gone; it
                            // then returns without writing anything.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }

                            // With hints, each WLAN becomes a WlanHintBean copying id, name, ssid
                            // and radio type into the parsed alarm data before the message is
                            // saved.
                            if(ArrayUtils.isNotEmpty(wlanStrategyHintList)){
                                if (msgInfo.dataObj != null && msgInfo.dataObj instanceof MsgWarnBean.MsgData) {
                                    MsgWarnBean.MsgData dataObj = (MsgWarnBean.MsgData) msgInfo.dataObj;
                                    dataObj.wlanHintList = new ArrayList<>();
                                    for (WlanListInfoOutput item : wlanStrategyHintList) {
                                        MsgWarnBean.WlanHintBean hintBean = new MsgWarnBean.WlanHintBean();
                                        hintBean.wlanId = item.id;
                                        hintBean.name = item.name;
                                        hintBean.ssid = item.ssid;
                                        hintBean.psw = "123456789";
                                        hintBean.radio_type = item.radio_type;
                                        dataObj.wlanHintList.add(hintBean);
                                    }
                                    // Re-serialising keeps the new hint list in dataJson, so the
                                    // next initMsgData parse restores it from the database.
                                    msgInfo.dataJson = GsonUtil.toJson(msgInfo.dataObj);
                                }
                                msgInfo.action = "handle";
                                DbMsgInfoHelper.getInstance().update(msgInfo);
                                // Only this branch refreshes the list, because only here does the
                                // row's data change. The adapter may still be null if this runs
                                // before setMsgRecyclerData.
                                if (msgInfoAdapter != null) {
                                    msgInfoAdapter.notifyDataSetChanged();
                                }
                            }else {
                                // No hints: the alarm is marked handled and saved, and the list is
                                // not redrawn.
                                msgInfo.action = "handle";
                                DbMsgInfoHelper.getInstance().update(msgInfo);
                            }
                            // A non-empty mac stores needNotify = false for that device via
                            // updateOrInsert, whether or not there were hints.
                            if(!TextUtils.isEmpty(mac)) {
                                WarnNotifyEntity warnNotifyEntity = new WarnNotifyEntity();
                                warnNotifyEntity.needNotify = false;
                                warnNotifyEntity.mac = mac;
                                DbWarnNotifyHelper.getInstance().updateOrInsert(warnNotifyEntity);
                            }
                        }

                        @Override
                        public void onError() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // A failed lookup is also marked handled, so the same alarm is not
                            // retried on every reload.
                            msgInfo.action = "handle";
                            DbMsgInfoHelper.getInstance().update(msgInfo);
                        }
                    });
                }
            }
        }

        // Runs before the asynchronous alarm callbacks finish, so rows show their pre-handling
        // state until those callbacks refresh them.
        setMsgRecyclerData(lastMsgList);
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public void onResume() {
        // Counters are re-fetched on every resume, so returning from the device or network screens
        // shows fresh numbers.
        super.onResume();
        loadHomeNum();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_fragment_front_en;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Binds all views once. The three counter tiles route clicks to this fragment's onClick.
     */
    @Override
    protected void findView(View view) {
        frame_toolbar_right = (FrameLayout) view.findViewById(R.id.frame_toolbar_right);
        id_toolbar = (Toolbar) view.findViewById(R.id.id_toolbar);
        id_toolbar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        rl_device = (RelativeLayout) view.findViewById(R.id.rl_device);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);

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

    /**
     * Sets up the toolbar (help on the right, scan on the left), reads the display size, then
     * fills messages, the menu grid, zeroed counters and the Wi-Fi card, in that order.
     */
    @Override
    public void init() {
        ToolBarUtil.setToolBarTitle(id_toolbar, getString(R.string.front));
        ToolBarUtil.setToolBarRightImage(id_toolbar, R.mipmap.ic_main_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(HelperHomeActivity.class);
            }
        });
        ToolBarUtil.setToolBarLeftImage(id_toolbar, R.mipmap.ic_scan_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning needs camera permission. If it is denied, nothing happens and no
                // message is shown.
                PermissionCameraHelper.requestPermission(getActivity(), true,new PermissionCallBack(){
                    @Override
                    public void granted() {
                        Bundle bundle = new Bundle();
                        // The toolbar scan passes is_login_status = true; grid item 0 opens the
                        // same screen without this bundle.
                        bundle.putBoolean("is_login_status",true);
                        readyGo(DeviceAddActivity.class,bundle);
                    }

                    @Override
                    public void denied() {

                    }
                });
            }
        });

        WindowManager wn = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        height = wn.getDefaultDisplay().getHeight();
        width = wn.getDefaultDisplay().getWidth();

        initMsgData();
        list = MainDataHelper.getMainFrontData(getAppContext());
        setAdapterData(list);
        // Shows the defaults of a fresh HomeNumBean until onResume's requests finish.
        setNumView(new HomeNumBean());
        // Registers a Wi-Fi listener that onDestroy releases.
        getWifiStatus();
    }
    /**
     * Queries the current organisation's counters and always continues to the WLAN request. On
     * failure it passes null, which leaves device and client counts at their previous values.
     */
    private void loadHomeNum() {
        String orgId = UserDataManager.getCurrentOrgId();
        Observable<HomeNumOutput> observable = RetrofitHelper.tokenCreate(DeviceCloudService.class).queryHomeNum(orgId, "2");
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<HomeNumOutput>() {
            @Override
            protected void onSucceed(HomeNumOutput response) {
                loadVsLanNum(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                loadVsLanNum(null);
            }
        });
    }

    /**
     * The second request runs only after the first one settles, so refreshHeaderNum gets both
     * results together. On failure the list is null.
     */
    private void loadVsLanNum(final HomeNumOutput homeNumOutput) {
        RequestWlanListHelper requestWlanListHelper = new RequestWlanListHelper();
        requestWlanListHelper.requestAllList(lifecycleSubject, new RequestCallBack<List<WlanListInfoOutput>>() {
            @Override
            public void onSucceed(List<WlanListInfoOutput> wlanListInfoOutputs) {
                refreshHeaderNum(homeNumOutput, wlanListInfoOutputs);
            }

            @Override
            public void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                refreshHeaderNum(homeNumOutput, null);
            }
        });
    }

    /**
     * Kept across refreshes, so counts from an earlier successful request stay on screen when a
     * later request fails.
     */
    private HomeNumBean homeNumBean;

    /**
     * Merges both results into homeNumBean. Example: ap online 3 / offline 2 and device online 1 /
     * offline 4 give deviceTotalNum 10 and deviceOnlineNum 4. If both ap and device are absent,
     * both counts are 0.
     */
    private void refreshHeaderNum(HomeNumOutput homeNumOutput, List<WlanListInfoOutput> wlanListInfoOutputs) {
        if (homeNumBean == null) {
            homeNumBean = new HomeNumBean();
        }
        if (homeNumOutput != null) {
            // Reset before summing; otherwise the += below would add to the previous refresh's
            // totals.
            homeNumBean.deviceTotalNum = 0;
            homeNumBean.deviceOnlineNum = 0;
            if (homeNumOutput.ap != null) {
                homeNumBean.deviceTotalNum = homeNumOutput.ap.online + homeNumOutput.ap.offline;
                homeNumBean.deviceOnlineNum = homeNumOutput.ap.online;
            }
            if (homeNumOutput.device != null) {
                homeNumBean.deviceTotalNum += homeNumOutput.device.online + homeNumOutput.device.offline;
                homeNumBean.deviceOnlineNum += homeNumOutput.device.online;
            }

            // client is read only when present, like ap and device.
            if (homeNumOutput.client != null) {
                homeNumBean.clientUserOnlineNum = homeNumOutput.client.online;
                homeNumBean.clientUserAuthNum = homeNumOutput.client.authorized;
            }
        }


        // Unlike the device counts, the WLAN counts fall back to 0 when the list request fails or
        // returns null.
        int wlanNum = 0;
        int wlanHasVsLanNum = 0;
        if (wlanListInfoOutputs != null) {
            for (WlanListInfoOutput listInfoOutput : wlanListInfoOutputs) {
                // Only entries of type 0 are counted. Example: three type-0 WLANs, one with two
                // type-1 referencers, one with none, one with only a type-2 referencer, give total
                // 3 and 1 with a type-1 reference.
                if (listInfoOutput.type == 0) {
                    wlanNum++;
                    if (ArrayUtils.isNotEmpty(listInfoOutput.referencers)) {
                        for (WlanListInfoOutput.ReferencerOutput referencer : listInfoOutput.referencers) {
                            if (referencer != null && referencer.type == 1) {
                                wlanHasVsLanNum++;
                                // Stops at the first type-1 referencer, so a WLAN adds at most 1,
                                // however many it has.
                                break;
                            }
                        }
                    }
                }
            }
        }

        // These two numbers fill the network tile, as its online and total counts.
        homeNumBean.vsLanTotalNum = wlanNum;
        homeNumBean.vsLanOnlineNum = wlanHasVsLanNum;

        setNumView(homeNumBean);
    }

    /**
     * Each tile line is a localized label, a space, then the number. The HomeNumBean passed in
     * must be non-null.
     */
    private void setNumView(HomeNumBean homeNumBean) {
        tv_device_title.setText(getString(R.string.home_num_online_device) + " " + homeNumBean.deviceOnlineNum);
        tv_device_sub_title.setText(getString(R.string.home_num_all_device) + " " + homeNumBean.deviceTotalNum);
        tv_client_title.setText(getString(R.string.home_num_online_client) + " " + homeNumBean.clientUserOnlineNum);
        tv_client_sub_title.setText(getString(R.string.home_num_auth_client) + " " + homeNumBean.clientUserAuthNum);
        tv_network_title.setText(getString(R.string.home_num_online_net) + " " + homeNumBean.vsLanOnlineNum);
        tv_network_sub_title.setText(getString(R.string.home_num_all_net) + " " + homeNumBean.vsLanTotalNum);
    }

    private void setAdapterData(List<MenuBean> list) {
        // The grid, layout manager and click handler are built only on the first call; later calls
        // just swap in the new list and redraw.
        if(titleIconAdapter == null) {
            titleIconAdapter = new MainFrontAdapter(list);
            recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recycler.setHasFixedSize(true);
            recycler.setAdapter(titleIconAdapter);
            titleIconAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions 0 to 7 each open a fixed screen; any other position does nothing.
                    // Reordering the menu data changes which entry opens which screen.
                    switch (position) {
                        case 0:
                            // Same permission check as the toolbar scan icon.
                            PermissionCameraHelper.requestPermission(getActivity(), true,new PermissionCallBack(){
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
                            readyGo(VsLanPortalActivity.class);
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
        }else {
            titleIconAdapter.setDatas(list);
            titleIconAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * Null until the first setMsgRecyclerData call. joinOrg, rejectJoinOrg and the alarm callback
     * all check for that.
     */
    protected MsgInfoAdapter msgInfoAdapter;
    /**
     * Builds the list adapter once and wires the Join and Reject buttons in each row to joinOrg
     * and rejectJoinOrg by row position. Later calls replace its data.
     */
    protected void setMsgRecyclerData(List<MsgInfoEntity> data) {
        if(msgInfoAdapter == null){
            msgInfoAdapter = new MsgInfoAdapter(getContext(),data);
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
                    }
                }
            });
            recycler_warn.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recycler_warn.setAdapter(msgInfoAdapter);
        }else {
            msgInfoAdapter.setNewData(data);
            msgInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping the message section title opens the full message screen.
     */
    @OnClick(R.id.warn_title)
    public void onViewClicked() {
        readyGo(MsgActivity.class);
    }

    WifiStatusHelper wifiStatusHelper;
    /**
     * Creates and registers a helper whose listener rewrites the two Wi-Fi labels for status
     * values 1 to 4. Any other value leaves the labels unchanged.
     */
    private void getWifiStatus() {
        wifiStatusHelper = new WifiStatusHelper();
        wifiStatusHelper.register(getActivity());
        wifiStatusHelper.setWifiStatusListener(new WifiStatusListener() {
            @Override
            public void onStatusChanged(int status) {
                if(status == 3){
                    String wifiName = WifiStatusHelper.getCurrentWifiName(getAppContext());
                    // Status 3 without a readable network name shows the wifi_status_turn_on and
                    // wifi_status_no_connect texts instead of a name.
                    if(wifiName == null){
                        tv_wifi_name.setText(getString(R.string.wifi_status_turn_on));
                        tv_wifi_des.setText(getString(R.string.wifi_status_no_connect));
                    }else {
                        tv_wifi_name.setText(wifiName);
                        tv_wifi_des.setText(R.string.wifi_status_current_connect);
                    }
                }else if(status == 4){
                    tv_wifi_name.setText(getString(R.string.wifi_status_colse));
                    tv_wifi_des.setText(getString(R.string.wifi_status_colse_hint));
                }else if(status == 2){
                    tv_wifi_name.setText(getString(R.string.wifi_status_disconnect));
                    tv_wifi_des.setText(getString(R.string.wifi_status_disconnect_hint));
                }else if(status == 1) {
                    // Status 1 sets the current network name directly, with no null fallback like
                    // the status-3 branch.
                    tv_wifi_name.setText(WifiStatusHelper.getCurrentWifiName(getContext()));
                    tv_wifi_des.setText(getString(R.string.wifi_status_connect_hint));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before init ran. Otherwise this releases the
        // registration made in getWifiStatus.
        if(wifiStatusHelper != null){
            wifiStatusHelper.unRegister(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the three counter tiles bound in findView.
        switch (v.getId()) {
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

    /**
     * Accepts the invitation in the clicked row. The org id comes only from CustomMsbBean.MsgData,
     * so rows of other types, or with an empty org_id, send nothing and show no feedback. The
     * request uses method "admin".
     */
    private void joinOrg(final int position) {
        if(msgInfoAdapter != null) {
            final MsgInfoEntity msgInfoEntity = msgInfoAdapter.getData().get(position);
            if(msgInfoEntity != null){
                String org_id = null;
                if(msgInfoEntity.dataObj != null && msgInfoEntity.dataObj instanceof CustomMsbBean.MsgData){
                    CustomMsbBean.MsgData dataObj = (CustomMsbBean.MsgData) msgInfoEntity.dataObj;
                    org_id = dataObj.org_id;
                }
                if (!TextUtils.isEmpty(org_id)) {
                    JoinOrgInput input = new JoinOrgInput();
                    input.org_id = org_id;
                    input.method = "admin";
                    Observable<JoinOrgOutput> observable = RetrofitHelper.tokenCreate(UserService.class).joinOrgByCode(input);
                    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<JoinOrgOutput>(getActivity(), getString(R.string.dialog_requesting)) {
                        @Override
                        protected void onSucceed(JoinOrgOutput response) {
                            ToastUtil.showToast(getAppContext(), getString(R.string.join_org_success_hint));
                            // On success the row is stored as accepted and read, and only that
                            // position is redrawn. The position is the one captured at click time.
                            msgInfoEntity.action = "accept";
                            msgInfoEntity.hasRead = true;
                            DbMsgInfoHelper.getInstance().update(msgInfoEntity);
                            msgInfoAdapter.notifyItemChanged(position);
                        }

                        @Override
                        protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                            super.onFailed(httpCode, retCode, errorMsg, e);
                            // On failure the entity is left unchanged, so the row still offers
                            // Join and Reject for another try.
                            ToastUtil.showToast(getAppContext(), errorMsg);
                        }
                    });
                }
            }

        }
    }

    /**
     * Mirrors joinOrg, except that the org id goes into the request path and the body carries
     * method "reject". Success marks the row rejected and read; failure only shows the server's
     * message.
     */
    private void rejectJoinOrg(final int position) {
        if(msgInfoAdapter != null) {
            final MsgInfoEntity msgInfoEntity = msgInfoAdapter.getData().get(position);
            if (msgInfoEntity != null) {
                String org_id = null;
                if (msgInfoEntity.dataObj != null && msgInfoEntity.dataObj instanceof CustomMsbBean.MsgData) {
                    CustomMsbBean.MsgData dataObj = (CustomMsbBean.MsgData) msgInfoEntity.dataObj;
                    org_id = dataObj.org_id;
                }
                if (!TextUtils.isEmpty(org_id)) {
                    OrgRejectInput input = new OrgRejectInput();
                    input.method = "reject";
                    Observable<String> observable = RetrofitHelper.tokenCreate(UserService.class).rejectJoinOrg(org_id, input);
                    sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_requesting)) {
                        @Override
                        protected void onSucceed(String response) {
                            ToastUtil.showToast(getAppContext(), getString(R.string.org_reject_success_hint));
                            msgInfoEntity.action = "reject";
                            msgInfoEntity.hasRead = true;
                            DbMsgInfoHelper.getInstance().update(msgInfoEntity);
                            msgInfoAdapter.notifyItemChanged(position);
                        }

                        @Override
                        protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                            super.onFailed(httpCode, retCode, errorMsg, e);
                            ToastUtil.showToast(getAppContext(), errorMsg);
                        }
                    });
                }
            }
        }
    }
}
