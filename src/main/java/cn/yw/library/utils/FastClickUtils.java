/*
 * Drops repeat clicks: a click counts as repeated when it hits the same view id within 1000 ms of
 * the last accepted click. The state is static and shared by all views.
 */
package cn.yw.library.utils;

import android.view.View;

/**
 * 描述：快速操作，避免多次快速进入
 */
public class FastClickUtils {
    private static long mLastClickTime;
    private static int mLastClickViewId;

    public static boolean isDoubleClick(View v) {
        boolean flag;
        int viewId = v.getId();
        long time = System.currentTimeMillis();
        // A rejected click does not move the timestamp. For example, clicks at 0, 800 and 1200 ms
        // give accepted, rejected, accepted. A click on another id always passes and resets the
        // window.
        if ((Math.abs(time - mLastClickTime) < 1000) && viewId == mLastClickViewId) {
            flag = true;
        } else {
            mLastClickTime = time;
            mLastClickViewId = viewId;
            flag = false;
        }
        return flag;
    }
}
