/*
 * Pairs a device token with an appkey, both as strings.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class UploadDeviceTokenInput {
    public String device_token;
    public String appkey;
}
