/*
 * Reads facts about the app: its version code and name from the package manager, the platform
 * level, and whether the app's process is in the foreground. Lookups that fail give defaults
 * rather than exceptions.
 */
package cn.yw.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/**
 * 描述：应用信息
 */
public class AppUtils {

    /**
     * 版本号 versionCode，取不到时为 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The deprecated int versionCode is used, which is why the warning is suppressed.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本名 versionName，取不到时为 null
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    /**
     * Android 6.0 (API 23) 及以上
     */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True when this app's process is currently of foreground importance.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system may return null here, which is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches the process whose name equals the package name, which is the default
                // main process; other processes of the app are not checked.
                if (context.getPackageName().equals(process.processName)) {
                    // Returns on the first match. Visible or service importance counts as false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
