/*
 * Reports whether the active network is connected, reading it from ConnectivityManager.
 */
package cn.yw.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 描述：网络检查
 */
public class NetUtil {

    /**
     * 当前是否有已连接的网络
     */
    @SuppressWarnings("deprecation")
    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null and the result is false.
        return info != null && info.isConnected();
    }
}
