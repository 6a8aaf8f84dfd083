package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApConfigEditInput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApEditInput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApListCloudOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApRegistCloudInput;
import cn.com.garrivik.app.model.api.bean.apcloud.RadioStrategyListOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.WlanStrategyListOutput;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 前缀 /assets：AP 设备及其射频、无线策略。
 */
public interface ApCloudService {

    /**
     * Pages the APs; the whole Response is kept for its status and headers.
     */
    @GET("/assets/v1/aps")
    Observable<Response<ApListCloudOutput>> queryCloudAps(@Header("X-Page-Num") Object pageNum,
                                                         @Header("X-Page-Size") Object pageSize,
                                                         @QueryMap Map<String, String> options);

    /**
     * Lists the APs, body only; callers passing null page values get every AP.
     */
    @GET("/assets/v1/aps")
    Observable<ApListCloudOutput> queryCloudAps(@Header("X-Page-Num") Integer pageNum,
                                                @Header("X-Page-Size") Integer pageSize,
                                                @QueryMap Map<String, String> options);

    /**
     * Pages the APs, body only.
     */
    @GET("/assets/v1/aps")
    Observable<ApListCloudOutput> queryApList(@Header("X-Page-Num") String pageNum,
                                              @Header("X-Page-Size") String pageSize,
                                              @QueryMap Map<String, String> options);

    /**
     * Gets one AP with its wlans and radios.
     */
    @GET("/assets/v1/aps/{mac}")
    Observable<ApCloudInfoOutput> queryCloudApsInfo(@Path("mac") String mac,
                                                    @Query("sync") int sync,
                                                    @Query("orglevel") int orgLevel);

    /**
     * Registers an AP.
     */
    @POST("/assets/v1/aps")
    Observable<String> registCloudAps(@Body ApRegistCloudInput input);

    /**
     * Edits an AP (name, wlans, control addresses).
     */
    @PATCH("/assets/v1/aps/{mac}")
    Observable<String> modifyCloudAps(@Path("mac") String mac, @Body ApEditInput input);

    /**
     * Edits an AP's wlan and radio configuration.
     */
    @PATCH("/assets/v1/aps/{mac}/config")
    Observable<String> apConfigEdit(@Path("mac") String mac, @Body ApConfigEditInput input);

    /**
     * Deletes an AP.
     */
    @DELETE("/assets/v1/aps/{mac}")
    Observable<String> deleteCloudAps(@Path("mac") String mac);

    /**
     * Reboots an AP.
     */
    @POST("/assets/v1/aps/{mac}/reboot")
    Observable<String> rebootCloudAp(@Path("mac") String mac);

    /**
     * Lists the radio strategies.
     */
    @GET("/net/v1/radios")
    Observable<RadioStrategyListOutput> getRadioStrategyList(@Header("X-Page-Num") Integer pageNum,
                                                             @Header("X-Page-Size") Integer pageSize);

    /**
     * Lists the wlan strategies, optionally filtered by name or ssid.
     */
    @GET("/net/v1/wlans")
    Observable<WlanStrategyListOutput> getWlanStrategyList(@Header("X-Page-Num") Integer pageNum,
                                                           @Header("X-Page-Size") Integer pageSize,
                                                           @Query("name") String name,
                                                           @Query("ssid") String ssid);
}
