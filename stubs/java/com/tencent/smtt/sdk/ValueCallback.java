// Stand-in for the Tencent X5 SDK's value callback (com.tencent.smtt.sdk.ValueCallback); not the
// vendor SDK.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
