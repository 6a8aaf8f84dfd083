// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the IM SDK: starts it and gives the one kit per account.
 */
public class YWAPI {
    private static final Map<String, YWIMKit> KITS = new HashMap<>();

    public static void init(Application application, String appKey) {
        // Only the application is kept and appKey is ignored here, whereas the SDK's init prepares
        // the IM service for that key.
        SysUtil.setApplication(application);
    }

    /**
     * The kit of the account, created on first use.
     *
     * @throws IllegalArgumentException for an empty user id
     */
    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        if (TextUtils.isEmpty(userId)) throw new IllegalArgumentException("IM user id is empty");
        String key = appKey + "/" + userId;
        YWIMKit kit = KITS.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            KITS.put(key, kit);
        }
        return kit;
    }
}
