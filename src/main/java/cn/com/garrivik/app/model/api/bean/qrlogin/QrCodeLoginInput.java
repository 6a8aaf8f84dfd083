/*
 * Input holder whose only field, qrcode, carries a QR-code login value.
 */
package cn.com.garrivik.app.model.api.bean.qrlogin;

public class QrCodeLoginInput {
    public String qrcode;
}
