/*
 * Request body for an update check, wrapping the app UA string.
 */
package cn.com.garrivik.app.model.old.bean;

public class AppUpdateInput {
    public AppInput app;

    public static class AppInput {
        public String appUA;
    }
}
