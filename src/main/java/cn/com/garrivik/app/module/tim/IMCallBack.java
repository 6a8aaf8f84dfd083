/*
 * Result callback for IM operations: onSuccess, or onError with a numeric code and a message.
 */
package cn.com.garrivik.app.module.tim;

public interface IMCallBack {
    void onSuccess();

    void onError(int code, String errorMsg);

}
