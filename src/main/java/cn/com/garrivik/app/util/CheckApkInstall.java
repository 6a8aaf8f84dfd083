/*
 * Reports whether an app package is installed by asking the PackageManager for its application
 * info. A missing package throws NameNotFoundException, which is caught and turns into false.
 */
package cn.com.garrivik.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class CheckApkInstall {
    public static String IBOLO_PKG_NAME = "cn.com.garrivik.ibolo1";

    private static boolean checkApkInstall(Context context, String packageName){
        boolean installFlag = false;
        if(!TextUtils.isEmpty(packageName)){
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
                // data, so those count as installed here.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installFlag=true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        // An empty or null package name skips the lookup and returns false.
        return installFlag;
    }

    /**
     * 判断宝乐机遛遛有没有安装
     */
    public static boolean checkIboloInstall(Context context){
        return checkApkInstall(context,IBOLO_PKG_NAME);
    }
}
