// Stand-in for the Tencent X5 SDK's SSL error handler
// (com.tencent.smtt.export.external.interfaces.SslErrorHandler); not the vendor SDK.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void proceed();

    void cancel();
}
