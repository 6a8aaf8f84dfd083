/*
 * Shows toasts with a short default duration, or with a duration the caller chooses.
 */
package cn.yw.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：Toast 提示
 */
public class ToastUtil {

    /**
     * Shows a short toast with the given text.
     */
    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Shows a toast for the given duration (Toast.LENGTH_SHORT or LENGTH_LONG).
     */
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
