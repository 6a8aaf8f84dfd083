/*
 * Reports whether a phone is already registered, or an error text.
 */
package cn.com.garrivik.user.module.control.inter.callback;

public interface ICheckPhoneHasRegisterCallBack {
    void onSuccess(boolean ifRegister);
    void onError(String error);
}
