/*
 * Shows the details of one VSM device, picked by the MAC address it gets from the launch extras,
 * and lets the user change a few of its settings. loadNetData runs a chain of requests, each
 * started from the success callback of the one before: device info, then subnet groups, then
 * subnets, then a firewall group, then SNAT and DNAT groups, and last the physical ports. Each
 * step stores its result in a field. initVsmInfo then reads all of these fields at once to fill
 * the screen. The SSH switch, the user-tracking switch, reboot and subnet editing each send their
 * own requests outside that chain. Their failure paths put the switch back or show the error.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.config.VSM_STATUS;
import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.vsm.EditVsmInput;
import cn.com.garrivik.app.model.api.bean.vsm.FirewallGroupListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.NatGroupListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.PhysicalEditInput;
import cn.com.garrivik.app.model.api.bean.vsm.PhysicalInfoOutput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetGroupListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.VsmInfoOutput;
import cn.com.garrivik.app.model.api.service.VsmService;
import cn.com.garrivik.app.module.main.bean.SubNetBean;
import cn.com.garrivik.app.module.main.control.SubNetEditActivity;
import cn.com.garrivik.app.util.DateUtil;
import cn.com.garrivik.app.util.IPv4Util;
import cn.com.garrivik.app.util.UnitUtils;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.com.garrivik.app.widget.ItemIconFontView;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.SwitchButton;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The screen's own onClick handles only the reboot button and the edit-subnet link. Every other
 * clickable view gets an anonymous listener.
 */
public class VsmInfoActivity extends BaseAppActivity implements View.OnClickListener {


    private ImageTextView mIvVsm;
    private TextView mTvName;
    private TextView mTvModel;
    private TextView mTvMac;
    private TextView mTvStatus;
    private TextView mTvOnlineTime;
    private TextView mTvRunningTime;
    private TextView mTvIpTitle;
    private TextView mTvDnsTitle;
    private TextView mTvIpContent;
    private TextView mTvNetContent;
    private TextView mTvDns1Content;


    /**
     * Holds the latest device-info response. The later steps of the load chain read their group
     * ids from it, and initVsmInfo, findSubNetVsmInfoBean and the SSH switch listener all read it
     * too.
     */
    private VsmInfoOutput infoOutput;

    private ItemIconFontView mItemLog;

    private LinearLayout mLlSubnetContent;
    private TextView mTvApNum;
    private TextView mTvUserNum;
    private LinearLayout mRlSafe;
    private LinearLayout mRlNat;
    private LinearLayout mLlNetStatus;
    private TextView mTvEditSubnet;
    private Button mBtReboot;
    /**
     * Holds the physical-port list fetched by the last step of the load chain. initVsmInfo uses it
     * only to set the user-tracking switch.
     */
    private PhysicalInfoOutput physicalInfo;
    /**
     * The device MAC address from the launch extras. Every request on this screen is keyed by it,
     * and it is passed on to the log and subnet-edit screens.
     */
    private String mac;
    /**
     * Holds the subnet groups for the device's type-2 subnet entries. loadNetData resets it to
     * null on every load, so a device that no longer has groups does not keep stale ones.
     */
    private List<SubNetGroupListOutput.ListsOutput> subNetGroupLists;
    /**
     * Holds the single subnets for the device's type-1 subnet entries. It is reset together with
     * subNetGroupLists.
     */
    private ArrayList<SubNetListOutput.ListsOutput> subNetList;
    /**
     * The firewall, SNAT and DNAT group results are stored here by their steps in the load chain.
     * A NAT list holds at most one element.
     */
    private List<FirewallGroupListOutput.ListsOutput> firewallGroupList;
    private List<NatGroupListOutput> sNatGroupList;
    private List<NatGroupListOutput> dNatGroupList;
    private Button bt_start_online;
    private TextView tv_status_offline;
    private View rl_state_offline;
    private View rl_state_online;
    private RelativeLayout rl_ssh;
    private SwitchButton switch_tracking,switch_ssh;
    private TextView tv_ssh;

    /**
     * Built again by initVsmInfo from both subnet lists, groups first and then single subnets. The
     * same list is passed to SubNetEditActivity, so its order matches the rows drawn on screen.
     */
    ArrayList<SubNetBean> subNetBeans = new ArrayList<>();

    /**
     * Returns true, so the base class is asked to bind this screen for events. onEventMainThread
     * below then reacts to them.
     */
    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only event code 261 is handled. It reloads the whole screen through loadNetData, and
        // every other code is ignored.
        switch (eventBean.eventCode) {
            case 261:
                loadNetData();
                break;
        }
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the MAC address under the key "mac". Nothing here checks it for null, so a screen
        // launched without this extra sends requests with a null MAC.
        mac = extras.getString("mac");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_vsm_info;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
        // The views are bound once here. Some listeners are attached later in initVsmInfo, because
        // they depend on the loaded data.
        mIvVsm = (ImageTextView) findViewById(R.id.iv_vsm);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvModel = (TextView) findViewById(R.id.tv_model);
        mTvMac = (TextView) findViewById(R.id.tv_mac);
        mTvStatus = (TextView) findViewById(R.id.tv_status_online);
        mTvOnlineTime = (TextView) findViewById(R.id.tv_online_time);
        mTvRunningTime = (TextView) findViewById(R.id.tv_running_time);
        mTvIpTitle = (TextView) findViewById(R.id.tv_ip_title);
        mTvDnsTitle = (TextView) findViewById(R.id.tv_dns_title);
        mTvIpContent = (TextView) findViewById(R.id.tv_ip_content);
        mTvNetContent = (TextView) findViewById(R.id.tv_net_content);
        mTvDns1Content = (TextView) findViewById(R.id.tv_dns1_content);

        mItemLog = (ItemIconFontView) findViewById(R.id.item_log);

        mLlSubnetContent = (LinearLayout) findViewById(R.id.ll_subnet_content);
        mTvApNum = (TextView) findViewById(R.id.tv_ap_num);
        // The client-count text is bound from the view whose id is tv_user_name.
        mTvUserNum = (TextView) findViewById(R.id.tv_user_name);
        mRlSafe = (LinearLayout) findViewById(R.id.rl_safe);
        mRlNat = (LinearLayout) findViewById(R.id.rl_nat);

        mLlNetStatus = (LinearLayout) findViewById(R.id.ll_net_status);

        // The reboot button starts out with this activity as its listener. initVsmInfo then turns
        // it on or off depending on whether the device counts as online.
        mBtReboot = (Button) findViewById(R.id.bt_reboot);
        mBtReboot.setOnClickListener(this);

        mTvEditSubnet = (TextView) findViewById(R.id.tv_edit_subnet);
        mTvEditSubnet.setOnClickListener(this);

        rl_state_online = findViewById(R.id.rl_state_online);
        rl_state_offline = findViewById(R.id.rl_state_offline);

        tv_status_offline = (TextView) findViewById(R.id.tv_status_offline);

        // No listener is set here. initVsmInfo attaches one only when the device is offline.
        bt_start_online = (Button) findViewById(R.id.bt_start_online);

        rl_ssh = (RelativeLayout) findViewById(R.id.rl_ssh);
        tv_ssh = (TextView) findViewById(R.id.tv_ssh);

        switch_ssh = (SwitchButton) findViewById(R.id.switch_ssh);

        switch_tracking = (SwitchButton) findViewById(R.id.switch_tracking);
    }

    @Override
    protected void init() {
        // Sets the toolbar title and style, then sets up the device-log row so it shows text only,
        // with no image or divider and a left margin of 15.
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.vsm_info_title), 1);


        mItemLog.setItemAttrs(-1, getString(R.string.device_log), null, true);
        mItemLog.hideDivider();
        mItemLog.hideImage();
        mItemLog.setTextMarginLeft(15);

    }

    @Override
    protected void setListener() {
        // Opens DeviceLogActivity with device_type 2 and this device's MAC address.
        mItemLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("device_type", 2);
                bundle.putString("mac", mac);
                readyGo(DeviceLogActivity.class, bundle);
            }
        });

        // Each user toggle saves at once through changeUserTracking. That call puts the switch
        // back if the save fails.
        switch_tracking.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
               changeUserTracking(mac,isChecked);
            }
        });
    }

    /**
     * Fetches the current physical-port list before it edits anything. The edit then copies every
     * port setting from that fresh data and changes only the tracking value. The saving dialog
     * shown here is hidden by whichever callback ends the chain: the failure callback below, or
     * either callback in editUserTracking.
     */
    private void changeUserTracking(final String mac, final boolean isChecked) {
        showLoadingDialog(getString(R.string.dialog_title_saving));

        Observable<PhysicalInfoOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).vsmPhysicalInfo(mac);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<PhysicalInfoOutput>() {
            @Override
            protected void onSucceed(PhysicalInfoOutput response) {
                editUserTracking(mac, response, isChecked);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                // Sets the switch back to its state before the user's toggle, so the UI matches
                // the device again.
                switch_tracking.setChecked(!isChecked);
                hideLoadingDialog();
                ToastUtil.showToast(getAppContext(),errorMsg);
            }
        });
    }

    /**
     * Builds one editPhysical request per port and hands them all to MultiRequestHelper, which
     * reports a single success or error. Checked maps to tracking 2 and unchecked to 1. A port
     * with is_wan equal to 1 keeps its own tracking value instead. For example, when the switch is
     * turned on with ports A (is_wan 0) and B (is_wan 1, tracking 1), A is sent with 2 and B with
     * 1. If the response is null or has no ports, the helper gets an empty list.
     */
    private void editUserTracking( String mac, PhysicalInfoOutput response, boolean isChecked) {
        ArrayList<Observable> observables = new ArrayList<>();
        if (response != null && ArrayUtils.isNotEmpty(response.lists)){
            int tracking ;
            // This uses the same numbering that initVsmInfo reads back: a non-WAN port with
            // tracking 2 makes the switch show as on.
            if (isChecked){
                tracking = 2;
            }else {
                tracking  = 1;
            }
            for (PhysicalInfoOutput.ListsOutput list:response.lists){
                PhysicalEditInput input = new PhysicalEditInput();
                input.mtu = list.mtu;
                input.ifname = list.ifname;
                input.ether = list.ether;
                input.enable = list.enable;
                input.pseudo_mac = list.pseudo_mac;
                input.edit_icon_enable = list.edit_icon_enable;
                input.by_ip = list.by_ip;
                input.enable_audit = list.enable_audit;
                input.tracking = tracking;
                input.vlan_trunk = list.vlan_trunk;

                //wan口的tracking不能修改
                if (list.is_wan == 1){
                    input.tracking = list.tracking;
                }else {
                    input.tracking = tracking;
                }


                // Each port is addressed by the device MAC and its ifname. The input carries mtu,
                // ether, enable and the other copied fields, so those values are sent back
                // unchanged.
                Observable<String> observable = RetrofitHelper.tokenCreate(VsmService.class).editPhysical(mac,list.ifname, input);
                observables.add(observable);
            }
        }

        // The save is reported as a whole, so the user sees one toast for all ports and not one
        // per port.
        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        multiRequestHelper.setObservables(observables);
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_save_success));
                hideLoadingDialog();

            }

            @Override
            public void onError(MultiRequestHelper helper) {
                // If any port fails, the switch goes back to its earlier state. Ports that were
                // already saved are not rolled back here.
                switch_tracking.setChecked(!isChecked);
                hideLoadingDialog();
                ToastUtil.showToast(getAppContext(),helper.getErrorMsg());

            }
        });

    }

    /**
     * Starts the load chain with the loading layout shown. Every step that fails swaps in the
     * error layout with its message. Only loadPhysical's success callback calls restoreLayout, so
     * the screen stays in loading state until the whole chain has finished.
     */
    @Override
    public void loadNetData() {
        replace2LoadLayout(getString(R.string.loading_data));

        // Requests the device info for this MAC, passing the fixed second argument "2".
        Observable<VsmInfoOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).getVsmInfo(mac, "2");
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<VsmInfoOutput>() {
            @Override
            protected void onSucceed(VsmInfoOutput response) {
                infoOutput = response;

                // These two are cleared first because the subnet steps may be skipped on this
                // load. Without the reset, initVsmInfo would draw subnets left over from an
                // earlier load.
                subNetGroupLists = null;
                subNetList = null;

                // Picks the first step that applies. Subnets come first, then the firewall group,
                // then SNAT, and otherwise the physical ports. A group id that is empty or equal
                // to "0" counts as no group.
                if (ArrayUtils.isNotEmpty(response.subnet_obj)) {

                    loadSubNetGroupList(response.subnet_obj);
                } else if (StringUtils.isNotEmpty(infoOutput.sd_firewall_group_id) && !"0".equals(infoOutput.sd_firewall_group_id)) {

                    loadFireWallGroupList(infoOutput.sd_firewall_group_id);
                } else if (StringUtils.isNotEmpty(infoOutput.sd_snat_group_id) && !"0".equals(infoOutput.sd_snat_group_id)) {
                    loadSNatGroupList(infoOutput.sd_snat_group_id);
                } else {
                    loadPhysical();
                }

            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });

    }

    /**
     * This is the last step of every path through the load chain. It stores the port list, draws
     * the screen through initVsmInfo, and only then replaces the loading layout with the content.
     */
    private void loadPhysical() {
        Observable<PhysicalInfoOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).vsmPhysicalInfo(mac);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<PhysicalInfoOutput>() {
            @Override
            protected void onSucceed(PhysicalInfoOutput response) {
                physicalInfo = response;

                initVsmInfo();
                restoreLayout();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });
    }


    /**
     * Splits the device's subnet entries by type and removes duplicate ids. Type 1 ids go to
     * subnetIds and type 2 ids go to subnetGroupIds, and any other type is dropped. Groups are
     * fetched first, and loadSubNetList runs after them.
     */
    private void loadSubNetGroupList(List<VsmInfoOutput.SubNetOutput> list) {
        ArrayList<String> subnetGroupIds = new ArrayList<>();
        ArrayList<String> subnetIds = new ArrayList<>();

        // The contains check keeps each id once per type. For example, entries (1,"5"), (1,"5")
        // and (2,"9") give subnetIds ["5"] and subnetGroupIds ["9"].
        for (VsmInfoOutput.SubNetOutput subNetOutput : list) {
            if (subNetOutput.type == 1) {
                if (!subnetIds.contains(subNetOutput.subnet_id)) {
                    subnetIds.add(subNetOutput.subnet_id);
                }
            } else if (subNetOutput.type == 2) {
                if (!subnetGroupIds.contains(subNetOutput.subnet_id)) {
                    subnetGroupIds.add(subNetOutput.subnet_id);
                }
            }
        }

        // Joins the group ids with commas and no trailing comma, so ["3","9"] becomes "3,9". They
        // are sent as a single request.
        if (ArrayUtils.isNotEmpty(subnetGroupIds)) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = subnetGroupIds.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(subnetGroupIds.get(i));
                if (i != size - 1) {
                    stringBuilder.append(",");
                }
            }

            String ids = stringBuilder.toString();
            Observable<SubNetGroupListOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).subNetGroupList(ids);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<SubNetGroupListOutput>() {
                @Override
                protected void onSucceed(SubNetGroupListOutput response) {
                    subNetGroupLists = response.lists;

                    // subnetIds is passed on from the enclosing method. That way the subnet fetch
                    // starts only after the group result has been stored.
                    loadSubNetList(subnetIds);
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    replace2ErrorLayout(errorMsg);
                }
            });
        } else {
            // When no type-2 entries exist, the group request is skipped completely and
            // subNetGroupLists stays null.
            loadSubNetList(subnetIds);
        }


    }

    /**
     * Fetches the single subnets with the same comma-joined id format, then moves on in the chain.
     * Both the fetch path and the empty-list path pick the next step with the same rule: the
     * firewall group if its id is set and not "0", else SNAT, else the physical ports.
     */
    private void loadSubNetList(List<String> list) {
        if (ArrayUtils.isNotEmpty(list)) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(list.get(i));
                if (i != size - 1) {
                    stringBuilder.append(",");
                }
            }

            String ids = stringBuilder.toString();
            Observable<SubNetListOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).getSubNetList(ids);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<SubNetListOutput>() {
                @Override
                protected void onSucceed(SubNetListOutput response) {
                    // A null response leaves subNetList as null. The chain still goes on to the
                    // next step.
                    if (response != null) {
                        subNetList = response.lists;
                    }

                    // If infoOutput were null, no next step would start and the loading layout
                    // would stay on screen.
                    if (infoOutput != null) {
                        if (StringUtils.isNotEmpty(infoOutput.sd_firewall_group_id) && !"0".equals(infoOutput.sd_firewall_group_id)) {
                            loadFireWallGroupList(infoOutput.sd_firewall_group_id);
                        } else if (StringUtils.isNotEmpty(infoOutput.sd_snat_group_id) && !"0".equals(infoOutput.sd_snat_group_id)) {
                            loadSNatGroupList(infoOutput.sd_snat_group_id);
                        } else {
                            loadPhysical();
                        }
                    }

                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    replace2ErrorLayout(errorMsg);
                }
            });
        } else {
            // With no type-1 ids the subnet request is skipped, but the chain still goes on from
            // here.
            if (infoOutput != null) {
                if (StringUtils.isNotEmpty(infoOutput.sd_firewall_group_id) && !"0".equals(infoOutput.sd_firewall_group_id)) {
                    loadFireWallGroupList(infoOutput.sd_firewall_group_id);
                } else if (StringUtils.isNotEmpty(infoOutput.sd_snat_group_id) && !"0".equals(infoOutput.sd_snat_group_id)) {
                    loadSNatGroupList(infoOutput.sd_snat_group_id);
                } else {
                    loadPhysical();
                }
            }
        }
    }

    /**
     * Stores the firewall group list, then goes on to SNAT or straight to the physical ports. In
     * this path, a DNAT group is reached only through the SNAT step.
     */
    private void loadFireWallGroupList(String fireWallGroupId) {
        Observable<FirewallGroupListOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).getFirewallGroupList(fireWallGroupId);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<FirewallGroupListOutput>() {
            @Override
            protected void onSucceed(FirewallGroupListOutput response) {
                firewallGroupList = response.lists;

                // This reads infoOutput without a null check. It relies on loadNetData having
                // stored infoOutput before this step could start.
                if (StringUtils.isNotEmpty(infoOutput.sd_snat_group_id) && !"0".equals(infoOutput.sd_snat_group_id)) {
                    loadSNatGroupList(infoOutput.sd_snat_group_id);
                } else {
                    loadPhysical();
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });

    }

    /**
     * Stores the SNAT group as a one-element list. It then loads the DNAT group if that id is set
     * and not "0", and otherwise loads the physical ports.
     */
    private void loadSNatGroupList(String sNatGroupId) {
        Observable<NatGroupListOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).getSNATGroupList(sNatGroupId);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<NatGroupListOutput>() {
            @Override
            protected void onSucceed(NatGroupListOutput response) {

                // A null response, or one whose id is 0 or less, is stored as null and not as an
                // empty list.
                ArrayList<NatGroupListOutput> list = null;
                if (response != null && response.id > 0) {
                    list = new ArrayList<>();
                    list.add(response);
                }

                sNatGroupList = list;

                // Only this step starts loadDNatGroupList. A DNAT id is therefore ignored whenever
                // no SNAT id is set.
                if (StringUtils.isNotEmpty(infoOutput.sd_dnat_group_id) && !"0".equals(infoOutput.sd_dnat_group_id)) {
                    loadDNatGroupList(infoOutput.sd_dnat_group_id);
                } else {
                    loadPhysical();
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });
    }

    /**
     * Stores the DNAT group under the same one-element rule as SNAT and always goes on to the
     * physical ports.
     */
    private void loadDNatGroupList(String dNatGroupId) {
        Observable<NatGroupListOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).getDNATGroupList(dNatGroupId);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<NatGroupListOutput>() {
            @Override
            protected void onSucceed(NatGroupListOutput response) {

                ArrayList<NatGroupListOutput> list = null;
                if (response != null && response.id > 0) {
                    list = new ArrayList<>();
                    list.add(response);
                }

                dNatGroupList = list;

                // DNAT is the last optional group step, so nothing else is checked before the
                // final port fetch.
                loadPhysical();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });
    }


    /**
     * Saves the SSH setting by sending the whole device record back through transform, with only
     * enable_ssh changed. On failure the switch that fired the change is set back.
     */
    private void editVsmSsh(boolean enable, SwitchButton switchButton, VsmInfoOutput output) {
        // The switch state is sent as 1 for on and 0 for off. initVsmInfo reads the same values,
        // where enable_ssh of 1 shows the switch as on.
        int i = enable ? 1 : 0;
        Observable<String> observable = RetrofitHelper.tokenCreate(VsmService.class)
                .editVsmInfo(output.mac, transform(i,output));
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
            @Override
            protected void onSucceed(String response) {
                ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_save_success));

            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                ToastUtil.showToast(getAppContext(), errorMsg);
                // setChecked(!enable) goes back to the state before the toggle. If this switch's
                // listener also fires on programmatic changes, that listener sends another edit.
                switchButton.setChecked(!enable);
            }
        });
    }

    /**
     * Builds a full edit request from the loaded device info. Every field the edit takes is copied
     * from the current values, so only enable_ssh changes. The admin fields, admin_pwd among them,
     * come straight from the response.
     */
    private EditVsmInput transform(int enable,VsmInfoOutput output ) {
        EditVsmInput input = new EditVsmInput();
        input.name = output.name;
        input.address = output.map_address;
        // admin_id and old_admin_id both get the current org id, so the request does not move the
        // device to another owner. Both are left unset when org is null.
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

        input.enable_ssh = enable;
        input.allow_ssh = output.allow_ssh;
        input.admin_user = output.admin_user;
        input.admin_pwd = output.admin_pwd;
        if (output.gps != null) {
            input.longitude = output.gps.longitude;
            input.latitude = output.gps.latitude;
        }
        input.dns_server_ipv4 = output.dns_server_ipv4;
        input.dns_server_ipv6 = output.dns_server_ipv6;
        // Locations and tags are sent as lists of ids, empty when the response has none. They are
        // never sent as null.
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
        // The VPN ids are passed on as they are, including null.
        input.sd_vpn_ids = output.sd_vpn_ids;
        return input;
    }

    /**
     * Fills every section of the screen from the stored fields: basic info and the SSH switch,
     * online or offline state, IP and DNS, AP and client counts, subnet rows, interface rows and
     * the tracking switch. Nothing is drawn when infoOutput is null.
     */
    private void initVsmInfo() {
        if (infoOutput != null) {
            /***************基础信息**********************/
            String name = "N/A";
            if (!TextUtils.isEmpty(infoOutput.name)) {
                name = infoOutput.name;
            }

            mTvName.setText(name);

            // The model shows "--" when hardware is missing or its name is "0". The SSH check
            // below uses that same text.
            String modelName = "--";
            if (infoOutput.hardware != null && !"0".equals(infoOutput.hardware.name)) {
                modelName = infoOutput.hardware.name;
            }
            mTvModel.setText(getString(R.string.vsm_info_model) + "  " + modelName);

            mTvMac.setText(getString(R.string.vsm_info_mac) + "  " + infoOutput.mac);

            //是否显示ssh 开关
            if (modelName.toLowerCase().contains("vsm800")) {
                rl_ssh.setVisibility(View.VISIBLE);
                // The state is set before the listener is attached, so on the first fill setting
                // it does not go through editVsmSsh.
                if (infoOutput.enable_ssh == 1) {
                    switch_ssh.setChecked(true);
                } else {
                    switch_ssh.setChecked(false);
                }

                // The listener reads the infoOutput field at the time of the toggle, so after a
                // reload it sends the latest record.
                switch_ssh.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        editVsmSsh(isChecked, view,infoOutput);
                    }
                });

            } else {
                rl_ssh.setVisibility(View.GONE);
            }

            /***************运行信息**********************/
            //在线离线
            if (infoOutput.status == 3) {
                // Status 3 is the only value treated as online. Any other status, including the
                // upgrade states, shows the offline section and turns off the reboot button.
                mBtReboot.setEnabled(true);
                rl_state_online.setVisibility(View.VISIBLE);
                rl_state_offline.setVisibility(View.GONE);

                mIvVsm.setTextColor(getResources().getColor(R.color.device_status_green_color));

                mTvStatus.setText(getShowStatus(infoOutput.status));
                // Online time is measured from connect_timestamp and running time from
                // boot_timestamp, both up to current_timestamp as sent by the server. The device
                // clock does not take part, and both use the same final argument, 2.
                String timeDiff = DateUtil.timeDiff(getAppContext(), infoOutput.current_timestamp, infoOutput.connect_timestamp, 2);
                mTvOnlineTime.setText(getString(R.string.vsm_info_online_time) + "  " + timeDiff);
                timeDiff = DateUtil.timeDiff(getAppContext(), infoOutput.current_timestamp, infoOutput.boot_timestamp, 2);
                mTvRunningTime.setText(getString(R.string.vsm_info_running_time) + "  " + timeDiff);

            } else {
               //离线
                mBtReboot.setEnabled(false);
                // The offline section shows the time since offline_timestamp. Its button opens
                // VsmOnlineActivity.
                mIvVsm.setTextColor(getResources().getColor(R.color.color_888888));
                rl_state_online.setVisibility(View.GONE);
                rl_state_offline.setVisibility(View.VISIBLE);
                String timeDiff = DateUtil.timeDiff(getAppContext(), infoOutput.current_timestamp, infoOutput.offline_timestamp, 2);
                tv_status_offline.setText(getString(R.string.offline_title)+"  "+timeDiff);

                bt_start_online.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readyGo(VsmOnlineActivity.class);
                    }
                });

            }



            //ip dns
            String dnsContent = null;
            // IP and gateway come from the first address of the first WAN config. When that data
            // is missing, the two text views keep whatever they showed before.
            if (infoOutput != null && ArrayUtils.isNotEmpty(infoOutput.wancfg)) {
                VsmInfoOutput.WanCofigOutput wanCofigOutput = infoOutput.wancfg.get(0);
                if (wanCofigOutput != null) {
                    if (wanCofigOutput.ip != null && ArrayUtils.isNotEmpty(wanCofigOutput.ip)) {
                        VsmInfoOutput.WanCofigOutput.IpOutput ipOutput = wanCofigOutput.ip.get(0);
                        if (ipOutput != null) {
                            mTvIpContent.setText(ipOutput.address);
                            mTvNetContent.setText(ipOutput.gateway);
                        }
                    }
                }

                String dns1 = "";
                String dns2 = "";
                if (wanCofigOutput != null && wanCofigOutput.dns != null && wanCofigOutput.dns.size() >= 1) {
                    dns1 = wanCofigOutput.dns.get(0);
                }
                if (wanCofigOutput != null && wanCofigOutput.dns != null && wanCofigOutput.dns.size() >= 2) {
                    dns2 = wanCofigOutput.dns.get(1);
                }
                // The first two DNS entries are joined with four spaces. If only the second entry
                // is set, the text starts with those spaces.
                if (!TextUtils.isEmpty(dns1) || !TextUtils.isEmpty(dns2)) {
                    dnsContent = dns1 + "    " + dns2;
                }
            }

            // When the WAN config gives no DNS, the comma lists in the device record are used
            // instead. IPv4 is tried first, and IPv6 only when the IPv4 value is empty.
            if (TextUtils.isEmpty(dnsContent)) {
                String[] strings = parseDns(infoOutput.dns_server_ipv4);
                if (strings == null) {
                    strings = parseDns(infoOutput.dns_server_ipv6);
                }

                // At most two servers are shown. For example, "a,b,c" is shown as "a    b".
                if (strings != null && strings.length > 0) {
                    if (strings.length == 1) {
                        dnsContent = strings[0];
                    } else {
                        dnsContent = strings[0] + "    " + strings[1];
                    }
                }
            }

            mTvDns1Content.setText(dnsContent);
            mTvDnsTitle.setText(getString(R.string.vsm_info_gateway));

            //在线ap数量  在线用户数量
            if (infoOutput.total_ap_nums > 0) {
                // A count of zero or less is shown as "--".
                mTvApNum.setText(String.valueOf(infoOutput.total_ap_nums));
            } else {
                mTvApNum.setText("--");
            }

            if (infoOutput.total_client_nums > 0) {
                mTvUserNum.setText(String.valueOf(infoOutput.total_client_nums));
            } else {
                mTvUserNum.setText("--");
            }

            // Cleared before it is rebuilt, so reloads and the edit screen never see duplicate
            // rows.
            subNetBeans.clear();
            if (ArrayUtils.isNotEmpty(subNetGroupLists)) {
                for (SubNetGroupListOutput.ListsOutput subNetGroupList : subNetGroupLists) {
                    ArrayList<String> applyList = null;
                    SubNetBean subNetBean = new SubNetBean(subNetGroupList);
                    // Links each group back to its entry in the device record, to read the
                    // interfaces it applies to and its central_forwarding flag.
                    VsmInfoOutput.SubNetOutput subNetOutput = findSubNetVsmInfoBean(subNetGroupList.id);

                    if (subNetOutput != null) {
                        // The first and last characters of apply_to_interface are removed, and the
                        // rest is split on commas. For groups the pieces are kept as they are, so
                        // "[a,b]" gives a and b. This expects the value to be at least two
                        // characters long.
                        if (!TextUtils.isEmpty(subNetOutput.apply_to_interface)) {
                            //去掉首尾的括号
                            String substring = subNetOutput.apply_to_interface.substring(1, subNetOutput.apply_to_interface.length() - 1);
                            if (!TextUtils.isEmpty(substring)) {
                                applyList = new ArrayList<>();
                                if (substring.contains(",")) {
                                    //单独找出来所有的拆分出来的字符串
                                    String[] split = substring.split(",");
                                    for (String s : split) {
                                        applyList.add(s);
                                    }
                                } else {
                                    applyList.add(substring);
                                }
                            }
                        }

                        subNetBean.apply_to_interface = applyList;
                        subNetBean.central_forwarding = subNetOutput.central_forwarding;
                    }

                    subNetBeans.add(subNetBean);
                }
            }


            if (ArrayUtils.isNotEmpty(subNetList)) {

                for (SubNetListOutput.ListsOutput listsOutput : subNetList) {
                    ArrayList<String> applyList = null;

                    SubNetBean subNetBean = new SubNetBean(listsOutput);

                    VsmInfoOutput.SubNetOutput subNetOutput = findSubNetVsmInfoBean(listsOutput.id);

                    if (subNetOutput != null) {
                        if (!TextUtils.isEmpty(subNetOutput.apply_to_interface)) {
                            // For single subnets, each piece also loses its first and last
                            // character after the split. For example, ["x","y"] becomes "x","y",
                            // then "x" and "y", and finally x and y.
                            String substring = subNetOutput.apply_to_interface.substring(1, subNetOutput.apply_to_interface.length() - 1);
                            if (!TextUtils.isEmpty(substring)) {
                                applyList = new ArrayList<>();
                                if (substring.contains(",")) {
                                    String[] split = substring.split(",");
                                    for (String s : split) {
                                        applyList.add(s.substring(1, s.length() - 1));
                                    }
                                } else {
                                    applyList.add(substring.substring(1, substring.length() - 1));
                                }
                            }
                        }

                        subNetBean.apply_to_interface = applyList;
                        subNetBean.central_forwarding = subNetOutput.central_forwarding;
                    }

                    subNetBeans.add(subNetBean);
                }
            }

            // Rows are always rebuilt from subNetBeans, so an empty list clears the section.
            mLlSubnetContent.removeAllViews();
            if (ArrayUtils.isNotEmpty(subNetBeans)){
                for (SubNetBean subNetBean:subNetBeans){
                    View subnetView = getLayoutInflater().inflate(R.layout.activity_vsm_info_subnet, null);
                    TextView tv_subnet_group_tag = (TextView) subnetView.findViewById(R.id.tv_subnet_group_tag);

                    String subNetName;
                    String netMask="";
                    // Groups show "--" in place of an address and show the group tag. A single
                    // subnet shows addr/mask, with the netmask converted by IPv4Util.mask2ipMask.
                    // It shows an empty string when it has no IP.
                    if (subNetBean.isGroup){
                        netMask="--";
                        subNetName = subNetBean.group.name;
                        tv_subnet_group_tag.setVisibility(View.VISIBLE);
                    }else {
                        if (subNetBean.subNet.ip != null && StringUtils.isNotEmpty(subNetBean.subNet.ip.addr)){
                            netMask = subNetBean.subNet.ip.addr+"/"+IPv4Util.mask2ipMask(subNetBean.subNet.ip.netmask+"");
                        }
                        subNetName = subNetBean.subNet.name;
                        tv_subnet_group_tag.setVisibility(View.GONE);
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mLlSubnetContent.addView(subnetView, layoutParams);

                    // 设置子网名称
                    TextView tv_subnet_title = (TextView) subnetView.findViewById(R.id.tv_subnet_title);
                    tv_subnet_title.setText(subNetName);

                    //设置ip/mask
                    TextView tv_subnet_content = (TextView) subnetView.findViewById(R.id.tv_subnet_content);
                    tv_subnet_content.setText(netMask);
                }

            }



            // One row per interface shows slot/port, received and sent bytes, and a status dot.
            // Old rows are removed only when the new list is not empty.
            if (ArrayUtils.isNotEmpty(infoOutput.interfaces)) {
                mLlNetStatus.removeAllViews();
                int enableColor =  R.drawable.dot_green;
                int disabledColor =  R.drawable.dot_gray;
                for (VsmInfoOutput.InterfacesOutput anInterface : infoOutput.interfaces) {
                    View netStatusView = getLayoutInflater().inflate(R.layout.activity_vsm_info_net_status, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mLlNetStatus.addView(netStatusView, layoutParams);

                    TextView tv_net_num = (TextView) netStatusView.findViewById(R.id.tv_net_num);
                    tv_net_num.setText(anInterface.slot + "/" + anInterface.port);

                    TextView tv_net_receive = (TextView) netStatusView.findViewById(R.id.tv_net_receive);
                    TextView tv_net_send = (TextView) netStatusView.findViewById(R.id.tv_net_send);

                    tv_net_receive.setText(UnitUtils.bytes2Str(anInterface.rx_bytes, "--"));
                    tv_net_send.setText(UnitUtils.bytes2Str(anInterface.tx_bytes, "--"));

                    View view_status = netStatusView.findViewById(R.id.view_status);
                    // State 2 gets the green dot, and every other state gets the gray one.
                    if (anInterface.state == 2) {
                        view_status.setBackgroundResource(enableColor);
                    } else {
                        view_status.setBackgroundResource(disabledColor);
                    }
                }
            }

            // The switch is on when at least one non-WAN port has tracking 2. It is left unchanged
            // when no port data is loaded.
            if (physicalInfo!=null && ArrayUtils.isNotEmpty(physicalInfo.lists)){
                boolean physicalOpen = false;
                for (PhysicalInfoOutput.ListsOutput list:physicalInfo.lists){
                    if (list.is_wan !=1){
                        if (list.tracking == 2){
                            physicalOpen = true;
                            break;
                        }
                    }
                }
                switch_tracking.setChecked(physicalOpen);
            }

        }
    }

    //获取对应subNet的信息
    private VsmInfoOutput.SubNetOutput findSubNetVsmInfoBean(String id) {
        // Returns the first entry whose subnet_id matches, checking type-1 and type-2 entries
        // together. It returns null when nothing matches or the record has no subnet entries.
        if (infoOutput != null && !ArrayUtils.isEmpty(infoOutput.subnet_obj)) {
            for (VsmInfoOutput.SubNetOutput subNetOutput : infoOutput.subnet_obj) {
                if (subNetOutput.subnet_id.equals(id)) {
                    return subNetOutput;
                }
            }
        }

        return null;
    }


    /**
     * Returns null for an empty value and a one-element array when there is no comma. Otherwise it
     * splits on commas, so "a,b" gives ["a","b"].
     */
    private String[] parseDns(String dnsStr) {
        if (TextUtils.isEmpty(dnsStr)) {
            return null;
        } else {
            if (!dnsStr.contains(",")) {
                return new String[]{dnsStr};
            } else {
                return dnsStr.split(",");
            }
        }
    }

    /**
     * Maps the raw status to a label by comparing it with the ordinal of each VSM_STATUS constant.
     * The order of that enum therefore decides the label, and a value that matches no constant
     * gives null.
     */
    public String getShowStatus(int status) {
        if (status == VSM_STATUS.INITIAL.ordinal()) {
            return getString(R.string.vsm_info_initial);
        } else if (status == VSM_STATUS.CHECKING.ordinal()) {
            return getString(R.string.vsm_info_checking);
        } else if (status == VSM_STATUS.MISTAKE.ordinal()) {
            return getString(R.string.vsm_info_mistake);
        } else if (status == VSM_STATUS.CONNECTED.ordinal()) {
            return getString(R.string.status_online);
        } else if (status == VSM_STATUS.DELETING.ordinal()) {
            return getString(R.string.vsm_info_deleting);

        } else if (status == VSM_STATUS.UPGRADING.ordinal()) {
            return getString(R.string.vsm_info_upgrading);
        } else if (status == VSM_STATUS.UPGRADE_CANCELLED.ordinal()) {
            return getString(R.string.vsm_info_upgrade_cancelled);
        } else if (status == VSM_STATUS.UPGRADE_FAILED.ordinal()) {
            return getString(R.string.vsm_info_upgrade_failed);
        } else if (status == VSM_STATUS.UPGRADE_SUCCESSFUL.ordinal()) {
            return getString(R.string.vsm_info_upgrade_successful);
        } else {
            return null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reboot:
                showRebootDialog();
                break;

            // Passes the current subNetBeans and the MAC address to the edit screen. Until a load
            // has finished, the list is empty.
            case R.id.tv_edit_subnet:
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("subnetBeans", subNetBeans);
                bundle.putString("vsm_mac", mac);
                readyGo(SubNetEditActivity.class, bundle);

                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before rebooting. Only the positive button starts the request.
     */
    private void showRebootDialog() {
        TextDialog.newInstance(getString(R.string.tips), getString(R.string.vsm_info_reboot_sure)
                , getString(R.string.sure), getString(R.string.cancel), true)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        rebootDevice();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Sends the reboot for this MAC. On success it shows a toast and closes the screen, and on
     * failure it shows the error without leaving.
     */
    private void rebootDevice() {
        Observable<String> observable = RetrofitHelper.tokenCreate(VsmService.class).rebootVsm(mac);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.vsm_info_reboot)) {
            @Override
            protected void onSucceed(String response) {
                ToastUtil.showToast(getAppContext(), getString(R.string.vsm_info_reboot_success));
                // The screen closes right after a successful reboot request, so no stale online
                // state stays on display.
                finish();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
            }
        });
    }


}
