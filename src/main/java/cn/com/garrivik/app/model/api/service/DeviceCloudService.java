package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.common.DeviceTypeOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.AcListCloudOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.DeviceCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.DeviceDeleteInput;
import cn.com.garrivik.app.model.api.bean.devicecloud.DeviceEditInput;
import cn.com.garrivik.app.model.api.bean.devicecloud.DeviceRegisteCloudInput;
import cn.com.garrivik.app.model.api.bean.devicecloud.HomeNumOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.VerbInfoOutput;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 前缀 /assets：AC 设备、设备类型、首页统计和告警。
 */
public interface DeviceCloudService {

    /**
     * Pages the ACs; the whole Response is kept for its X-Total-Count header.
     */
    @GET("/assets/v1/acs")
    Observable<Response<AcListCloudOutput>> queryCloudAcs(@Header("X-Page-Num") Object pageNum,
                                                         @Header("X-Page-Size") Object pageSize,
                                                         @QueryMap Map<String, String> options);

    /**
     * Lists the ACs, body only; callers passing null page values get every AC.
     */
    @GET("/assets/v1/acs")
    Observable<AcListCloudOutput> queryCloudAcs(@Header("X-Page-Num") Integer pageNum,
                                                @Header("X-Page-Size") Integer pageSize,
                                                @QueryMap Map<String, String> options);

    /**
     * Lists the ACs matching the filters.
     */
    @GET("/assets/v1/acs")
    Observable<AcListCloudOutput> queryAcList(@QueryMap Map<String, String> options);

    /**
     * Gets one AC.
     */
    @GET("/assets/v1/acs/{mac}")
    Observable<DeviceCloudInfoOutput> queryCloudAcsInfo(@Path("mac") String mac);

    /**
     * Registers an AC.
     */
    @POST("/assets/v1/acs")
    Observable<String> registCloudAcs(@Body DeviceRegisteCloudInput input);

    /**
     * Edits an AC.
     */
    @PATCH("/assets/v1/acs/{mac}")
    Observable<String> modifyCloudAcs(@Path("mac") String mac, @Body DeviceEditInput input);

    /**
     * Deletes the ACs whose MACs are given.
     */
    @HTTP(method = "DELETE", path = "/assets/v1/acs", hasBody = true)
    Observable<String> deleteCloudAcss(@Body DeviceDeleteInput input);

    /**
     * Reboots an AC.
     */
    @POST("/assets/v1/acs/{mac}/reboot")
    Observable<String> rebootCloudAcs(@Path("mac") String mac);

    /**
     * Tells the type of the device with this MAC or serial number.
     */
    @GET("/assets/v1/devices/{sid}/type")
    Observable<DeviceTypeOutput> queryDeviceType(@Path("sid") String sid);

    /**
     * Counts devices, clients and networks for the home page of an org.
     */
    @GET("/assets/v1/stats/home")
    Observable<HomeNumOutput> queryHomeNum(@Query("org_id") String orgId,
                                           @Query("orglevel") String orgLevel);

    /**
     * Pages the device alarms of an org.
     */
    @GET("/assets/v1/verbs")
    Observable<VerbInfoOutput> queryVerbInfo(@Query("page") String page,
                                             @Query("pagesize") String pageSize,
                                             @Query("mac") String mac,
                                             @Query("level") String level,
                                             @Query("event") String event,
                                             @Query("orgId") String orgId);
}
