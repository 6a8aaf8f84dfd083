// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Keeps the application for the IM SDK and tells which process the code runs in.
 */
public class SysUtil {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    /**
     * The application given to setApplication, else the one of the running process.
     */
    public static Application getApplication() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sApplication;
    }

    /**
     * 是否在IM推送服务(TCMS)进程中
     */
    public static boolean isTCMSServiceProcess(Context context) {
        String name = getProcessName(context);
        return name != null && name.endsWith(":TcmsService");
    }

    public static boolean isMainProcess() {
        Application app = getApplication();
        if (app == null) return true;
        String name = getProcessName(app);
        return name == null || name.equals(app.getPackageName());
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return null;
    }
}
