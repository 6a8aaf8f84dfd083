// Stand-in for the Tencent X5 SDK's entry point (com.tencent.smtt.sdk.QbSdk); not the vendor SDK.
// There is no X5 core here, so initialising reports that the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5 is false when pages are shown by the system WebView. */
        void onViewInitFinished(boolean isX5);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Both callbacks run at once on the caller's thread in this stub; the X5 SDK calls them
        // later, once its core has loaded.
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
