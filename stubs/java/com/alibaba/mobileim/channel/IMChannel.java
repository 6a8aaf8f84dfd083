// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.channel;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

/**
 * Channel of the IM SDK; gives the application it was started with.
 */
public class IMChannel {

    public static Application getApplication() {
        return SysUtil.getApplication();
    }
}
