/*
 * Keeps one device identifier per installation in a static field, filled by init from
 * SharedPreferences or created once and saved there.
 */
package cn.yw.library.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 描述：设备信息帮助类，需先在Application中init
 */
public class DeviceUtil {

    private static final String SP_NAME = "yw_device";
    private static final String KEY_DEVICE_ID = "device_uuid";
    // 部分设备返回的固定错误ANDROID_ID
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    private static String deviceId;

    /**
     * Loads the saved device UUID, or builds one (from ANDROID_ID when usable, random otherwise)
     * and saves it so it stays the same across launches.
     */
    @SuppressLint("HardwareIds")
    public static void init(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        // Generation runs only when nothing is saved yet; a saved id is always reused.
        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
                // nameUUIDFromBytes hashes the ANDROID_ID bytes into a fixed UUID, so the same
                // ANDROID_ID always gives the same id even if the saved value is lost.
                id = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
            } else {
                // A random UUID cannot be rebuilt, so it survives only as long as the saved
                // preference does.
                id = UUID.randomUUID().toString();
            }
            // apply saves in the background, while the id is used at once below without waiting.
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
    }

    /**
     * Returns the device UUID, or null before init.
     */
    public static String getDeviceId() {
        return deviceId;
    }
}
