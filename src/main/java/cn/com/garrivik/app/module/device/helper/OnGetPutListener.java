/*
 * Callback for delete, modify and type requests: a success object, or an error message.
 */
package cn.com.garrivik.app.module.device.helper;

public interface OnGetPutListener {
    void onGetSuccess(Object cloudOutput);
    void onGetFailed(String errorMsg);
}
