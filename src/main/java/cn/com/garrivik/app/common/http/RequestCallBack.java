/*
 * Callback for a typed result, or for a failure split into codes.
 */
package cn.com.garrivik.app.common.http;

public interface RequestCallBack<T> {
    void onSucceed(T t);

    void onFailed(int httpCode, int code, String msg, Throwable e);
}
