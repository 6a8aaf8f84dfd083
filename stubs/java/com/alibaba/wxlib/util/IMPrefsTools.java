// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.wxlib.util;

import android.content.Context;

/**
 * Preferences of the IM SDK, kept in their own file.
 */
public class IMPrefsTools {
    private static final String PREFS_NAME = "yw_prefs";

    public static boolean getBooleanPrefs(Context context, String key, boolean defValue) {
        if (context == null) return defValue;
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
