/*
 * Update-check response shape: a force flag and an app record with version code and name,
 * description, URL and device type.
 */
package cn.com.garrivik.app.model.old.bean;

public class AppUpdateOutput {

    public AppInput app;
    public int isForce;

    public static class AppInput {

        public String appId;
        public int versionCode;
        public String versionName;
        public String description;
        public String url;
        public String name;
        public int deviceType;
        public int is_h5;
    }
}
