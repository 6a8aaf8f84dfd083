/*
 * Starts the Tencent X5 browser core once from the Application; the two callbacks only log
 * progress and whether X5 ended up in use.
 */
package cn.com.garrivik.app.helper;

import android.content.Context;

import cn.yw.library.utils.LogUtil;

import com.tencent.smtt.sdk.QbSdk;

/**
 * 腾讯X5浏览内核初始化
 */
public class TbsHelper {

    private TbsHelper() {
    }

    /**
     * Loads the X5 core in the background at app start; pages fall back to the system WebView when
     * it is not available.
     */
    public static void initInApplication(Context context) {
        // The application context keeps a calling screen from being held by the SDK.
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtil.i("X5 core init finished");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtil.i("X5 view init finished, x5 core used: " + isX5);
            }
        });
    }
}
