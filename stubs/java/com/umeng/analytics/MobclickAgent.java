// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent); not the vendor SDK. There is no
// analytics service here: the page and session calls the app makes are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onPageStart(String page) {
        Log.d(TAG, "page start: " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end: " + page);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "session resume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "session pause: " + context.getClass().getSimpleName());
    }
}
