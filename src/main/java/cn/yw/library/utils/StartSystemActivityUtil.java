/*
 * Opens the system settings page that shows this app's details.
 */
package cn.yw.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 描述：打开系统页面
 */
public class StartSystemActivityUtil {

    /**
     * 打开本应用的系统详情页（可在此手动授予权限）
     */
    public static void startAppDetailActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI carrying this app's package name chooses which app's page opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
