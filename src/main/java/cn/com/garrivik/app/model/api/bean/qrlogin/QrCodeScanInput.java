/*
 * Plain input holder with a single public qrcode string field.
 */
package cn.com.garrivik.app.model.api.bean.qrlogin;

public class QrCodeScanInput {
    // 设备唯一标识qrcode
    public String qrcode;
}
