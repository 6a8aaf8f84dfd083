// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk;

/**
 * Result of an asynchronous IM call.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
