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
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
