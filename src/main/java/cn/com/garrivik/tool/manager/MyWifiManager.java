/*
 * Wraps the Android WifiManager in one shared instance that follows Wi-Fi connection state from
 * system broadcasts and passes changes on to listeners. getInstance builds it once from the
 * application context. The connecting and connected flags and the cached WifiInfo change only
 * after register has installed the inner receiver. That receiver turns network-state broadcasts
 * into connecting, connected and disconnect callbacks, and turns RSSI broadcasts into a refreshed
 * cached WifiInfo plus a signal-strength callback. The IP, MAC and network-id getters read that
 * cache, so they return fallback values until a CONNECTED or RSSI broadcast has filled it.
 */
package cn.com.garrivik.tool.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.yw.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyWifiManager {
    private static MyWifiManager instance;

    private WifiManager localWifiManager;
    /**
     * Cached snapshot, set on the first CONNECTED broadcast after a not-connected state and on
     * every RSSI broadcast. DISCONNECTED does not clear it, so the getters can still report the
     * last network.
     */
    private WifiInfo mWifiInfo;

    //监听广播是否连接上
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;
    //监听rssi改变
    private OnWifiRssiChangedListener onWifiRssiChangedListener;

    /**
     * Created lazily, either by addOnWifiConnectChangedListener or by the first broadcast.
     * Duplicates are not checked, so a listener added twice is called twice.
     */
    private ArrayList<OnWifiConnectChangedListener> listeners;
    private boolean connecting;
    private boolean connected;
    /**
     * Guards register so that the receiver is never registered twice while it is active.
     */
    private boolean register;

    /**
     * 获取当前连接WIFI对象
     */
    public WifiInfo getWifiInfo() {
        return localWifiManager.getConnectionInfo();
    }

    /**
     * 获取连接的DHCP对象
     */
    public DhcpInfo getDhcpInfo() {
        return localWifiManager.getDhcpInfo();
    }

    /**
     * With a null context, localWifiManager stays null, so every method that calls it depends on
     * getting a non-null context on the very first getInstance call.
     */
    private MyWifiManager(Context context) {
        if (context != null) {
            /**获取wifi服务*/
            localWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
    }

    /***
     * 获取MyWifiManager单例
     */
    public static MyWifiManager getInstance(Context context) {
        // Double-checked creation: the context is used only by the call that builds the instance,
        // and contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (MyWifiManager.class) {
                if (instance == null) {
                    instance = new MyWifiManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听器
     *
     * @param context 上下文
     */
    public void register(final Context context) {
        if (!register) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            // Each registration makes a new receiver, so its disConnected flag starts over at
            // true.
            networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
            context.registerReceiver(networkConnectChangedReceiver, intentFilter);
            register = true;
        }
    }

    /**
     * 注销监听器
     *
     * @param context 上下文
     */
    public void unRegister(final Context context) {
        if (networkConnectChangedReceiver != null && register) {
            context.unregisterReceiver(networkConnectChangedReceiver);
            // Clearing connected means the next CONNECTED broadcast after registering again
            // notifies listeners again. connecting and mWifiInfo are left as they were.
            connected = false;
            register = false;
        }
    }

    /**
     * 打开Wifi
     */
    public boolean openWifi() {
        return localWifiManager.setWifiEnabled(true);
    }

    /**
     * 设置RSSI变化监听器
     *
     * @param onWifiRssiChangedListener 接口
     */
    public void setOnWifiRssiChangedListener(OnWifiRssiChangedListener onWifiRssiChangedListener) {
        this.onWifiRssiChangedListener = onWifiRssiChangedListener;
    }

    /**
     * 添加连接监听
     *
     * @param onWifiConnectChangedListener 监听接口
     */
    public void addOnWifiConnectChangedListener(OnWifiConnectChangedListener onWifiConnectChangedListener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (onWifiConnectChangedListener != null) {
            listeners.add(onWifiConnectChangedListener);
        }
    }

    /**
     * 移除连接监听接口
     */
    public void removeOnWifiConnectChangedListener(OnWifiConnectChangedListener onWifiConnectChangedListener) {
        // ArrayList.remove(Object) removes only the first match, so a listener added twice still
        // gets one set of calls.
        if (listeners != null && listeners.size() > 0 &&
                onWifiConnectChangedListener != null && listeners.contains(onWifiConnectChangedListener)) {
            listeners.remove(onWifiConnectChangedListener);
        }
    }

    /**
     * WIFI连接改变监听器
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        /**
         * True while a disconnect has not yet been reported. It starts true so the first
         * DISCONNECTED broadcast notifies, and CONNECTED sets it back to true.
         */
        private boolean disConnected = true;

        @Override
        public void onReceive(Context context, Intent intent) {

            // With no connection listeners yet, the state and RSSI are still kept; no one is told
            // of a connection change.
            if (listeners == null) {
                listeners = new ArrayList<>();
            }

            String action = intent.getAction();

            //判断当前的wifi状态
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    // Example sequence CONNECTING, CONNECTED, DISCONNECTED, DISCONNECTED:
                    // listeners get connecting, then connected, then a single disConnect; the
                    // second DISCONNECTED is swallowed by disConnected.
                    switch (networkInfo.getState()) {
                        case CONNECTING:
                            for (OnWifiConnectChangedListener listener : listeners) {
                                // Listeners run before the flag is set, so isConnecting() called
                                // inside this callback still returns the previous value.
                                listener.connecting();
                            }
                            // Every other state clears this flag.
                            connecting = true;
                            break;
                        case CONNECTED:
                            connecting = false;
                            WifiInfo wifiInfo = localWifiManager.getConnectionInfo();
                            // A repeated CONNECTED broadcast while already connected sends no
                            // callback and does not refresh mWifiInfo here.
                            if (!connected) {
                                connected = true;
                                mWifiInfo = wifiInfo;
                                for (OnWifiConnectChangedListener listener : listeners) {
                                    listener.connected(wifiInfo);
                                }
                            }
                            disConnected = true;
                            break;
                        case DISCONNECTED:
                            connecting = false;
                            connected = false;
                            // connected is cleared on every DISCONNECTED, but listeners hear about
                            // it only once per connected period.
                            if (disConnected) {
                                disConnected = false;
                                for (OnWifiConnectChangedListener listener : listeners) {
                                    listener.disConnect();
                                }
                            }
                            break;
                        default:
                            connecting = false;
                            break;
                    }
                }
            }

            if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                // Reassigned on each RSSI broadcast, so the getters below follow the latest
                // connection info, which may be null.
                mWifiInfo = localWifiManager.getConnectionInfo();
                if (mWifiInfo != null) {
                    String bssid = mWifiInfo.getBSSID();
                    // The RSSI listener is called only when the connection info has a BSSID and a
                    // listener is set.
                    if (bssid != null && onWifiRssiChangedListener != null) {
                        int rssi = mWifiInfo.getRssi();
                        onWifiRssiChangedListener.wifiWifiRssiChanged(rssi);
                    }
                }
            }
        }
    }

    /**
     * wifi连接监听
     */
    public interface OnWifiConnectChangedListener {
        void connecting();

        void connected(WifiInfo wifiInfo);

        void disConnect();
    }

    /**
     * 监听RSSI改变接口
     */
    public interface OnWifiRssiChangedListener {
        void wifiWifiRssiChanged(int rssi);
    }

    /**
     * wifi是否连接
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * wifi是否正在连接
     */
    public boolean isConnecting() {
        return connecting;
    }

    /**
     * 获取Ip地址的Int值
     *
     * @return -1 未知
     */
    public int getIPAddress() {
        // -1 is the unknown marker, and getStringIp reads it as unknown.
        if (mWifiInfo == null) {
            return -1;
        }

        return mWifiInfo.getIpAddress();
    }

    /**
     * 获取mac地址
     */
    public String getMacAddress() {
        if (mWifiInfo == null) {
            // Returns the literal text "NULL", not a null reference, when nothing is cached.
            return "NULL";
        }

        return mWifiInfo.getMacAddress();
    }

    /**
     * 获取网络id -1为未获取
     */
    public int getNetworkId() {
        if (mWifiInfo == null) {
            return -1;
        }
        return mWifiInfo.getNetworkId();
    }

    /**
     * 获取字符串IP
     *
     * @return 字符串IP
     */
    public String getStringIp() {
        int integerIp = getIPAddress();
        // Maps the -1 marker from getIPAddress to a null result.
        if (integerIp != -1) {
            return intToIp(integerIp);
        } else {
            return null;
        }
    }

    /**
     * int类型IP转为字符串IP
     */
    public String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        // The lowest byte comes first. For example, 0x0101A8C0 gives 192.168.1.1. Masking with
        // 0xFF after each shift keeps negative ints, whose top byte is 128 or above, in the range
        // 0 to 255.
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * 获取扫描结果
     */
    public List<ScanResult> getScanResults() {
        // Returns the results of the most recent scan; startScan only asks for a new one.
        return localWifiManager.getScanResults();
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        localWifiManager.startScan();
    }

    /**
     * 测试
     */
    public void test() {
        // Logs the DHCP addresses and the current connection IP and MAC, each int address
        // formatted through intToIp.
        DhcpInfo info = localWifiManager.getDhcpInfo();
        WifiInfo wifiInfo = localWifiManager.getConnectionInfo();

        String ipAddress = "\nipAddress：" + intToIp(info.ipAddress);
        String netmask = "\nnetmask：" + intToIp(info.netmask);
        String gateway = "\ngateway：" + intToIp(info.gateway);
        String serverAddress = "\nserverAddress：" + intToIp(info.serverAddress);
        String dns1 = "\ndns1：" + intToIp(info.dns1);
        String dns2 = "\ndns2：" + intToIp(info.dns2);

        String ip = "\nIpAddress：" + intToIp(wifiInfo.getIpAddress());
        String mac = "\nMacAddress：" + wifiInfo.getMacAddress();

        LogUtil.i("网络信息：" + ipAddress + netmask + gateway + serverAddress + dns1 + dns2 + "\nWifi信息：" + ip + mac);
        LogUtil.i(info.toString());
    }
}
