package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.qrlogin.QrCodeLoginInput;
import cn.com.garrivik.app.model.api.bean.qrlogin.QrCodeScanInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 前缀 /caa：扫码登录。
 */
public interface QrLoginService {

    /**
     * Reports that a QR code was scanned by the logged-in user.
     */
    @POST("/caa/v1/qrcodes/scan")
    Observable<String> qrCodeScan(@Body QrCodeScanInput input);

    /**
     * Approves the login waiting on a scanned QR code.
     */
    @POST("/caa/v1/qrcodes/login")
    Observable<String> qrCodeLogin(@Body QrCodeLoginInput input);
}
