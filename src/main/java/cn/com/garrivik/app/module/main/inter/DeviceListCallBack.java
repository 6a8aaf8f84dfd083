/*
 * Reports a device-list outcome: success, or failure with type, code, message and cause.
 */
package cn.com.garrivik.app.module.main.inter;

public interface DeviceListCallBack {
    public void onSuccess();

    public void onFailed(int errorType, int errorCode, String errorMsg, Throwable e);
}
