/*
 * Edits one network's cloud settings: the enable flag, name, SSID, hidden-SSID flag, forwarding
 * type, and an encryption mode with its password. loadNetData fetches the network record by id,
 * and loadWlanSecurity then fetches its security record. initData fills the form and keeps both
 * records in fields, which the save path later edits in place. On save, input is checked, then
 * queryDefaultWlan picks a branch: reuse the loaded security record, or find or create a
 * per-network record named "app_" plus the network id. Every HttpHelper request is bound to the
 * activity's DESTROY event, and every save that succeeds ends on NewNetworkWlanFinishActivity.
 */
package cn.com.garrivik.app.module.network.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityAddInput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.network.helper.NetStringHelper;
import cn.com.garrivik.app.module.network.helper.NewNetworkHelper;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.SwitchButton;
import cn.yw.library.widget.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

/**
 * 编辑局域网配置
 */
public class NewNetworkWlanActivity extends BaseAppActivity {
    public static final  String TAG              = "NewNetworkWlanActivity";
    /**
     * Read from the "net_wlan_id" extra and sent only as the "ids" filter in loadNetData; the save
     * path uses wlanInfo.id instead.
     */
    private              int    wlanId;                   // 无线局域网的id
    /**
     * Only used as the toolbar title. saveConfig and the request methods have a local or parameter
     * of the same name that holds the edited name from the form.
     */
    private              String wlanName;
    private SwitchButton wlan_hidden_switch;                // 隐藏SSID开关
    private NiceSpinner  spinner_forwarding_type;           // 转发类型选择器
    private NiceSpinner  spinner_encrypt_algorithm;         // 加密算法选择器
    private RelativeLayout rl_password;
    private ClearEditText  et_password;                     // 输入的密码
    private TextView       wlan_pw;
    /**
     * Null until initData runs, so saveConfig does nothing before loading finishes or after it
     * fails. The save methods overwrite its fields with the form values and send this same object
     * back.
     */
    private WlanListInfoOutput wlanInfo;                    // 此局域网的基础数据
    /**
     * Set to null when the security query at load time returns no entries. In that case the
     * encryption spinner is never filled, and saving always goes through queryHasSecurity.
     */
    private SecurityListInfoOutput securityInfo;            // 此局域网的安全配置, 可能为空
    /**
     * Read only at save time and turned into wlanInfo.enable, which is 1 when checked and 0
     * otherwise.
     */
    private SwitchButton switch_wifi;
    private TextView wlan_name;
    private ClearEditText wlan_name_info;
    private TextView wlan_account;
    private ClearEditText wlan_account_info;
    /**
     * Label whose text depends on wlanInfo.type; the four views below are hidden for any type
     * other than 0.
     */
    private TextView     tv_ssid_enable;
    private View         rl_ssid;
    private View         divider_ssid;
    private View         rl_hidden_ssid;
    private View         divider_hidden_ssid;

    @Override
    protected void getBundleExtras (Bundle extras) {
        // Bundle.getInt returns 0 when the key is missing, so a missing extra makes loadNetData
        // query with "ids" set to "0".
        wlanId =  extras.getInt("net_wlan_id");
        wlanName = extras.getString("net_wlan_name");
    }

    @Override
    protected int getContentViewLayoutID () {
        return R.layout.activity_network_wlan;
    }

    @Override
    protected View getLoadingTargetView () {
        return getContentView();
    }

    @Override
    protected void findView (View view) {
        switch_wifi = (SwitchButton) view.findViewById(R.id.switch_wifi);
        wlan_name = (TextView) view.findViewById(R.id.wlan_name);
        wlan_name_info = (ClearEditText) view.findViewById(R.id.wlan_name_info);
        wlan_account = (TextView) view.findViewById(R.id.wlan_account);
        wlan_account_info = (ClearEditText) view.findViewById(R.id.wlan_account_info);
        spinner_encrypt_algorithm = (NiceSpinner) view.findViewById(R.id.spinner_encrypt_algorithm);
        wlan_pw = (TextView) view.findViewById(R.id.wlan_pw);
        et_password = (ClearEditText) view.findViewById(R.id.et_password);
        rl_password = (RelativeLayout) view.findViewById(R.id.rl_password);
        wlan_hidden_switch = (SwitchButton) view.findViewById(R.id.wlan_hidden_switch);
        spinner_forwarding_type = (NiceSpinner) view.findViewById(R.id.spinner_forwarding_type);
        tv_ssid_enable = (TextView) view.findViewById(R.id.tv_ssid_enable);
        rl_ssid = view.findViewById(R.id.rl_ssid);
        divider_ssid = view.findViewById(R.id.divider_ssid);
        rl_hidden_ssid = view.findViewById(R.id.rl_hidden_ssid);
        divider_hidden_ssid = view.findViewById(R.id.divider_hidden_ssid);

    }

    @Override
    protected void init () {
        // title
        ToolBarUtil.setToolBarAttrs(this, toolbar, wlanName, 1);
        // Save can be tapped as soon as the toolbar is built; saveConfig itself returns early
        // until initData has stored wlanInfo.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.title_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });
    }

    /**
     * No listeners are set here; the encryption spinner gets its listener in initData, once
     * security data has loaded.
     */
    @Override
    protected void setListener () {

    }

    @Override
    public void loadNetData () {
        // The loading layout stays up through both the network query and the security query; only
        // loadWlanSecurity restores the form.
        replace2LoadLayout(getString(R.string.req_loading));
        HashMap<String, String> options = new HashMap<>();
        // Filters by this screen's id with page 1 and size 20; only the first entry of the result
        // is used.
        options.put("ids", wlanId + "");
        Observable<WlanListOutput> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class)
                .queryCloudWlan(1, 20, options);
        new HttpHelper()
                .observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<WlanListOutput>() {
                    @Override
                    public void onSucceed(WlanListOutput response) {
                        // An empty or missing list stops the chain here, so no security query is
                        // made and the form is never shown.
                        if (response == null || !ArrayUtils.isNotEmpty(response.lists)) {
                            replace2ErrorLayout(getString(R.string.req_loading_error));
                            return;
                        }
                        loadWlanSecurity(response.lists.get(0));
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        replace2ErrorLayout(errorMsg);
                    }
                });
    }

    /**
     * Looks up the security record by the network's security_id, with page 1 and size 1000. A
     * reply with or without entries still fills the form. Only a failed request shows the error
     * layout instead.
     */
    private void loadWlanSecurity(final WlanListInfoOutput wlanInfo) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", wlanInfo.security_id + "");
        Observable<SecurityListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class)
                .queryCloudWlanSecurity(1, 1000, hashMap);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<SecurityListOutput>() {
                    @Override
                    public void onSucceed(SecurityListOutput response) {
                        if (response != null && ArrayUtils.isNotEmpty(response.lists)) {
                            initData(wlanInfo, response.lists.get(0));
                        } else {
                            // A null record makes initData skip the whole encryption block, so the
                            // encryption spinner gets no entries and no listener.
                            initData(wlanInfo, null);
                        }
                        // Called after initData, so the form appears already filled.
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
     * Stores both records for the save path, then maps each field to its widget. Both flags are
     * compared with 1. For example, enable 1 checks switch_wifi, while 0 or any other value leaves
     * it unchecked.
     */
    private void initData(WlanListInfoOutput data, SecurityListInfoOutput securityInfo) {
        this.wlanInfo = data;
        this.securityInfo = securityInfo;
        if (data.type == 0) {  //  表示WIFI
            tv_ssid_enable.setText(getString(R.string.wifi_enable_title));
        } else {  // 表示有线局域网
            // Any type other than 0 is treated as wired, and the SSID and hidden-SSID rows are
            // removed from the layout.
            tv_ssid_enable.setText(getString(R.string.wifi_enable_title_lan));

            divider_ssid.setVisibility(View.GONE);
            rl_ssid.setVisibility(View.GONE);
            divider_hidden_ssid.setVisibility(View.GONE);
            rl_hidden_ssid.setVisibility(View.GONE);
        }

        // 之前的无线局域网开关情况
        int wlan_enable = data.enable;
        boolean wlanEnable = wlan_enable == 1;
        switch_wifi.setChecked(wlanEnable);

        // 无线局域网名称
        String name = data.name;
        wlan_name_info.setText(checkString(name));

        // SSID 账户名称
        String ssid = data.ssid;
        wlan_account_info.setText(checkString(ssid));

        // 加密算法
        if(securityInfo!=null) {
            // The stored key is filled in even when the mode is open, so choosing the second
            // spinner entry shows the old password.
            et_password.setText(checkString(securityInfo.encrypt_key));
            int encrypt_mode = securityInfo.encrypt_mode;
            int defaultIndex;
            // Only mode 0 maps to the first spinner entry with the password row hidden. Any other
            // mode, such as 5 written by saveConfig, maps to index 1 and shows the row.
            if (encrypt_mode == 0) {
                rl_password.setVisibility(View.GONE);
                defaultIndex = 0;
            } else {
                rl_password.setVisibility(View.VISIBLE);
                defaultIndex = 1;
            }
            // The listener keeps the password row in step with later user choices: index 0 hides
            // it and any other index shows it.
            initEncryptMode(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        rl_password.setVisibility(View.GONE);
                    } else {
                        rl_password.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            }, defaultIndex);
        }
        // 隐藏SSID
        int ssid_hidden_enable = data.ssid_hidden_enable;
        boolean ssidHiddenEnable = ssid_hidden_enable == 1;
        wlan_hidden_switch.setChecked(ssidHiddenEnable);

        // 转发类型
        int forwarding_type = data.forwarding_type;
        // The stored forwarding value is turned into a spinner index by
        // NetStringHelper.ForwardingType.indexWithValue.
        initForwardingType(null, forwarding_type);
    }

    /**
     * Fills the forwarding spinner with three labels in a fixed order. saveConfig turns the
     * selected index back into a value with getValueWithIndex, so this order and the helper's
     * index mapping together decide what is saved.
     */
    private void initForwardingType(AdapterView.OnItemSelectedListener listener, int defauleValue) {
        ArrayList<String> forwardingTypeList = new ArrayList<>();
        forwardingTypeList.add(NetStringHelper.ForwardingType.getTypeDesc(this, NetStringHelper.ForwardingType.focus_forwarding));
        forwardingTypeList.add(NetStringHelper.ForwardingType.getTypeDesc(this, NetStringHelper.ForwardingType.local_forwarding_NAT));
        forwardingTypeList.add(NetStringHelper.ForwardingType.getTypeDesc(this, NetStringHelper.ForwardingType.local_forwarding_transparent));
        int indexWithValue = NetStringHelper.ForwardingType.indexWithValue(defauleValue);
        spinner_forwarding_type.attachDataSource(forwardingTypeList);
        spinner_forwarding_type.setSelectedIndex(indexWithValue);
    }

    /**
     * Two entries: index 0 is open and index 1 is WPA-PSK/WPA2-PSK. saveConfig reads only the
     * index, turning 0 into encrypt_mode 0 and 1 into encrypt_mode 5.
     */
    private void initEncryptMode(AdapterView.OnItemSelectedListener listener, int index) {
        ArrayList<String> encryptModeList = new ArrayList<>();
        encryptModeList.add(NetStringHelper.EncryptMode.getModeDesc(this, NetStringHelper.EncryptMode.open));
        encryptModeList.add(NetStringHelper.EncryptMode.getModeDesc(this, NetStringHelper.EncryptMode.wpa_psk_or_wpa2_psk));
        // A null listener leaves any earlier listener on the spinner in place.
        if(listener!=null){
            spinner_encrypt_algorithm.setOnItemSelectedListener(listener);
        }
        spinner_encrypt_algorithm.attachDataSource(encryptModeList);
        spinner_encrypt_algorithm.setSelectedIndex(index);
    }

    /**
     * Checks fields in a fixed order and shows one message at the first failure: name, then SSID,
     * then the password only when index 1 is selected. The password must pass
     * StringUtils.isLetterAndNumber and be 8 to 31 characters long. With an open network the
     * password text is still read and passed on, with encrypt_mode 0.
     */
    private void saveConfig() {
        if (wlanInfo == null) {
            return;
        }
        String wlanName = wlan_name_info.getText().toString();
        String wlanAccount = wlan_account_info.getText().toString();
        int ssid_hidden_enable;
        boolean ssidHidden = wlan_hidden_switch.isChecked();
        if (ssidHidden) {
            ssid_hidden_enable = 1;
        } else {
            ssid_hidden_enable = 0;
        }
        // The spinner index is turned back into the server's forwarding value, the reverse of
        // indexWithValue in initForwardingType.
        int forwaringType = NetStringHelper.ForwardingType.getValueWithIndex(spinner_forwarding_type.getSelectedIndex());
        // The VLAN id is not editable here. The loaded value is passed through as an int, turned
        // into a String, and parsed back to an int before sending.
        int vlan_id = wlanInfo.vlan_id;
        if (TextUtils.isEmpty(wlanName)) {
            showMsg(getString(R.string.name_is_empty), false);
        } else if (TextUtils.isEmpty(wlanAccount)) {
            showMsg(getString(R.string.ssid_is_empty), false);
        } else {
            int selectedIndex = spinner_encrypt_algorithm.getSelectedIndex();
            boolean isOpenNetwork;
            if (selectedIndex == 0) {
                // 不加密
                isOpenNetwork = true;
            } else {
                isOpenNetwork = false;
            }
            String password = et_password.getText().toString();
            int encrypt_mode = 0;
            if (!isOpenNetwork) {
                if (TextUtils.isEmpty(password)) {
                    showMsg(getString(R.string.password_is_empty), false);
                    return;
                }
                if (!StringUtils.isLetterAndNumber(password)) {
                    showMsg(getString(R.string.password_format_error), false);
                    return;
                }
                // Bounds are inclusive: "abc12345" with 8 characters passes, a 7-character or a
                // 32-character password is rejected.
                if (password.length() < 8 || password.length() > 31) {
                    showMsg(getString(R.string.wifi_psw_error_hint), false);
                    return;
                }
                // 5 is the only non-open mode this screen writes; initData maps any non-zero mode
                // back to index 1.
                encrypt_mode = 5;
            }

            queryDefaultWlan(wlanName, wlanAccount, ssid_hidden_enable, forwaringType, vlan_id, encrypt_mode, password);
        }
    }

    /**
     * Shows the saving dialog and lists networks flagged default=1, with page 1 and size 1000. It
     * uses two passes. First it checks whether any default network shares this network's
     * security_id. Then it checks whether this network is itself a default. Either match, or no
     * loaded securityInfo, sends the save through queryHasSecurity. Otherwise the loaded security
     * record is edited directly. Example: this network has id 7 and security_id 3, and a default
     * network with id 2 also has security_id 3; the first pass matches, so the record named
     * "app_7" is used.
     */
    private void queryDefaultWlan(final String wlanName, final String wlanAccount,
                                  final int ssid_hidden_enable, final int forwaringType,
                                  final int vlan_id, final int encrypt_mode, final String password) {
        showLoadingDialog(getString(R.string.req_saving));
        HashMap<String, String> options = new HashMap<>();
        options.put("default", "1");
        Observable<WlanListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class)
                .queryCloudWlan(1, 1000, options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<WlanListOutput>() {
                    @Override
                    protected void onSucceed(WlanListOutput response) {
                        boolean isDefault = false;
                        if (response != null && ArrayUtils.isNotEmpty(response.lists)) {
                            for (WlanListInfoOutput listInfoOutput : response.lists) {
                                // This also matches when this network itself is in the default
                                // list, since it shares its own security_id.
                                if (listInfoOutput.security_id == wlanInfo.security_id) {
                                    isDefault = true;
                                }
                            }
                        }
                        if (isDefault) {
                            queryHasSecurity(wlanName, wlanAccount, ssid_hidden_enable, forwaringType, vlan_id, encrypt_mode, password);
                            return;
                        }
                        // Reset so that the second pass, which matches by network id, is decided
                        // on its own.
                        isDefault = false;
                        if (response != null && ArrayUtils.isNotEmpty(response.lists)) {
                            for (WlanListInfoOutput listInfoOutput : response.lists) {
                                if (listInfoOutput.id == wlanInfo.id) {
                                    isDefault = true;
                                }
                            }
                        }
                        if (isDefault || securityInfo == null) {
                            // 表示是默认的wlan, or the security query at load time returned no entry
                            queryHasSecurity(wlanName, wlanAccount, ssid_hidden_enable, forwaringType, vlan_id, encrypt_mode, password);
                        } else {
                            // Non-default path: the loaded securityInfo is reused and edited in
                            // place.
                            configWlan(securityInfo, String.valueOf(wlanInfo.id), wlanName, wlanAccount, String.valueOf(vlan_id), ssid_hidden_enable, forwaringType, password, encrypt_mode);
                        }
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        // On failure nothing has been changed on the server, and the screen stays
                        // open with the form values intact.
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        showMsg(errorMsg, false);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Looks for a security record named "app_" plus the network id, with page 1 and size 20. If
     * none exists, one is created. If one is found, the network is first pointed at that record's
     * id, and only after that succeeds are the mode and key written into the record by
     * configSecurity.
     */
    private void queryHasSecurity(final String wlanName, final String wlanAccount,
                                  final int ssid_hidden_enable, final int forwaringType, final int vlan_id,
                                  final int encrypt_mode, final String password) {
        HashMap<String, String> options = new HashMap<>();
        options.put("name", "app_" + wlanInfo.id);
        Observable<SecurityListOutput> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class)
                .queryCloudWlanSecurity(1, 20, options);
        new HttpHelper()
                .observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<SecurityListOutput>() {
                    @Override
                    public void onSucceed(SecurityListOutput response) {
                        if (response == null || !ArrayUtils.isNotEmpty(response.lists)) {
                            // 需要创建Wlan的安全对象
                            createWlanSecurity(wlanName, wlanAccount, ssid_hidden_enable, forwaringType, vlan_id, encrypt_mode, password);
                            return;
                        }
                        // Only the first match is used when several records share the name.
                        final SecurityListInfoOutput securityInfoOutput = response.lists.get(0);

                        configWlanWith(String.valueOf(wlanInfo.id), wlanName, wlanAccount, String.valueOf(vlan_id), ssid_hidden_enable, forwaringType, securityInfoOutput.id, new ConfigWlanCallBack() {
                            @Override
                            public void success() {
                                // The record from this query, not the loaded securityInfo, gets
                                // the new mode and key.
                                configSecurity(securityInfoOutput, securityInfoOutput.id, password, encrypt_mode);
                            }

                            @Override
                            public void failed() {
                                hideLoadingDialog();
                            }
                        });

                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        showMsg(errorMsg, false);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Creates the "app_" plus network id record already holding the new mode and password, so this
     * branch makes no modifyWlanSecurity call. The add response is not read. The new record's id
     * is found by querying its name, then configWlanWith links the network to it. If a later step
     * fails, the next save finds this record by name in queryHasSecurity and updates it instead of
     * adding another.
     */
    private void createWlanSecurity(final String wlanName, final String wlanAccount, final int ssid_hidden_enable, final int forwaringType,
                                    final int vlan_id, int encrypt_mode, String password) {
        final SecurityAddInput input = new SecurityAddInput();
        input.name = "app_" + wlanInfo.id;
        input.encrypt_mode = encrypt_mode;
        input.enable_radius_account = 0;
        // 3 is also the value configSecurity falls back to when a stored algorithm lies outside 1
        // to 3.
        input.encrypt_algorithm = 3;
        input.encrypt_key = password;
        Observable<String> observable = RetrofitHelper.tokenCreate(NetCloudService.class).addCloudWlanSecurity(input);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String response) {
                        // 保存安全策略后需要关联到此局域网上
                        HashMap<String, String> options = new HashMap<>();
                        // The same name built above is used to find the record just added.
                        options.put("name", input.name);
                        Observable<SecurityListOutput> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class)
                                .queryCloudWlanSecurity(1, 20, options);
                        new HttpHelper()
                                .observable(deviceObservable)
                                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                                .subscriber(new ProgressSubscriber<SecurityListOutput>() {
                                    @Override
                                    public void onSucceed(SecurityListOutput response) {
                                        // An add that reported success but cannot be found by name
                                        // ends the save with the generic saving-error message.
                                        if (response == null || !ArrayUtils.isNotEmpty(response.lists)) {
                                            showMsg(getString(R.string.req_saving_error), false);
                                            hideLoadingDialog();
                                            return;
                                        }
                                        final SecurityListInfoOutput securityInfo = response.lists.get(0);
                                        configWlanWith(String.valueOf(wlanInfo.id), wlanName, wlanAccount,
                                                String.valueOf(vlan_id), ssid_hidden_enable, forwaringType,
                                                securityInfo.id, new ConfigWlanCallBack() {
                                                    @Override
                                                    public void success() {
                                                        // Only a successful link to the new record leads to
                                                        // the finish page; on failure the screen stays open.
                                                        gotoApWlanConfigPage();
                                                        hideLoadingDialog();
                                                    }

                                                    @Override
                                                    public void failed() {
                                                        hideLoadingDialog();
                                                    }
                                                });
                                    }

                                    @Override
                                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                                        super.onFailed(httpCode, retCode, errorMsg, e);
                                        showMsg(errorMsg, false);
                                        hideLoadingDialog();
                                    }
                                });
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        showMsg(errorMsg, false);
                        hideLoadingDialog();
                    }
                });

    }

    /**
     * Copies the switch state and the edited fields into wlanInfo before the request, so the
     * in-memory record keeps the edits even if the request fails. vslanId is the id sent to
     * modifyWlan. The callback is optional and lets the caller chain the next step.
     */
    private void configWlanWith(String vslanId, final String wlanName, final String wlanAccount,
                                String vlan_id, final int ssid_hidden_enable, final int forwaringType,
                                String security_id, final ConfigWlanCallBack callback) {
        showLoadingDialog(getString(R.string.updating));
        boolean enable = switch_wifi.isChecked();
        // Enable is taken from the switch at save time, not from the loaded value.
        if (enable) {
            wlanInfo.enable = 1;
        } else {
            wlanInfo.enable = 0;
        }
        wlanInfo.name = wlanName;
        wlanInfo.ssid = wlanAccount;
        wlanInfo.vlan_id = Integer.parseInt(vlan_id);
        try {
            // For example, "12" becomes 12L. A non-numeric id is logged and the previous
            // security_id is kept, so the network keeps its old link.
            wlanInfo.security_id = Long.parseLong(security_id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        wlanInfo.ssid_hidden_enable = ssid_hidden_enable;
        wlanInfo.forwarding_type = forwaringType;
        NewNetworkHelper.modifyWlan(lifecycleSubject, vslanId, wlanInfo, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object responseData) {
                // The success message and dialog dismissal come before the callback, which may
                // start the next request.
                showMsg(getString(R.string.subnet_edit_success), true);
                hideLoadingDialog();
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void onGetFailed(String errorMsg) {
                showMsg(errorMsg, false);
                LogUtil.d("onGetFailed:" + errorMsg);
                hideLoadingDialog();
                if (callback != null) {
                    callback.failed();
                }
            }
        });
    }

    /**
     * Lets callers chain a step after the network update. Callers use success to go on to
     * configSecurity or the finish page, and failed to close the dialog.
     */
    public interface  ConfigWlanCallBack {
        void success();
        void failed();
    }

    /**
     * Passes the network id under "net_wlan" and hands off to NewNetworkWlanFinishActivity through
     * readyGoThenFinish.
     */
    private void gotoApWlanConfigPage() {
        Bundle bun = new Bundle();
        bun.putInt("net_wlan", wlanInfo.id);
        readyGoThenFinish(NewNetworkWlanFinishActivity.class, bun);
        hideLoadingDialog();
    }

    /**
     * Makes the same field changes as configWlanWith, but shows no dialog of its own and takes no
     * callback. The saving dialog from queryDefaultWlan stays up until configSecurity finishes or
     * a step fails. The link is set to querySecurity.id, and queryDefaultWlan passes the loaded
     * securityInfo here, so both names refer to the same record.
     */
    private void configWlan(final SecurityListInfoOutput querySecurity, String vslanId, final String wlanName, final String wlanAccount,
                            String vlan_id, final int ssid_hidden_enable, final int forwaringType,
                            final String password, final int encrypt_mode) {
        wlanInfo.name = wlanName;
        wlanInfo.ssid = wlanAccount;
        wlanInfo.vlan_id = Integer.parseInt(vlan_id);
        try {
            wlanInfo.security_id = Long.parseLong(querySecurity.id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        wlanInfo.ssid_hidden_enable = ssid_hidden_enable;
        wlanInfo.forwarding_type = forwaringType;
        boolean checked = switch_wifi.isChecked();
        if (checked) {
            wlanInfo.enable = 1;
        } else {
            wlanInfo.enable = 0;
        }

        NewNetworkHelper.modifyWlan(lifecycleSubject, vslanId, wlanInfo, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object responseData) {
                showMsg(getString(R.string.subnet_edit_success), true);
                // The security record is updated only after the network update succeeds. If that
                // second step fails, the network change is already saved.
                configSecurity(securityInfo, securityInfo.id, password, encrypt_mode);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                showMsg(errorMsg, false);
                LogUtil.d("onGetFailed:" + errorMsg);
                // On failure the security step is skipped and the screen stays open.
                hideLoadingDialog();
            }
        });

    }

    /**
     * Changes the given record in place, setting its mode and key, and sends it under securityId.
     * An algorithm outside 1 to 3 becomes 3: for example, 0 becomes 3 while 2 is kept. Success
     * opens the finish page; failure shows the message and leaves the screen open.
     */
    private void configSecurity(SecurityListInfoOutput securityInfo, String securityId, final String password, final int encrypt_mode) {
        securityInfo.encrypt_mode = encrypt_mode;
        securityInfo.encrypt_key = password;
        if (securityInfo.encrypt_algorithm < 1 || securityInfo.encrypt_algorithm > 3) {
            securityInfo.encrypt_algorithm = 3;
        }

        NewNetworkHelper.modifyWlanSecurity(lifecycleSubject, securityId, securityInfo, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object responseData) {
                gotoApWlanConfigPage();
                hideLoadingDialog();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                showMsg(errorMsg, false);
                hideLoadingDialog();
            }
        });

    }
}
