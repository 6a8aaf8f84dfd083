package cn.com.garrivik.app.model.bean;

/**
 * Plain holder for what a user QR code carries; every field is a nullable string.
 */
public class UserQrCodeEntity {
    public String id;//用户id
    public String name;//用户姓名
    public String type;//二维码类型
}
