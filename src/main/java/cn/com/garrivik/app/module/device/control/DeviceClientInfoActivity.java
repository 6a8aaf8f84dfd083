/*
 * Shows the details of one intranet client terminal, identified by its MAC address, and fetches
 * them again each time the screen resumes or the user pulls to refresh. getBundleExtras takes the
 * MAC and a vendor logo resource id from the launching bundle. getNetData queries by that MAC,
 * keeps the first returned record in userInfo and passes it to setAdapter. setAdapter fills the
 * text views and, when a right policy is attached, starts fetchRights to load its bandwidth limits
 * separately. userInfo is shared by the query callback, setAdapter and the toolbar edit listener,
 * so editing does nothing until a query has returned a record.
 */
package cn.com.garrivik.app.module.device.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.DataSpeedHelper;
import cn.com.garrivik.app.helper.DeviceTransHelper;
import cn.com.garrivik.app.helper.RoleHelper;
import cn.com.garrivik.app.helper.TimeHelper;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlRightInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlRightListOutput;
import cn.com.garrivik.app.module.device.helper.DeviceClientDataHelper;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.device.model.DeviceClientNewModel;
import cn.com.garrivik.app.module.permission.helper.PermissionDataListHelper;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;

import java.util.HashMap;

/**
 * 内网用户终端信息详情页面
 */
public class DeviceClientInfoActivity extends BaseAppActivity {

    /**
     * Used as the log prefix in onQuitClicked.
     */
    public static final String TAG = "DeviceClientInfoActivity";

    @BindView(R.id.image_vendor) ImageView imageVendor;
    @BindView(R.id.client_username) TextView clientUsername;                    //内网用户终端的Username
    @BindView(R.id.client_auth) TextView clientAuth;                            //内网用户终端的认证类型
    @BindView(R.id.client_ip) TextView clientIp;                                //内网用户终端的ip
    @BindView(R.id.client_onlinetime) TextView clientOnlinetime;                //内网用户终端的上线时长
    @BindView(R.id.client_mac) TextView clientMac;                              //内网用户终端的mac
    @BindView(R.id.client_auth_time) TextView clientAuthTime;                   //内网用户终端的认证时间
    @BindView(R.id.client_related_ap) TextView clientRelatedAp;                 //内网用户终端的相关AP
    @BindView(R.id.client_ssid_info) TextView clientSsidInfo;                   //内网用户终端的关联SSID
    @BindView(R.id.client_msg_info) TextView clientMsgInfo;                     //内网用户终端的接收信号强度
    @BindView(R.id.client_content_info) TextView clientContentInfo;             //内网用户终端的数据传输量
    @BindView(R.id.client_role_info) TextView clientRoleInfo;                   //内网用户终端的角色名称
    @BindView(R.id.client_permiss_name) TextView clientPermissName;             //内网用户终端的权限组名称
    @BindView(R.id.client_permiss_info) TextView clientPermissInfo;             //内网用户终端的权限信息
    @BindView(R.id.cm_swipeLayout) SwipeRefreshLayout swiper;

    /**
     * Key for the detail query, the quit request, the log screen and the edit screen. It stays
     * null when the bundle has no model, and getNetData then sends no query.
     */
    private String mMac;
    /**
     * First record of the latest successful query with a non-empty list. It is not cleared when a
     * later query returns an empty list or fails.
     */
    private ClientCloudInfoOutput userInfo;
    private boolean userInBlackList;
    /**
     * Recomputed from userInfo.status on every edit click rather than kept in step with each
     * refresh.
     */
    private boolean userInWhiteList;
    /**
     * Default -1 means no logo is known. getVendorWithResourceId treats any value of 0 or below as
     * absent.
     */
    private int vendorResourceId=-1;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        // Only event code 315 is handled, and it closes this screen. Every other code is ignored.
        switch (event.eventCode) {
            case 315:
                this.finish();
                break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The cast assumes the "client" extra holds a DeviceClientNewModel. A missing extra leaves
        // mMac null and vendorResourceId at -1.
        DeviceClientNewModel model=(DeviceClientNewModel)extras.getSerializable("client");
        if (model!=null){
            mMac=model.mac;
            vendorResourceId=model.vendorLogoResourceId;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_client_info;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying here instead of once in init reloads the data after the user returns from the
        // edit or log screen, so changes made there appear.
        getNetData();
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.user_status), 1);
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.dialog_title_edit), editOnClick);     //不论来自哪一个设备都可编辑
        initSwipeLayout();
    }

    private void initSwipeLayout() {
        swiper.setColorSchemeResources(
                R.color.swipe_refresh_first_color,
                R.color.swipe_refresh_second_color,
                R.color.swipe_refresh_third_color,
                R.color.swipe_refresh_fourth_color);
        swiper.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swiper.setSize(SwipeRefreshLayout.DEFAULT);
        // Pull-to-refresh reruns the same MAC query as onResume.
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNetData();
            }
        });
    }

    /* 获取网络数据 */
    private void getNetData() {
        swiper.setRefreshing(true);
        if (!TextUtils.isEmpty(mMac)) {
            HashMap<String, String> options = new HashMap<>();
            options.put("mac", mMac);
            // The query always sends this MAC together with a fixed orglevel value.
            options.put("orglevel", "2");
            DeviceClientDataHelper.queryUserInfo(lifecycleSubject, options, new OnGetPutListener() {

                @Override
                public void onGetSuccess(Object loginSuccessBean) {
                    ClientCloudListOutput tempList = (ClientCloudListOutput) loginSuccessBean;
                    // Only the first record is shown, even if several come back. A null or empty
                    // list calls setAdapter(null), which changes nothing, so the values already on
                    // screen stay.
                    if (null != tempList.lists && tempList.lists.size() > 0) {
                        userInfo = tempList.lists.get(0);
                        setAdapter(userInfo);
                    } else {
                        setAdapter(null);
                    }
                    swiper.setRefreshing(false);
                }

                @Override
                public void onGetFailed(String errorMsg) {
                    // On failure the old values and userInfo are left as they were; only a message
                    // is shown and the spinner stops.
                    showMsg(errorMsg, false);
                    swiper.setRefreshing(false);
                }
            });
        }
    }

    /* 设置数据 */
    private void setAdapter(ClientCloudInfoOutput info) {

        // A null record leaves every view untouched.
        if (info != null) {
            imageVendor.setImageBitmap(getVendorWithResourceId(vendorResourceId));
            String name = info.username;
            if (StringUtils.isEmpty(name)) name = "--";
            clientUsername.setText(name);                       //终端的用户名
            clientIp.setText(checkString(info.ip));             //终端的ip
            clientMac.setText(checkString(info.mac));
            String type = DeviceTransHelper.getClientAuthType(getAppContext(), info.status, info.auth_type);
            clientAuth.setText(type);                           //终端的认证类型
            // The background is chosen by comparing the displayed auth text with the not-certified
            // string, so the result of getClientAuthType decides the colour. setBackground exists
            // only from API 16 (JELLY_BEAN), so older devices get a plain colour instead.
            if (getString(R.string.auth_type_not_certified).equals(type)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    clientAuth.setBackground(getResources().getDrawable(R.drawable.guest_unauthenticated_bg));
                } else {
                    clientAuth.setBackgroundColor(getResources().getColor(R.color.msg_item_text_shallow_color));
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    clientAuth.setBackground(getResources().getDrawable(R.drawable.guest_authenticated_bg));
                } else {
                    clientAuth.setBackgroundColor(getResources().getColor(R.color.green_600));
                }
            }
            // Both timestamps come from the same record, so the device clock plays no part. For
            // example, current 5000 and associate 1400 pass 3600 to stampToTime.
            clientOnlinetime.setText(getString(R.string.vsm_info_online_time) + " " + TimeHelper.stampToTime(getAppContext(), info.current_timestamp - info.associate_timestamp));
            // An auth_timestamp of 0 is treated as never authenticated and shows "--" instead of a
            // duration.
            if (info.auth_timestamp == 0) {
                clientAuthTime.setText(getString(R.string.auth_time) + " --");
            } else {
                clientAuthTime.setText(getString(R.string.auth_time) + " " + TimeHelper.stampToTime(getAppContext(), info.current_timestamp - info.auth_timestamp));
            }
            //AP名为空时显示AP的mac
            String apRelation = info.ap_name;
            // A name that is blank after trimming also falls back to the AP MAC.
            if(apRelation==null || apRelation.trim().isEmpty()){
                apRelation = info.ap_mac;
            }
            clientRelatedAp.setText(apRelation);
            clientSsidInfo.setText(checkString(info.essid));
            // RSSI is shown as the raw number with no unit.
            clientMsgInfo.setText(String.valueOf(info.rssi));
            // tx_bytes is shown as upload and rx_bytes as download, with the received amount
            // printed first. A null traffic object leaves the previous text in place.
            if (info.traffic != null) {
                String upStr = DataSpeedHelper.longToMb(info.traffic.tx_bytes);
                String downStr = DataSpeedHelper.longToMb(info.traffic.rx_bytes);
                clientContentInfo.setText(getString(R.string.data_reception) + downStr + " " + getString(R.string.data_transmission) + upStr);
            }


            // With no policy, only the info line is set, and the permission name keeps its
            // previous text.
            if (info.right_policy != null) {
                String rightName = null;
                // Status 1 shows the white-list label in place of a policy name. Otherwise the
                // name goes through RoleHelper, and the raw name is used when that lookup returns
                // empty. The lookup reads userInfo, which is the same object as info when the call
                // comes from getNetData.
                if (info.status == 1) {
                    rightName = getString(R.string.white_list);
                } else {
                    if (userInfo != null && userInfo.right_policy != null && !TextUtils.isEmpty(userInfo.right_policy.name)) {
                        rightName = RoleHelper.getRoleByName(getAppContext(), userInfo.right_policy.name);
                        if (TextUtils.isEmpty(rightName)) rightName = userInfo.right_policy.name;
                    }
                }
                clientPermissName.setText(rightName);
                // Runs asynchronously, so the bandwidth line can fill in after the rest of the
                // screen.
                fetchRights(info.right_policy.id);
            } else {
                clientPermissInfo.setText(getString(R.string.accesscontrol_rights_undefined));
            }

            // Follows the same rule as the permission name: the white-list label for status 1,
            // otherwise the RoleHelper name falling back to the raw role name.
            String roleName = null;
            if (info.status == 1) {
                roleName = getString(R.string.white_list);
            } else {
                if (userInfo != null && userInfo.role_obj != null && !TextUtils.isEmpty(userInfo.role_obj.name)) {
                    roleName = RoleHelper.getRoleByName(getAppContext(), userInfo.role_obj.name);
                    if (TextUtils.isEmpty(roleName)) roleName = userInfo.role_obj.name;
                }
            }
            clientRoleInfo.setText(roleName);

        }
    }

    @Override
    public void loadNetData() {
    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.bt_quit)
    public void onQuitClicked() {
        LogUtil.d(TAG + "quit click");
        // The loading dialog is hidden in both callbacks before anything else happens.
        showLoadingDialog(getString(R.string.user_delete_tip));
        DeviceClientDataHelper.quitClient(lifecycleSubject, mMac, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                hideLoadingDialog();
                ToastUtil.showToast(DeviceClientInfoActivity.this,getString(R.string.delete_user_success));
                // The screen closes only on success. On failure it stays open with a toast, so the
                // user can try again.
                DeviceClientInfoActivity.this.finish();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                hideLoadingDialog();
                ToastUtil.showToast(DeviceClientInfoActivity.this,getString(R.string.delete_user_falied));
            }
        });

    }

    @OnClick(R.id.client_log)
    public void onViewClicked() {
        Bundle bun = new Bundle();
        bun.putInt("device_type",5);
        bun.putString("mac",mMac);
        // The log screen receives the same MAC that the detail query uses.
        readyGo(DeviceLogActivity.class,bun);
    }

    private View.OnClickListener editOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks before the first successful load are ignored because userInfo is still null.
            if (userInfo != null) {
                Bundle bun = new Bundle();
                // client_mac comes from the bundle MAC, while client_full_name comes from the
                // loaded record's mac field.
                bun.putString("client_mac", mMac);
                String userName = userInfo.username;
                bun.putString("client_name", userName);
                bun.putString("client_full_name", userInfo.mac);
                // Status 1 marks the client as white-listed, which matches the white-list labels
                // shown in setAdapter.
                userInWhiteList = userInfo.status == 1;
                bun.putBoolean("client_in_black_list", userInBlackList);
                bun.putBoolean("client_in_white_list", userInWhiteList);
                readyGo(DeviceClientSettingActivity.class, bun);
            }
        }
    };

    private void fetchRights(int rightId) {
        HashMap<String, String> options = new HashMap<>();
        options.put("id", String.valueOf(rightId));
        // The list is filtered by the policy id taken from the client record, and only the first
        // returned entry is used.
        PermissionDataListHelper.getControlRightList(lifecycleSubject, options, 1, 1000, new OnGetPutListener() {

            @Override
            public void onGetSuccess(Object successBean) {
                ControlRightListOutput temp = (ControlRightListOutput) successBean;
                String bandwidth = null;
                if (temp != null && temp.lists != null && temp.lists.size() > 0) {
                    ControlRightInfoOutput data = temp.lists.get(0);
                    // For example, up 512 and down 1024 produce "<up label>:512 <down
                    // label>:1024".
                    bandwidth = getString(R.string.up_bandwidth) + ":" + String.valueOf(data.client_up_bandwidth)
                            + " " + getString(R.string.down_bandwidth) + ":" + String.valueOf(data.client_down_bandwidth);

                    final String output = bandwidth;
                    // View updates are posted through runOnUiThread, so they run on the main
                    // thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clientPermissInfo.setText(output);
                            // The info line is made visible only in this branch. The empty-result
                            // branch just sets the undefined text.
                            clientPermissInfo.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clientPermissInfo.setText(getString(R.string.accesscontrol_rights_undefined));
                        }
                    });
                }

            }

            @Override
            public void onGetFailed(String errorMsg) {
                // Shows a strategy error message and replaces the info line with the undefined
                // text.
                showMsg(getString(R.string.get_device_strategy_error), false);
                clientPermissInfo.setText(getString(R.string.accesscontrol_rights_undefined));
            }
        });

    }

    /**
     * 通过指定的资源ID获取制造商Logo图片
     *
     * @param resId 资源ID
     * @return 制造商Logo图片
     */
    private Bitmap getVendorWithResourceId(int resId) {
        Bitmap bm;
        // Both 0 and the default -1 fall back to the launcher icon.
        if(resId>0){
            bm = BitmapFactory.decodeResource(getResources(), resId);
        }else {
            bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        // The decoded source is passed to recycleBitmap once toRoundBitmap has produced the bitmap
        // that is returned.
        Bitmap bitmap = BitmapUtil.toRoundBitmap(bm);
        BitmapUtil.recycleBitmap(bm);
        return bitmap;
    }

}
