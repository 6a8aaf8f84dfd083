/*
 * Receives the outcome of one permission request: granted or denied.
 */
package cn.com.garrivik.app.helper.permisstion;

public interface PermissionCallBack {
    void granted();

    void denied();
}
