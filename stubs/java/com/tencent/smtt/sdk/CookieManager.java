// Stand-in for the Tencent X5 SDK's cookie manager (com.tencent.smtt.sdk.CookieManager); not the
// vendor SDK. Without the X5 core the system WebView's cookie manager does the work.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }
}
