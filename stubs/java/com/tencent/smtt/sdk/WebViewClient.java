// Stand-in for the Tencent X5 SDK's page client (com.tencent.smtt.sdk.WebViewClient); not the vendor
// SDK. Called by the stand-in WebView from the system WebView's client.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient {

    /** By default a page with an invalid certificate is not loaded. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
