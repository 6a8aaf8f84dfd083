/*
 * Callback for Wi-Fi status changes, reporting one of the four STATUS constants below.
 */
package cn.com.garrivik.app.helper.wifi;

public interface WifiStatusListener {

    int STATUS_CONNECTED = 1;//已连接
    int STATUS_DISCONNECTED = 2;//已断开连接
    int STATUS_OPEN = 3;//wifi开启
    int STATUS_CLOSE = 4;//wifi关闭

    void onStatusChanged(int status);
}
