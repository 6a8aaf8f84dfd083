/*
 * Shows the status of one access point, identified by the MAC passed in the launch extras, and
 * offers edit, log, bring-online and reboot actions. Data loads in a chain on every resume. The AP
 * record is fetched first, then one batch fetches VSLAN and WLAN details for its WLAN objects,
 * then another batch fetches radio details. Each result is attached to the matching entry of the
 * shared apInfo record, and setApInfo then renders it. A stage with nothing to fetch skips
 * straight to rendering, and any failure swaps in the error layout.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.DeviceTransHelper;
import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.RadioInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.RadioListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanInfoOutput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.module.device.bean.OnlineDeviceBean;
import cn.com.garrivik.app.util.DateUtil;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.com.garrivik.app.widget.ItemIconFontView;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Handles its own button clicks through onClick, but only the reboot button is dispatched there;
 * the bring-online button gets a separate listener once the AP is shown offline.
 */
public class DeviceApActivity extends BaseAppActivity implements View.OnClickListener {
    public static final String TAG = DeviceApActivity.class.getSimpleName();

    private ImageTextView iv_ap;
    private TextView tv_name;
    private TextView tv_model;
    private TextView tv_mac;
    private TextView tv_status_online; // 在线状态
    private TextView tv_online_time;
    private TextView tv_running_time;
    private TextView tv_status_offline; // 离线状态

    private TextView tv_ip_title;
    private TextView tv_dns_title;
    private TextView tv_ip_content;
    private TextView tv_net_content;
    private TextView tv_dns1_content;
    private LinearLayout ll_radio_content;
    private TextView tv_client_num;
    private ItemIconFontView item_log;

    /**
     * MAC of the access point, read from the "apMac" extra; every request and every screen opened
     * from here is keyed by it, and when it is empty nothing is loaded.
     */
    private String mMac;
    /**
     * Latest AP record from the server, filled in place by the WLAN and radio stages before
     * rendering; it stays null until the first successful response, which keeps the edit button
     * inert.
     */
    private ApCloudInfoOutput apInfo;
    private Button bt_reboot;
    private SwipeMenuRecyclerView swipe_wlan;
    /**
     * Created on the first render with WLAN rows and reused afterwards, so later refreshes only
     * swap its data.
     */
    private BaseSingleAdapter<ApCloudInfoOutput.WlansOutput, BaseViewHolder> wlanAdapter;
    private Button bt_start_online;
    private LinearLayout rl_state_offline;
    private LinearLayout rl_state_online;

    /**
     * Returning true makes this screen receive bus events through onEventMainThread.
     */
    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean eventData) {
        super.onEventMainThread(eventData);
        if (eventData.eventCode == 307) {
            finish();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mMac = extras.getString("apMac");
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_ap;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
        iv_ap = (ImageTextView) findViewById(R.id.iv_ap);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_model = (TextView) findViewById(R.id.tv_model);
        tv_mac = (TextView) findViewById(R.id.tv_mac);
        tv_status_online = (TextView) findViewById(R.id.tv_status_online);
        tv_online_time = (TextView) findViewById(R.id.tv_online_time);
        tv_running_time = (TextView) findViewById(R.id.tv_running_time);

        rl_state_online = (LinearLayout) findViewById(R.id.rl_state_online);


        tv_status_offline = (TextView) findViewById(R.id.tv_status_offline);
        bt_start_online = (Button) findViewById(R.id.bt_start_online);
        bt_start_online.setOnClickListener(this);
        rl_state_offline = (LinearLayout) findViewById(R.id.rl_state_offline);

        tv_ip_title = (TextView) findViewById(R.id.tv_ip_title);
        tv_dns_title = (TextView) findViewById(R.id.tv_dns_title);
        tv_ip_content = (TextView) findViewById(R.id.tv_ip_content);
        tv_net_content = (TextView) findViewById(R.id.tv_net_content);
        tv_dns1_content = (TextView) findViewById(R.id.tv_dns1_content);
        ll_radio_content = (LinearLayout) findViewById(R.id.ll_radio_content);

        swipe_wlan = (SwipeMenuRecyclerView) findViewById(R.id.swipe_wlan);
        tv_client_num = (TextView) findViewById(R.id.tv_client_num);
        item_log = (ItemIconFontView) findViewById(R.id.item_log);

        bt_reboot = (Button) findViewById(R.id.bt_reboot);
        bt_reboot.setOnClickListener(this);
    }

    @Override
    protected void init() {
        LogUtil.d("init");
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.ap_status), 1);
        ToolBarUtil.setToolBarRightImage(toolbar, R.mipmap.icon_edit_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen only after the AP record has loaded, so a tap during
                // loading or after a failed load does nothing.
                if (null != apInfo) {
                    Bundle bun = new Bundle();
                    bun.putString("apMac", mMac);
                    readyGo(DeviceApSettingActivity.class, bun);
                }
            }
        });
        item_log.setItemAttrs(-1, getString(R.string.device_log), null, true);
        item_log.hideDivider();
        item_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bun = new Bundle();
                // The log screen is opened with device type 0 and the same MAC.
                bun.putInt("device_type", 0);
                bun.putString("mac", mMac);
                readyGo(DeviceLogActivity.class, bun);
            }
        });
        item_log.hideImage();
        item_log.setTextMarginLeft(15);
    }

    /**
     * First stage of the load chain; shows the loading layout and requests the AP record for mMac
     * with the fixed arguments 0 and 2.
     */
    private void getNetData() {
        LogUtil.d("getNetData getNetData:" + mMac);
        if (!TextUtils.isEmpty(mMac)) {
            replace2LoadLayout(getString(R.string.loading_data));
            Observable<ApCloudInfoOutput> observable = RetrofitHelper.tokenCreate(ApCloudService.class).queryCloudApsInfo(mMac, 0, 2);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<ApCloudInfoOutput>() {
                @Override
                protected void onSucceed(ApCloudInfoOutput response) {
                    // Stored before branching so the later stages and the toolbar action see the
                    // same object they enrich.
                    apInfo = response;
                    // With WLAN objects present the chain continues, and rendering happens at the
                    // end of a later stage; a null response or empty list renders immediately, and
                    // setApInfo ignores null.
                    if (null != response && ArrayUtils.isNotEmpty(response.wlan_objs)) {
                        loadWlanInfo(response.wlan_objs);
                    } else {
                        setApInfo(apInfo);
                        restoreLayout();
                    }
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    // Any failure of the first request replaces the whole screen with the error
                    // layout carrying the server message.
                    replace2ErrorLayout(errorMsg);
                }
            });
        }
    }

    /**
     * Second stage; builds one request per non-empty VSLAN id and one per non-empty WLAN id, then
     * runs them together. For two objects, one with vslan_t_id "A" and id "w1" and one with only
     * id "w2", three requests are sent.
     */
    private void loadWlanInfo(final List<ApCloudInfoOutput.WlanObjsOutput> wlan_objs) {
        ArrayList<Observable> reqList = new ArrayList<>();
        for (ApCloudInfoOutput.WlanObjsOutput output : wlan_objs) {
            if (!TextUtils.isEmpty(output.vslan_t_id)) {
                Observable<VslanListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryVsLanByAttrs(output.vslan_t_id,
                        null, null, null, null, null, null);
                reqList.add(observable);
            }
            if (!TextUtils.isEmpty(output.id)) {
                Observable<WlanInfoOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryWLanById(output.id);
                reqList.add(observable);
            }
        }
        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        multiRequestHelper.setObservables(reqList);
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> responseList, MultiRequestHelper multiRequestHelper) {
                // Responses are matched by type and id rather than by position, so the order of
                // responseList does not matter.
                if (ArrayUtils.isNotEmpty(responseList)) {
                    for (Object object : responseList) {
                        if (null != object && object instanceof VslanListOutput) {
                            VslanListOutput listOutput = (VslanListOutput) object;
                            if (ArrayUtils.isNotEmpty(listOutput.lists)) {
                                // Only the first entry of each VSLAN list is used, and it is
                                // attached to the first WLAN object whose vslan_t_id equals its
                                // id; later objects sharing that id stay without vsLanInfo because
                                // of the break.
                                VslanListInfoOutput temp = listOutput.lists.get(0);
                                for (ApCloudInfoOutput.WlanObjsOutput output : wlan_objs) {
                                    if (null != output.vslan_t_id && output.vslan_t_id.equals(temp.id)) {
                                        output.vsLanInfo = temp;
                                        break;
                                    }
                                }
                            }
                        } else if (null != object && object instanceof WlanInfoOutput) {
                            WlanInfoOutput output1 = (WlanInfoOutput) object;
                            for (ApCloudInfoOutput.WlanObjsOutput output : wlan_objs) {
                                // A WLAN detail is attached to the first object with the same id;
                                // objects whose request was skipped or failed to match keep a null
                                // wlanInfo.
                                if (null != output.id && output.id.equals(output1.id)) {
                                    output.wlanInfo = output1;
                                    break;
                                }
                            }
                        }
                    }
                }
                // apInfo is non-null here because this stage only starts from a non-null response;
                // radio details are fetched next if there are radio objects, otherwise the record
                // is rendered as is.
                if (ArrayUtils.isNotEmpty(apInfo.radio_objs)) {
                    loadRadioInfo(apInfo.radio_objs);
                } else {
                    setApInfo(apInfo);
                    restoreLayout();
                }
            }

            @Override
            public void onError(MultiRequestHelper multiRequestHelper) {
                // One failed request in the batch fails the stage, and nothing from it is
                // rendered.
                replace2ErrorLayout(multiRequestHelper.getErrorMsg());
            }
        });
    }

    /**
     * Last stage; one radio request per radio object with a non-empty id, run as a batch whose
     * results are attached before the record is finally rendered.
     */
    private void loadRadioInfo(final List<ApCloudInfoOutput.RadioOutput> radio_objs) {
        ArrayList<Observable> reqList = new ArrayList<>();
        for (ApCloudInfoOutput.RadioOutput output : radio_objs) {
            if (!TextUtils.isEmpty(output.id)) {
                Observable<RadioListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryRadioInfo(output.id, null);
                reqList.add(observable);
            }
        }
        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        multiRequestHelper.setObservables(reqList);
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> responseList, MultiRequestHelper multiRequestHelper) {
                if (ArrayUtils.isNotEmpty(responseList)) {
                    for (Object object : responseList) {
                        if (null != object && object instanceof RadioListOutput) {
                            RadioListOutput listOutput = (RadioListOutput) object;
                            if (ArrayUtils.isNotEmpty(listOutput.lists)) {
                                // As with VSLANs, only the first list entry is used and matched to
                                // the first radio object with the same id, giving setApInfo the
                                // channel and power for that row.
                                RadioInfoOutput temp = listOutput.lists.get(0);
                                for (ApCloudInfoOutput.RadioOutput output : radio_objs) {
                                    if (null != output.id && output.id.equals(temp.id)) {
                                        output.radioInfo = temp;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Rendering and restoring the normal layout happen here for the full chain, after
                // both batches have been merged into apInfo.
                setApInfo(apInfo);
                restoreLayout();
            }

            @Override
            public void onError(MultiRequestHelper multiRequestHelper) {
                replace2ErrorLayout(multiRequestHelper.getErrorMsg());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The bring-online button also points here in findView but has no case, so only reboot is
        // handled through this method.
        switch (v.getId()) {
            case R.id.bt_reboot:
                showRebootDialog();
                break;
        }
    }

    private void showRebootDialog() {
        // The reboot request runs only from the dialog's positive button, never straight from the
        // button click.
        TextDialog.newInstance(getString(R.string.dialog_title_hint), getString(R.string.ap_restart_hint))
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        onRebootClicked();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Fills the whole screen from one AP record and does nothing when it is null; it is safe to
     * call on every refresh because the radio rows are rebuilt and the WLAN adapter is reused.
     */
    private void setApInfo(ApCloudInfoOutput infoOutput) {
        if (null != infoOutput) {
            // title
            String name = "N/A";
            // An empty or null name shows "N/A".
            if (!TextUtils.isEmpty(infoOutput.name)) {
                name = infoOutput.name;
            }
            tv_name.setText(name);

            String model = "--";
            // A null hardware version or the value "0" shows "--" as the model.
            if (null != infoOutput.hw_ver) {
                if (!"0".equals(infoOutput.hw_ver)) {
                    model = infoOutput.hw_ver;
                }
            }
            tv_client_num.setText(String.valueOf(infoOutput.client_nums));
            tv_model.setText(getString(R.string.vsm_info_model) + "  " + model);
            tv_mac.setText(getString(R.string.vsm_info_mac) + "  " + infoOutput.mac);

            // Only status value 3 counts as online; that enables reboot and shows the online
            // panel, and any other value disables reboot and shows the offline panel.
            boolean isOnline = infoOutput.status == 3;
            if (isOnline) {
                bt_reboot.setEnabled(true);
                // 在线状态
                rl_state_online.setVisibility(View.VISIBLE);
                rl_state_offline.setVisibility(View.GONE);
                // 右上角状态
                iv_ap.setTextColor(getResources().getColor(R.color.device_status_green_color));
                // 状态
                tv_status_online.setText(DeviceTransHelper.getApShowStatus(getAppContext(), infoOutput.status));
                // 上线时间
                String time = DateUtil.timeDiff(getAppContext(), infoOutput.current_timestamp, infoOutput.connect_timestamp, 2);
                tv_online_time.setText(getString(R.string.vsm_info_online_time) + "  " + time);
                // 运行时间
                time = DateUtil.timeDiff(getAppContext(), infoOutput.current_timestamp, infoOutput.boot_timestamp, 2);
                tv_running_time.setText(getString(R.string.vsm_info_running_time) + "  " + time);
            } else {
                bt_reboot.setEnabled(false);
                // 离线状态
                rl_state_online.setVisibility(View.GONE);
                rl_state_offline.setVisibility(View.VISIBLE);
                // 右上角状态
                iv_ap.setTextColor(getResources().getColor(R.color.color_888888));
                // 离线时间
                String time = DateUtil.timeDiff(getAppContext(), infoOutput.current_timestamp, infoOutput.offline_timestamp, 2);
                tv_status_offline.setText(getString(R.string.offline_title) + "  " + time);
                // Replaces the activity listener set in findView. The click reads apInfo at tap
                // time, so it sends the IP, MAC and name of the latest loaded record.
                bt_start_online.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnlineDeviceBean bean = new OnlineDeviceBean();
                        bean.ip = apInfo.priv_ip;
                        bean.mac = apInfo.mac;
                        bean.name = apInfo.name;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("onlineBean", bean);
                        readyGo(DeviceOnlineModeActivity.class, bundle);
                    }
                });
            }

            // wlan info
            tv_ip_content.setText(infoOutput.priv_ip);
            // The WLAN list is hidden when there are no rows, rather than showing an empty list.
            if (ArrayUtils.isNotEmpty(infoOutput.wlans)) {
                swipe_wlan.setVisibility(View.VISIBLE);
                // The layout manager and adapter are attached only once; on later refreshes the
                // existing adapter just receives the new list.
                if (null == wlanAdapter) {
                    wlanAdapter = new BaseSingleAdapter<ApCloudInfoOutput.WlansOutput, BaseViewHolder>(R.layout.item_common_wlan, infoOutput.wlans) {
                        @Override
                        protected void convert(BaseViewHolder helper, ApCloudInfoOutput.WlansOutput infosOutput) {
                            TextView tv_name = helper.getView(R.id.tv_name);
                            TextView tv_model = helper.getView(R.id.tv_model);
                            TextView tv_net = helper.getView(R.id.tv_net);
                            tv_name.setText(infosOutput.ssid);
                            String mac = "";
                            // A missing BSSID prints an empty value after the label instead of
                            // "null".
                            if (!TextUtils.isEmpty(infosOutput.bssid)) {
                                mac = infosOutput.bssid;
                            }
                            tv_model.setText("BSSID: " + mac);
                            String channel = infosOutput.channel;
                            // Radio type "0" labels the channel 2.4G and any other value,
                            // including null, labels it 5G; channel "6" with type "0" shows
                            // "6(2.4G)".
                            if ("0".equals(infosOutput.radio_type)) {
                                channel = channel + "(2.4G)";
                            } else {
                                channel = channel + "(5G)";
                            }
                            tv_net.setText(getString(R.string.channel) + ":" + channel);
                            // The arrow is hidden, so the rows carry no navigation hint.
                            helper.setGone(R.id.iv_arrow, false);
                        }
                    };
                    swipe_wlan.setLayoutManager(new LinearLayoutManager(getAppContext()));
                    swipe_wlan.setAdapter(wlanAdapter);
                } else {
                    wlanAdapter.setNewData(infoOutput.wlans);
                }
            } else {
                swipe_wlan.setVisibility(View.GONE);
            }

            // radio info
            if (ArrayUtils.isNotEmpty(infoOutput.radio_objs)) {
                ll_radio_content.setVisibility(View.VISIBLE);
                // Old rows are cleared first, because this runs on every resume and would
                // otherwise add duplicate radio rows.
                ll_radio_content.removeAllViews();
                for (ApCloudInfoOutput.RadioOutput infosOutput : infoOutput.radio_objs) {
                    View view = getLayoutInflater().inflate(R.layout.item_common_radio, null);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_model = (TextView) view.findViewById(R.id.tv_model);
                    TextView tv_net = (TextView) view.findViewById(R.id.tv_net);
                    tv_name.setText(infosOutput.name);
                    String channel = "";
                    // radioInfo is only set when the radio stage matched a response, so unmatched
                    // radios show an empty channel and power.
                    if (null != infosOutput.radioInfo) {
                        channel = "" + infosOutput.radioInfo.channel;
                    }
                    tv_model.setText(getString(R.string.vsm_info_channel) + ": " + channel);
                    String power = "";
                    if (null != infosOutput.radioInfo) {
                        power = DeviceTransHelper.getPowerStr(getAppContext(), infosOutput.radioInfo.txpower);
                    }
                    tv_net.setText(getString(R.string.vsm_info_power) + ": " + power);
                    // Each radio row gets full width and a fixed height taken from a dimension
                    // resource and converted to pixels.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dimensResId2Px(getAppContext(), R.dimen.ap_info_item_height));
                    ll_radio_content.addView(view, layoutParams);
                }
            } else {
                ll_radio_content.setVisibility(View.GONE);
            }


        }
    }

    @Override
    protected boolean needAutoLoadNetData() {
        return false;
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the screen after returning from settings, online
        // mode or the log.
        super.onResume();
        getNetData();
    }

    @Override
    public void loadNetData() {
        getNetData();
    }

    @Override
    protected void setListener() {

    }

    /**
     * 重启
     */
    public void onRebootClicked() {
        // Sends the reboot request for mMac while a progress dialog shows the restart message.
        LogUtil.d("DeviceApActivityreboot click");
        Observable<String> observable = RetrofitHelper.tokenCreate(ApCloudService.class).rebootCloudAp(mMac);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.connect_restart)) {
            @Override
            protected void onSucceed(String response) {
                // On success a toast is shown and the screen closes, because the AP will go
                // offline while it restarts.
                ToastUtil.showToast(getAppContext(), getString(R.string.modify_success));
                finish();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                // On failure the base handling runs first, then a failure message is shown; the
                // screen stays open so the user can try again.
                showMsg(getString(R.string.modify_failed), false);
            }
        });
    }

}
