/*
 * Writes debug, info and error logs under one shared tag, each passing its text through unchanged.
 */
package cn.yw.library.utils;

import android.util.Log;

/**
 * 描述：日志输出，所有日志使用同一个 tag
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        // String.valueOf turns a null msg into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs the throwable with its stack trace at error level.
     */
    public static void printThrowable(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
