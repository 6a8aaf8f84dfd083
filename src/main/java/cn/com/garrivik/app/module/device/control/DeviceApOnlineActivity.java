/*
 * Drives a three-row step list through a state machine held in state. A button click starts the
 * ping, and the ping's end runs the AP setup on an io thread. The setup result, handled on the
 * main thread, starts a cloud poll that reschedules itself with a timer until success, failure or
 * timeout. Every async callback first checks state, so a result arriving after the flow has moved
 * on is ignored. fail is the single way into FAILD, and it re-enables the button so a click
 * restarts from step 0.
 */
package cn.com.garrivik.app.module.device.control;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.http.bean.ParseBean;
import cn.com.garrivik.app.common.http.helper.OkHttpUtil;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.module.device.adapter.TimeViewAdapter;
import cn.com.garrivik.app.module.device.bean.OnlineAccountBean;
import cn.com.garrivik.app.module.device.bean.ap.ApNetSettingBean;
import cn.com.garrivik.app.module.device.bean.StaticConfigBean;
import cn.com.garrivik.app.module.device.config.OnLineStateAP;
import cn.com.garrivik.app.module.device.model.TimeViewModel;
import cn.com.garrivik.app.util.MacUtil;
import cn.yw.library.helper.PingHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * AP 上网：显示所选的上网方式和 AP 的 WiFi，然后逐步设置并检测 AP 是否上线。
 * Extras from DeviceOnlineActivity / DeviceOnlineModeActivity: apMac, ap_ip, wlan_objs, wlan_objs_all,
 * set_wan_type (1 DHCP, 2 PPPoE with onlineAccount, 3 static IP with staticConfig).
 * Steps: ping the AP from the phone (GET_IP_CHECK) at its private address, or at the phone's Wi-Fi
 * gateway when it has none yet (the phone is on the AP's Wi-Fi); then, on the AP's local web API
 * (UrlUtil), log in, read its info, set its WAN from the chosen mode and point it at the cloud; then
 * poll the AP's cloud record every few seconds until it has a public address (SET_WAN_CHECK) and is
 * online, status 3 (SET_CONTROL_CHECK); the poll gives up after CHECK_SECONDS.
 */
public class DeviceApOnlineActivity extends BaseAppActivity {

    /**
     * Matches the 300 s progress bar of TimeViewAdapter.
     */
    private static final int CHECK_SECONDS = 300;
    /**
     * Delay between one cloud query's result and the next query, not a fixed rate; with
     * CHECK_SECONDS at 300 this allows at most about 60 queries, fewer when each request takes
     * time.
     */
    private static final int POLL_SECONDS = 5;
    /**
     * Cloud status value that checkAp treats as online; any other value keeps the poll going.
     */
    private static final int STATUS_ONLINE = 3;
    /**
     * Passed as the tag of every OkHttpUtil request made in setUpApSync.
     */
    private static final String TAG = "DeviceApOnlineActivity";
    /**
     * AP 本地管理账号
     */
    private static final String AP_USER = "admin";
    private static final String AP_PASSWORD = "admin";

    private String apMac;
    private String apIp;
    /**
     * AP 本地 web 接口的地址：AP 的私网地址，或手机所连 AP WiFi 的网关
     */
    private String gateway;
    private ArrayList<ApCloudInfoOutput.WlanObjsOutput> wlanObjs;
    private ArrayList<ApCloudInfoOutput.WlansOutput> wlans;
    /**
     * Selects which WAN fields are sent and which mode text is shown; any value other than 2 or 3
     * is shown as DHCP.
     */
    private int wanType;
    /**
     * Only read when wanType is 2; if it is null, the mode text falls back to DHCP and the WAN
     * request carries only the type.
     */
    private OnlineAccountBean account;
    /**
     * Only read when wanType is 3; if it is null, the same fallback applies as for account.
     */
    private StaticConfigBean staticConfig;

    private TextView tvHint;
    private Button btNextStep;
    private final ArrayList<TimeViewModel> steps = new ArrayList<>();
    private TimeViewAdapter adapter;

    /**
     * Current step of the flow; callbacks compare against it to drop late results, and the button
     * reads it to choose between finish and start.
     */
    private OnLineStateAP state = OnLineStateAP.INIT;
    private PingHelper pingHelper;
    /**
     * Pending timer for the next cloud query; replaced on each reschedule and cancelled in
     * onDestroy.
     */
    private Subscription pollSubscription;
    /**
     * Wall-clock milliseconds when polling began; the CHECK_SECONDS limit is measured from here
     * across all polls.
     */
    private long checkStart;

    @Override
    protected void getBundleExtras(Bundle extras) {
        apMac = extras.getString("apMac");
        apIp = extras.getString("ap_ip");
        wlanObjs = extras.getParcelableArrayList("wlan_objs");
        wlans = extras.getParcelableArrayList("wlan_objs_all");
        wanType = extras.getInt("set_wan_type", 1);
        account = extras.getParcelable("onlineAccount");
        staticConfig = extras.getParcelable("staticConfig");
        // The AP's private address wins; only when it is empty is the phone's current DHCP gateway
        // used.
        gateway = apIp;
        if (TextUtils.isEmpty(gateway)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
            // A gateway of 0 means no DHCP lease is reported, so gateway stays empty and
            // startCheck fails step 0 at once. formatIpAddress reads the int low byte first, so
            // 0x0101A8C0 becomes 192.168.1.1.
            if (dhcpInfo != null && dhcpInfo.gateway != 0) {
                gateway = Formatter.formatIpAddress(dhcpInfo.gateway);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_ap_online;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        btNextStep = (Button) view.findViewById(R.id.bt_nextStep);
        ((TextView) view.findViewById(R.id.tv_wan_mode)).setText(wanDescription());
        ((TextView) view.findViewById(R.id.tv_ap_wifi)).setText(getString(R.string.ap_online_wifi_hint, ssids()));
        // Rows are indexed 0, 1, 2 in this order, and setStep and fail refer to them by these
        // indexes.
        steps.add(step(getString(R.string.ap_online_step_reach, checkString(gateway))));
        steps.add(step(getString(R.string.ap_online_step_wan)));
        steps.add(step(getString(R.string.ap_online_step_cloud)));
        adapter = new TimeViewAdapter(this, steps);
        ((ListView) view.findViewById(R.id.lv_steps)).setAdapter(adapter);
    }

    /**
     * A fresh row starts in NONE; its status changes later only through setStep, startCheck or
     * onDestroy.
     */
    private static TimeViewModel step(String text) {
        TimeViewModel model = new TimeViewModel();
        model.status = TimeViewModel.STATUS.NONE;
        model.timeContent = text;
        return model;
    }

    private String wanDescription() {
        if (wanType == 2 && account != null) {
            return getString(R.string.ap_online_mode_pppoe, account.name);
        } else if (wanType == 3 && staticConfig != null) {
            String dns = TextUtils.isEmpty(staticConfig.dns2) ? staticConfig.dns1 : staticConfig.dns1 + ", " + staticConfig.dns2;
            return getString(R.string.ap_online_mode_static, staticConfig.ip, staticConfig.mask, staticConfig.gateway, dns);
        }
        return getString(R.string.ap_online_mode_dhcp);
    }

    /**
     * SSIDs the phone can join to reach the AP: the broadcast ones first, then the WLAN names.
     */
    private String ssids() {
        // LinkedHashSet keeps first-seen order and drops duplicates, so a WLAN name equal to a
        // broadcast SSID appears once, in the SSID's position.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        if (wlans != null) {
            for (ApCloudInfoOutput.WlansOutput wlan : wlans) {
                if (!TextUtils.isEmpty(wlan.ssid)) {
                    names.add(wlan.ssid);
                }
            }
        }
        if (wlanObjs != null) {
            for (ApCloudInfoOutput.WlanObjsOutput wlan : wlanObjs) {
                if (!TextUtils.isEmpty(wlan.name)) {
                    names.add(wlan.name);
                }
            }
        }
        // With no names at all, the hint shows "-".
        return names.isEmpty() ? "-" : TextUtils.join(", ", names);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.device_online_title), 1);
        btNextStep.setText(getString(R.string.start_online));
    }

    @Override
    protected void setListener() {
        btNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a check runs, state is none of these values, so clicks do nothing; the
                // button is also disabled then.
                if (state == OnLineStateAP.SUCCEED) {
                    finish();
                } else if (state == OnLineStateAP.INIT || state == OnLineStateAP.FAILD) {
                    startCheck();
                }
            }
        });
    }

    @Override
    public void loadNetData() {

    }

    private void setStep(int index, TimeViewModel.STATUS status) {
        steps.get(index).status = status;
        adapter.notifyDataSetChanged();
    }

    private void startCheck() {
        // Resets every row so a retry after failure starts from a clean list; the adapter is
        // notified by the setStep call below.
        for (int i = 0; i < steps.size(); i++) {
            steps.get(i).status = TimeViewModel.STATUS.NONE;
        }
        btNextStep.setEnabled(false);
        tvHint.setText("");
        state = OnLineStateAP.GET_IP_CHECK;
        setStep(0, TimeViewModel.STATUS.RUNNING);
        // Without an address there is nothing to ping, so step 0 fails before any network work
        // starts.
        if (TextUtils.isEmpty(gateway)) {
            fail(0, getString(R.string.ap_online_reach_failed));
            return;
        }
        // Sends three echo requests to the AP address; one reply line is enough to count as
        // reachable.
        pingHelper = new PingHelper.Builder().count(3).host(gateway).build();
        pingHelper.setOnPingListener(new PingHelper.OnPingListener() {
            // 每行输出回调一次；收到过 "bytes from" 回复行才算连通
            private boolean replied;

            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String line) {
                // The |= keeps the flag set once any line shows a reply, even if later lines do
                // not.
                replied |= line != null && line.contains("bytes from");
            }

            @Override
            public void onError(String line) {
            }

            @Override
            public void onStop() {
                // Acts only while the flow is still in the reachability step.
                if (state != OnLineStateAP.GET_IP_CHECK) {
                    return;
                }
                if (replied) {
                    setUpAp();
                } else {
                    fail(0, getString(R.string.ap_online_reach_failed));
                }
            }
        });
        pingHelper.startPing();
    }

    /**
     * 在后台通过 AP 的本地接口设置 AP，成功后开始轮询云端。
     */
    private void setUpAp() {
        // setUpApSync blocks on several HTTP calls, so it runs on an io thread; the result is
        // handled on the main thread because it touches views.
        Observable.fromCallable(new Callable<String[]>() {
            @Override
            public String[] call() {
                return setUpApSync();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String[]>() {
                    @Override
                    public void call(String[] failed) {
                        // Drops the result if the flow has left the reachability step meanwhile.
                        if (state != OnLineStateAP.GET_IP_CHECK) {
                            return;
                        }
                        if (failed != null) {
                            // failed[0] is the step index as a string ("0", "1" or "2"), and
                            // failed[1] is the reason shown in the hint.
                            fail(Integer.parseInt(failed[0]), getString(R.string.ap_online_refused, failed[1]));
                            return;
                        }
                        setStep(0, TimeViewModel.STATUS.SUCCESS);
                        state = OnLineStateAP.SET_WAN_CHECK;
                        setStep(1, TimeViewModel.STATUS.RUNNING);
                        // The timeout counts from here, not from the button click, so ping and
                        // setup time are not part of the 300 s.
                        checkStart = System.currentTimeMillis();
                        queryAp();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any exception thrown by the background setup, such as a network error,
                        // is reported on step 0 as unreachable.
                        fail(0, getString(R.string.ap_online_reach_failed));
                    }
                });
    }

    /**
     * 登录 AP，读取 AP 信息，设置 WAN，指向云端。
     *
     * @return null when all went through, else the index of the step that failed and the AP's reason
     */
    private String[] setUpApSync() {
        HashMap<String, String> form = new HashMap<>();
        form.put("username", AP_USER);
        form.put("password", AP_PASSWORD);
        // Logs in to the AP's local web API with the fixed local account; a null result or a
        // non-success retCode stops the setup at step 0.
        ParseBean login = OkHttpUtil.requestFormPost(UrlUtil.getApLoginUrl(gateway), null, form, TAG);
        if (login == null || !login.retCodeSuccessful()) {
            return new String[]{"0", reason(login)};
        }
        HashMap<String, String> headers = new HashMap<>();
        // The login's Set-Cookie header is replayed as the Cookie header on every later request to
        // the AP.
        headers.put(OkHttpUtil.HTTP_COOKIE, String.valueOf(login.response.header("Set-Cookie")));
        ParseBean info = OkHttpUtil.requestFormGet(UrlUtil.getApBasicInfoUrl(gateway), headers, TAG);
        if (info == null || !info.retCodeSuccessful()) {
            return new String[]{"0", reason(info)};
        }
        ApCloudInfoOutput reached = GsonUtil.fromJson(info.data, ApCloudInfoOutput.class);
        // Catches the phone being on another AP's Wi-Fi: the reached AP's MAC must match apMac, as
        // judged by MacUtil.equalsMac.
        if (reached == null || !MacUtil.equalsMac(reached.mac, apMac)) {
            return new String[]{"0", getString(R.string.ap_online_other_ap, reached == null ? "-" : reached.mac)};
        }
        ApNetSettingBean wan = new ApNetSettingBean();
        // Maps the screen's 1/2/3 to the AP's 0/1/2, so DHCP is 0, PPPoE is 1 and static is 2.
        wan.type = wanType - 1;
        if (wanType == 2 && account != null) {
            wan.name = account.name;
            wan.psw = account.password;
        } else if (wanType == 3 && staticConfig != null) {
            wan.ip = staticConfig.ip;
            wan.netmastk = staticConfig.mask;
            wan.gateway = staticConfig.gateway;
            // For the AP, the two DNS servers are joined with a bare comma, unlike the ", " used
            // in the on-screen text.
            wan.dns = TextUtils.isEmpty(staticConfig.dns2) ? staticConfig.dns1 : staticConfig.dns1 + "," + staticConfig.dns2;
        }
        form.clear();
        form.put("type", String.valueOf(wan.type));
        // Only non-null fields are sent, so DHCP sends just type, and PPPoE sends type, name and
        // psw.
        String[][] fields = {{"name", wan.name}, {"psw", wan.psw}, {"ip", wan.ip}, {"netmastk", wan.netmastk},
                {"gateway", wan.gateway}, {"dns", wan.dns}};
        for (String[] field : fields) {
            if (field[1] != null) {
                form.put(field[0], field[1]);
            }
        }
        ParseBean wanResult = OkHttpUtil.requestFormPost(UrlUtil.getApWANInfoUrl(gateway), headers, form, TAG);
        if (wanResult == null || !wanResult.retCodeSuccessful()) {
            return new String[]{"1", reason(wanResult)};
        }
        form.clear();
        // Points the AP at the address UrlUtil.getOnlyIp returns; a failure here is charged to
        // step 2.
        form.put("ip", UrlUtil.getOnlyIp());
        ParseBean cloud = OkHttpUtil.requestFormPost(UrlUtil.getApCSPIpUrl(gateway), headers, form, TAG);
        if (cloud == null || !cloud.retCodeSuccessful()) {
            return new String[]{"2", reason(cloud)};
        }
        return null;
    }

    private String reason(ParseBean bean) {
        // Prefers retMsg and falls back to msg when retMsg is empty; a null bean means the AP gave
        // no answer at all.
        return bean == null ? getString(R.string.ap_online_reach_failed) : TextUtils.isEmpty(bean.retMsg) ? bean.msg : bean.retMsg;
    }

    private void queryAp() {
        // Reads this AP's cloud record; a failed request is treated like a record that is not
        // ready yet, so polling continues until the timeout.
        Observable<ApCloudInfoOutput> observable = RetrofitHelper.tokenCreate(ApCloudService.class).queryCloudApsInfo(apMac, 0, 2);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<ApCloudInfoOutput>() {
            @Override
            protected void onSucceed(ApCloudInfoOutput response) {
                checkAp(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                checkAp(null);
            }
        });
    }

    private void checkAp(ApCloudInfoOutput ap) {
        // Responses arriving after failure or success are ignored.
        if (state != OnLineStateAP.SET_WAN_CHECK && state != OnLineStateAP.SET_CONTROL_CHECK) {
            return;
        }
        // Both steps can complete in one response: a record that already has a public_ip and
        // status 3 moves through SET_CONTROL_CHECK to SUCCEED in a single call.
        if (ap != null && state == OnLineStateAP.SET_WAN_CHECK && !TextUtils.isEmpty(ap.public_ip)) {
            setStep(1, TimeViewModel.STATUS.SUCCESS);
            state = OnLineStateAP.SET_CONTROL_CHECK;
            setStep(2, TimeViewModel.STATUS.RUNNING);
        }
        if (ap != null && state == OnLineStateAP.SET_CONTROL_CHECK && ap.status == STATUS_ONLINE) {
            setStep(2, TimeViewModel.STATUS.SUCCESS);
            state = OnLineStateAP.SUCCEED;
            tvHint.setText(getString(R.string.ap_online_success));
            btNextStep.setText(getString(R.string.finish));
            btNextStep.setEnabled(true);
        } else if (System.currentTimeMillis() - checkStart >= CHECK_SECONDS * 1000L) {
            fail(state == OnLineStateAP.SET_WAN_CHECK ? 1 : 2, getString(R.string.ap_online_timeout));
        } else {
            // Cancels any earlier timer before scheduling, so at most one next query is pending.
            stopPoll();
            pollSubscription = Observable.timer(POLL_SECONDS, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            queryAp();
                        }
                    });
        }
    }

    private void fail(int stepIndex, String hint) {
        state = OnLineStateAP.FAILD;
        // Only the failing row turns ERROR; earlier rows keep SUCCESS and later rows keep NONE
        // until a retry resets them.
        setStep(stepIndex, TimeViewModel.STATUS.ERROR);
        tvHint.setText(hint);
        btNextStep.setText(getString(R.string.ap_online_retry));
        btNextStep.setEnabled(true);
    }

    private void stopPoll() {
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
            pollSubscription = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the poll timer, the ping and each row's progress timer so that none of them fire
        // after the activity is gone.
        stopPoll();
        if (pingHelper != null) {
            pingHelper.stopPing();
        }
        // 停止各步骤的进度计时
        for (TimeViewModel model : steps) {
            model.status = TimeViewModel.STATUS.NONE;
            if (model.timerHelper != null) {
                model.timerHelper.onDestroy();
            }
        }
        super.onDestroy();
    }
}
