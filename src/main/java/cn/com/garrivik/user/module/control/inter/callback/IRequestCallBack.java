/*
 * Reports an async request: a typed result, or an error code and message.
 */
package cn.com.garrivik.user.module.control.inter.callback;

public interface IRequestCallBack<T> {
    void onSuccess(T object);
    void onError(int errCode, String msg);
}
