/*
 * Stores and reads small typed values in one private SharedPreferences file, through static
 * methods that all share a single instance. init must run first, usually from the Application.
 * Until then sp is null and every save or get call throws a NullPointerException. Writes use
 * apply, so they return before the data reaches disk.
 */
package cn.yw.library.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences帮助类，需先在Application中init
 */
public class SPHelper {

    private static final String SP_NAME = "yw_sp_data";

    /**
     * Set only by init. A later init call replaces it with the same named file.
     */
    private static SharedPreferences sp;

    /**
     * Opens the private preferences file through the application context.
     */
    public static void init(Context context) {
        // The application context keeps the static field from holding on to an Activity passed in
        // by the caller.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringData(String key, String value) {
        // apply updates the in-memory map at once, so a get right after this sees the new value
        // even before the disk write finishes.
        sp.edit().putString(key, value).apply();
    }

    public static String getStringData(String key, String defValue) {
        // Reading a key that was saved with a different type, such as an int, makes
        // SharedPreferences throw ClassCastException rather than return defValue.
        return sp.getString(key, defValue);
    }

    public static void saveIntData(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static int getIntData(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void saveBooleanData(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void saveLongData(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static long getLongData(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void removeKey(String key) {
        sp.edit().remove(key).apply();
    }
}
