// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.tcms.service;

import android.content.Context;

import com.alibaba.wxlib.util.SysUtil;

/**
 * The SDK's push service; here only its access to the application context.
 */
public class TCMSService {

    public static Context getAppContext() {
        return SysUtil.getApplication();
    }
}
