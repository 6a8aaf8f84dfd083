/*
 * Gives the connectivity check under a second name by delegating to NetUtil.
 */
package cn.yw.library.utils;

import android.content.Context;

/**
 * 描述：网络状态
 */
public class NetWorkUtils {

    /**
     * Same check as {@link NetUtil#checkNet(Context)}.
     */
    public static boolean isNetworkConnected(Context context) {
        return NetUtil.checkNet(context);
    }
}
