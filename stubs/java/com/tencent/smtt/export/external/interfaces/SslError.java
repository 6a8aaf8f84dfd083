// Stand-in for the Tencent X5 SDK's SSL error (com.tencent.smtt.export.external.interfaces.SslError);
// not the vendor SDK.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {

    /** The most severe error, as the android.net.http.SslError constants. */
    int getPrimaryError();
}
