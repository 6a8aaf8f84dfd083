/*
 * Lets the user pick a device and one of three WAN modes, checks the inputs for that mode, then
 * queries the device's cloud info and opens DeviceApOnlineActivity with everything bundled. The
 * device comes either as the onlineBean extra or as event 267, which DeviceSelectActivity posts
 * when a row is tapped. Both paths refresh the header through setDeviceInfo. The radio buttons
 * drive selectIndex. Its index field decides which input panel shows, which checks
 * enterDeviceOnline runs and which set_wan_type goOnlinePage sends. enterDeviceOnline must build
 * accountBean or staticConfig before goOnlinePage reads them.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.module.device.bean.OnlineAccountBean;
import cn.com.garrivik.app.module.device.bean.OnlineDeviceBean;
import cn.com.garrivik.app.module.device.bean.StaticConfigBean;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.utils.ValidUtils;
import cn.yw.library.widget.ClearEditText;

import rx.Observable;

/**
 * 上网模式的选择界面
 */

public class DeviceOnlineModeActivity extends BaseAppActivity implements View.OnClickListener {

    private RelativeLayout choose_layout;
    private TextView choose_tx, choose_ssid, choose_mac;

    private LinearLayout rl_pppoe, ll_static_ip;
    private AppCompatRadioButton radio_dhcp, radio_pppoe, radio_static_ip;

    private EditText et_pppoe_account, et_pppoe_psw;
    private ClearEditText et_ip, et_mask, et_gateway, et_dns1, et_dns2;
    /**
     * Selected mode: 0 for the DHCP radio, 1 for PPPoE and 2 for static IP. It starts at -1 so
     * that the first selectIndex(0) call in init gets past the same-index guard and sets up the
     * radios and panels.
     */
    private int index = -1;

    /**
     * Device the request targets. Its mac is sent in goOnlinePage, so enterDeviceOnline refuses to
     * go on while this is null.
     */
    private OnlineDeviceBean onlineBean;
    /**
     * PPPoE credentials. enterDeviceOnline builds them from the two fields, and event 211 can
     * replace them with its payload.
     */
    private OnlineAccountBean accountBean;
    /**
     * Static settings, built only after every static-IP field passes validation.
     */
    private StaticConfigBean staticConfig;

    @Override
    protected boolean isEventBindHere() {
        // Returns true so that this screen takes part in the event handling that feeds
        // onEventMainThread.
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Event 267 carries the OnlineDeviceBean that DeviceSelectActivity posts. The instanceof
        // check ignores any other payload, so a stray event cannot clear the current device.
        if (event.eventCode == 267) {
            if (event.obj != null && event.obj instanceof OnlineDeviceBean) {
                onlineBean = (OnlineDeviceBean) event.obj;
                setDeviceInfo();
            }
        } else if (event.eventCode == 211) {
            // The payload is stored as it is, so a null object clears the account.
            accountBean = (OnlineAccountBean) event.obj;
            setDeviceInfo();
        }
    }

    /**
     * Copies the device name and MAC into the header. With no device, the labels keep their layout
     * text. It is called from init and after events, so it relies on findView having already
     * filled choose_ssid and choose_mac.
     */
    private void setDeviceInfo() {
        if (onlineBean != null) {
            choose_ssid.setText(onlineBean.name);
            choose_mac.setText(onlineBean.mac);
        }
        if (accountBean != null) {

        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The caller may already have chosen a device. Without this extra, onlineBean stays null
        // and the user must pick one through choose_layout.
        onlineBean = extras.getParcelable("onlineBean");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_online_mode;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

        choose_tx = (TextView) findViewById(R.id.choose_tx);
        choose_ssid = (TextView) findViewById(R.id.choose_ssid);
        choose_mac = (TextView) findViewById(R.id.choose_mac);

        choose_layout = (RelativeLayout) findViewById(R.id.choose_layout);

        rl_pppoe = (LinearLayout) findViewById(R.id.rl_pppoe);
        et_ip = (ClearEditText) findViewById(R.id.et_ip);
        et_mask = (ClearEditText) findViewById(R.id.et_mask);
        et_gateway = (ClearEditText) findViewById(R.id.et_gateway);
        et_dns1 = (ClearEditText) findViewById(R.id.et_dns1);
        et_dns2 = (ClearEditText) findViewById(R.id.et_dns2);
        ll_static_ip = (LinearLayout) findViewById(R.id.ll_static_ip);

        radio_dhcp = (AppCompatRadioButton) findViewById(R.id.radio_dhcp);
        radio_pppoe = (AppCompatRadioButton) findViewById(R.id.radio_pppoe);
        radio_static_ip = (AppCompatRadioButton) findViewById(R.id.radio_static_ip);
        et_pppoe_account = (EditText) findViewById(R.id.et_pppoe_account);
        et_pppoe_psw = (EditText) findViewById(R.id.et_pppoe_psw);

    }

    @Override
    protected void init() {

        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.device_online_title), 1);

        // This right-hand toolbar action is the only trigger for enterDeviceOnline.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.start_online), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterDeviceOnline();
            }
        });
        // Starts in DHCP mode: the DHCP radio is checked and both input panels are hidden.
        selectIndex(0);
        setDeviceInfo();
    }

    /**
     * Validates only the inputs of the selected mode and stops at the first bad field with one
     * message. For static IP the order is address, mask, gateway, DNS1, then the optional DNS2.
     * The device check comes before all of them.
     */
    private void enterDeviceOnline() {
        if (onlineBean == null) {
            showMsg(getString(R.string.please_select_device), false);
        } else if (index == 0) {
            goOnlinePage();
        } else if (index == 1) {
            String accountName = et_pppoe_account.getText().toString().trim();
            // Fields are trimmed first, so a value made only of spaces counts as empty.
            if (TextUtils.isEmpty(accountName)) {
                ToastUtil.showToast(getAppContext(), getString(R.string.pppoe_account_input));
            } else {
                String accountPw = et_pppoe_psw.getText().toString().trim();
                if (TextUtils.isEmpty(accountPw)) {
                    ToastUtil.showToast(getAppContext(), getString(R.string.pppoe_pw_input));
                } else {
                    // A fresh account object replaces any earlier one, so the values sent match
                    // the current fields.
                    accountBean = new OnlineAccountBean();
                    accountBean.name = accountName;
                    accountBean.password = accountPw;

                    goOnlinePage();
                }
            }
        } else if (index == 2) {
            String ip = et_ip.getText().toString().trim();
            if (TextUtils.isEmpty(ip) || !ValidUtils.isValidIp(ip)) {
                showMsg(getString(R.string.ip_input_error), false);
            } else {
                String netMask = et_mask.getText().toString().trim();
                // The mask is checked with the same isValidIp rule as the address and the gateway.
                if (TextUtils.isEmpty(netMask) || !ValidUtils.isValidIp(netMask)) {
                    showMsg(getString(R.string.net_maks_input_error), false);
                } else {
                    String gateway = et_gateway.getText().toString().trim();
                    if (TextUtils.isEmpty(gateway) || !ValidUtils.isValidIp(gateway)) {
                        showMsg(getString(R.string.gateway_input_error), false);
                    } else {
                        String dns1 = et_dns1.getText().toString().trim();
                        if (TextUtils.isEmpty(dns1) || !ValidUtils.isValidDns(dns1)) {
                            showMsg(getString(R.string.dns1_input_error), false);
                        } else {
                            String dns2 = et_dns2.getText().toString().trim();
                            // DNS2 is optional. An empty value passes and is stored as an empty
                            // string; only a non-empty value must pass isValidDns.
                            if (!TextUtils.isEmpty(dns2) && !ValidUtils.isValidDns(dns2)) {
                                showMsg(getString(R.string.dns2_input_error), false);
                            } else {
                                staticConfig = new StaticConfigBean();
                                staticConfig.ip = ip;
                                staticConfig.gateway = gateway;
                                staticConfig.mask = netMask;
                                staticConfig.dns1 = dns1;
                                staticConfig.dns2 = dns2;

                                goOnlinePage();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog and asks ApCloudService for the selected device's info by MAC. On
     * success it forwards the reply together with the settings for the chosen mode. onFailed hides
     * the dialog and shows the server's message.
     */
    private void goOnlinePage() {
        showLoadingDialog(getString(R.string.loading_data));
        Observable<ApCloudInfoOutput> observable = RetrofitHelper.tokenCreate(ApCloudService.class).queryCloudApsInfo(onlineBean.mac, 0, 2);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<ApCloudInfoOutput>() {

            @Override
            protected void onSucceed(ApCloudInfoOutput response) {
                // A null response opens nothing, and the dialog is still hidden below.
                if (response != null) {
                    Bundle bun = new Bundle();
                    bun.putString("apMac", response.mac);
                    bun.putString("ap_ip", response.priv_ip);
                    bun.putParcelableArrayList("wlan_objs", response.wlan_objs);
                    bun.putParcelableArrayList("wlan_objs_all", response.wlans);

                    // Maps index to set_wan_type: 0 gives 1, 1 gives 2 plus onlineAccount, and 2
                    // gives 3 plus staticConfig. index is read when the reply arrives, so
                    // switching radios while loading changes the mode that is sent.
                    if (index == 0) {
                        bun.putInt("set_wan_type", 1);
                    } else if (index == 1) {
                        bun.putInt("set_wan_type", 2);
                        if (accountBean != null) {
                            bun.putParcelable("onlineAccount", accountBean);
                        }
                    } else if (index == 2) {
                        if (staticConfig == null) {
                            return;
                        }
                        bun.putInt("set_wan_type", 3);
                        bun.putParcelable("staticConfig", staticConfig);
                    }
                    readyGo(DeviceApOnlineActivity.class, bun);
                }

                hideLoadingDialog();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // Base handling runs first. Then the error text is shown and the dialog is closed.
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
                hideLoadingDialog();
            }
        });

    }

    @Override
    protected void setListener() {
        // Changing the device goes through DeviceSelectActivity. Its choice comes back as event
        // 267, not as an activity result.
        choose_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(DeviceSelectActivity.class);
            }
        });
        radio_dhcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(0);
            }
        });
        radio_pppoe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(1);
            }
        });
        radio_static_ip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(2);
            }
        });
    }

    /**
     * Keeps the three radios mutually exclusive by hand and shows only the panel for the mode:
     * none for 0, the PPPoE fields for 1, the static-IP fields for 2. Tapping the current mode
     * again does nothing. Hidden panels keep whatever was typed in them.
     */
    private void selectIndex(int index) {
        if (this.index != index) {
            this.index = index;
            if (index == 0) {
                radio_dhcp.setChecked(true);
                radio_pppoe.setChecked(false);
                radio_static_ip.setChecked(false);

                rl_pppoe.setVisibility(View.GONE);
                ll_static_ip.setVisibility(View.GONE);
            } else if (index == 1) {
                radio_dhcp.setChecked(false);
                radio_pppoe.setChecked(true);
                radio_static_ip.setChecked(false);

                rl_pppoe.setVisibility(View.VISIBLE);
                ll_static_ip.setVisibility(View.GONE);
            } else if (index == 2) {
                radio_dhcp.setChecked(false);
                radio_pppoe.setChecked(false);
                radio_static_ip.setChecked(true);

                rl_pppoe.setVisibility(View.GONE);
                ll_static_ip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadNetData() {

    }


}
