/*
 * Callback that receives one RxPermissions Permission result per call.
 */
package cn.com.garrivik.app.helper.permisstion;

import com.tbruyelle.rxpermissions.Permission;

public interface PermissionMultiCallBack {

    void callBack(Permission permission);
}
