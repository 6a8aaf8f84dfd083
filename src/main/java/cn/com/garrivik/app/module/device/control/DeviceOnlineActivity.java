/*
 * Lets the user pick an AP device and optionally a broadband account, then opens the AP online
 * screen configured to match. Picks arrive as event-bus messages handled in onEventMainThread,
 * which stores them in onlineBean and accountBean and redraws the summary via setDeviceInfo. The
 * online button calls goOnlinePage, which refuses to proceed without a device. Otherwise it
 * queries the cloud for that device's details by MAC and forwards them to DeviceApOnlineActivity
 * with a set_wan_type of 1 (no account) or 2 (account).
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.module.device.bean.OnlineAccountBean;
import cn.com.garrivik.app.module.device.bean.OnlineDeviceBean;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import rx.Observable;

/**
 * ap设置上网
 */
public class DeviceOnlineActivity extends BaseAppActivity {

    public static final String TAG = DeviceOnlineActivity.class.getSimpleName();
    @BindView(R.id.choose_tx)
    TextView chooseTx;
    @BindView(R.id.choose_ssid)
    TextView chooseSsid;
    @BindView(R.id.choose_mac)
    TextView chooseMac;
    @BindView(R.id.choose_layout)
    RelativeLayout chooseLayout;
    @BindView(R.id.choose_account)
    TextView chooseAccountTx;
    @BindView(R.id.set_account)
    RelativeLayout setAccount;
    @BindView(R.id.set_account_tx)
    TextView setAccountTx;
    @BindView(R.id.bt_online)
    Button bt_online;
    /**
     * Set only by event 267; its mac is required by goOnlinePage.
     */
    private OnlineDeviceBean onlineBean;
    /**
     * Set by event 211; null means the next screen gets set_wan_type 1 instead of an account.
     */
    private OnlineAccountBean accountBean;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        if (event.eventCode == 267) {
            // The payload is type-checked, so a missing or foreign object leaves the current
            // device unchanged.
            if (event.obj != null && event.obj instanceof OnlineDeviceBean) {
                onlineBean = (OnlineDeviceBean) event.obj;
                setDeviceInfo();
            }
        } else if (event.eventCode == 211) {
            // Unlike 267, the payload is assigned with a plain cast, so a null payload clears any
            // previously chosen account.
            accountBean = (OnlineAccountBean) event.obj;
            setDeviceInfo();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_online;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.device_account_online_title), 1);
    }


    @Override
    protected void setListener() {
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyGo(DeviceSelectActivity.class);
            }
        });


        setAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyGo(DeviceOnlineAccountActivity.class);
            }
        });
        bt_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goOnlinePage();
            }
        });
    }

    @Override
    public void loadNetData() {

    }


    private void goOnlinePage() {

        // Without a device there is no MAC to query, so only a message is shown and no request is
        // sent.
        if (onlineBean == null) {
            //请选择设备
            showMsg(getString(R.string.please_select_device), false);
        } else {
            showLoadingDialog(getString(R.string.loading_data));
            // The request goes through sendHttpRequestAutoCancel; the loading dialog opened above
            // is hidden in both the success and failure callbacks.
            Observable<ApCloudInfoOutput> observable = RetrofitHelper.tokenCreate(ApCloudService.class).queryCloudApsInfo(onlineBean.mac, 0, 2);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<ApCloudInfoOutput>() {

                @Override
                protected void onSucceed(ApCloudInfoOutput response) {
                    // A null response hides the dialog without navigating.
                    if (response != null) {
                        Bundle bun = new Bundle();

                        bun.putString("apMac", response.mac);
                        bun.putString("ap_ip", response.priv_ip);
                        bun.putParcelableArrayList("wlan_objs", response.wlan_objs);
                        bun.putParcelableArrayList("wlan_objs_all", response.wlans);

                        // Example: with no account event received, the bundle carries set_wan_type
                        // 1 and no onlineAccount; after event 211 it carries 2 plus the bean.
                        if (accountBean == null) {//直接开启上网
                            bun.putInt("set_wan_type", 1);
                        } else {//设置帐号上网
                            bun.putParcelable("onlineAccount", accountBean);
                            bun.putInt("set_wan_type", 2);
                        }
                        readyGo(DeviceApOnlineActivity.class, bun);
                    }
                    hideLoadingDialog();
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    showMsg(errorMsg, false);
                    hideLoadingDialog();
                }

            });
        }
    }

    /**
     * 刷新设备信息
     */
    private void setDeviceInfo() {
        // Each part is drawn only once its bean is set, so one event does not blank the other's
        // text.
        if (onlineBean != null) {
            chooseSsid.setText(onlineBean.name);
            chooseMac.setText(onlineBean.mac);
        }
        if (accountBean != null) {
            chooseAccountTx.setText(accountBean.name);
        }

    }
}
