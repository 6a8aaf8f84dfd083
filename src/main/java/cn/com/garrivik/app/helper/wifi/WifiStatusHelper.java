/*
 * Tracks Wi-Fi changes through a BroadcastReceiver and offers static lookups of the current
 * connection. register builds a WifiReceiver, keeps it in a field and registers it on the given
 * context. unRegister unregisters that stored receiver, so the two calls should use the same
 * context and come in pairs. The receiver is an inner class and reads the helper's
 * wifiStatusListener on each broadcast, so the listener may be set or replaced before or after
 * register. getCurrentWifiName picks its source by API level and then normalises the name.
 */
package cn.com.garrivik.app.helper.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.garrivik.app.R;

public class WifiStatusHelper {


    private WifiStatusListener wifiStatusListener;

    private WifiReceiver wifiReceiver;

    /**
     * 注册wifi广播接收器
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//wifi连接或者断开
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi打开或者关闭
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//判断网络连接是wifi还是3g
        wifiReceiver = new WifiReceiver();
        context.registerReceiver(wifiReceiver, filter);
    }

    /**
     * 反注册wifi广播接收器
     */
    public void unRegister(Context context) {
        // Guards against unRegister being called before any register.
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
        }
    }


    public void setWifiStatusListener(WifiStatusListener wifiStatusListener) {
        this.wifiStatusListener = wifiStatusListener;
    }

    /**
     * wifi状态广播接收器
     */
    public class WifiReceiver extends BroadcastReceiver {

        private static final String TAG = "wifiReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            //wifi连接或者断开的广播
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Only DISCONNECTED and CONNECTED map to listener statuses (2 and 1). Intermediate
                // states such as CONNECTING produce no callback.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {//wifi断开
                    if (wifiStatusListener != null) {
                        wifiStatusListener.onStatusChanged(WifiStatusListener.STATUS_DISCONNECTED);
                    }
                    Log.i(TAG, "wifi断开");
                } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {//wifi连接上了
                    if (wifiStatusListener != null) {
                        wifiStatusListener.onStatusChanged(WifiStatusListener.STATUS_CONNECTED);
                    }
                }
            }

            //wifi打开与关闭的广播
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra defaults to WIFI_STATE_DISABLED and so is reported as
                // STATUS_CLOSE. The ENABLING, DISABLING and UNKNOWN states are ignored.
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                    if (wifiStatusListener != null) {
                        wifiStatusListener.onStatusChanged(WifiStatusListener.STATUS_CLOSE);
                    }
                    Log.i(TAG, "系统关闭wifi");
                } else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                    Log.i(TAG, "系统开启wifi");
                    if (wifiStatusListener != null) {
                        wifiStatusListener.onStatusChanged(WifiStatusListener.STATUS_OPEN);
                    }
                }
            }
        }
    }

    /**
     * 获取当前连接的wifi信息
     */
    public static WifiInfo getCurrentWifiInfo(Context context) {
        // Returns null when context is null or the WifiManager service is unavailable. The
        // application context is used for the service lookup.
        WifiManager mWifi = null;
        WifiInfo wifiInfo = null;
        if (null != context) {
            mWifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (null != mWifi) {
                wifiInfo = mWifi.getConnectionInfo();
            }
        }
        return wifiInfo;
    }

    /**
     * 获取当前连接的wifi的名称
     */
    public static String getCurrentWifiName(Context context) {

        String wifiName = null;

        // API 27 and above take the name from the active network's extra info, read only while a
        // network is connected. API 26 and below read the SSID from WifiInfo.
        if (android.os.Build.VERSION.SDK_INT > 26) {

            ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            assert connManager != null;
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                wifiName = activeNetInfo.getExtraInfo();
            }
        } else {

            WifiInfo wifiInfo = getCurrentWifiInfo(context);
            if (null != wifiInfo) {
                if (!TextUtils.isEmpty(wifiInfo.getSSID())) {
                    wifiName = wifiInfo.getSSID();
                }
            }
        }

        // Normalises the name. The literal <unknown ssid> becomes the hidden_ssid string resource,
        // and a name wrapped in double quotes loses them: Office with its quotes (8 characters)
        // becomes Office via substring(1, 7). A null or empty name is returned unchanged.
        if (!TextUtils.isEmpty(wifiName)) {
            if ("<unknown ssid>".equals(wifiName)) {
                wifiName = context.getString(R.string.hidden_ssid);
            } else {
                if (wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
                    wifiName = wifiName.substring(1, wifiName.length() - 1);
                }
            }
        }
        return wifiName;
    }

}
