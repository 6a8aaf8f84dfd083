package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.common.DeleteIdsInput;
import cn.com.garrivik.app.model.api.bean.netcloud.AuthOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteInput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.RadioListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityAddInput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.SubnetOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanRefrence;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListOutput;
import cn.com.garrivik.app.module.network.bean.LanConfigInput;
import cn.com.garrivik.app.module.network.bean.VslanConfigInput;

import java.util.Map;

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
 * 前缀 /net：VSLAN、无线网络、安全策略、射频、黑白名单、认证、子网和有线网络。
 */
public interface NetCloudService {

    /**
     * Pages the VSLANs.
     */
    @GET("/net/v1/vslans")
    Observable<VslanListOutput> queryCloudVslan(@Header("X-Page-Num") int pageNum,
                                                @Header("X-Page-Size") int pageSize,
                                                @QueryMap Map<String, String> options);

    /**
     * Lists the VSLANs matching the given attributes; null ones are not sent.
     */
    @GET("/net/v1/vslans")
    Observable<VslanListOutput> queryVsLanByAttrs(@Query("id") String id,
                                                  @Query("name") String name,
                                                  @Query("org_id") String orgId,
                                                  @Query("wlan_id") String wlanId,
                                                  @Query("lan_id") String lanId,
                                                  @Query("auth_id") String authId,
                                                  @Query("portal_id") String portalId);

    /**
     * Edits a VSLAN.
     */
    @PATCH("/net/v1/vslans/{id}")
    Observable<String> modifyCloudVslan(@Path("id") String id, @Body VslanConfigInput input);

    /**
     * Tells what a VSLAN is referenced by.
     */
    @GET("/net/v1/vslans/{id}/references")
    Observable<VslanRefrence> queryVslanRefrence(@Path("id") String id);

    /**
     * Pages the wlans.
     */
    @GET("/net/v1/wlans")
    Observable<WlanListOutput> queryCloudWlan(@Header("X-Page-Num") int pageNum,
                                              @Header("X-Page-Size") int pageSize,
                                              @QueryMap Map<String, String> options);

    /**
     * Gets one wlan.
     */
    @GET("/net/v1/wlans/{id}")
    Observable<WlanInfoOutput> queryWLanById(@Path("id") String id);

    /**
     * Edits a wlan.
     */
    @PATCH("/net/v1/wlans/{id}")
    Observable<String> modifyCloudWlan(@Path("id") String id, @Body WlanListInfoOutput input);

    /**
     * Deletes wlans by id.
     */
    @HTTP(method = "DELETE", path = "/net/v1/wlans", hasBody = true)
    Observable<String> deleteCloudWlan(@Body DeleteIdsInput input);

    /**
     * Pages the wlan security strategies.
     */
    @GET("/net/v1/securities")
    Observable<SecurityListOutput> queryCloudWlanSecurity(@Header("X-Page-Num") int pageNum,
                                                          @Header("X-Page-Size") int pageSize,
                                                          @QueryMap Map<String, String> options);

    /**
     * Creates a wlan security strategy.
     */
    @POST("/net/v1/securities")
    Observable<String> addCloudWlanSecurity(@Body SecurityAddInput input);

    /**
     * Edits a wlan security strategy.
     */
    @PATCH("/net/v1/securities/{id}")
    Observable<String> modifyCloudWlanSecurity(@Path("id") String id,
                                               @Body SecurityListInfoOutput input);

    /**
     * Lists the radios matching the filters.
     */
    @GET("/net/v1/radios")
    Observable<RadioListOutput> queryCloudRadio(@QueryMap Map<String, String> options);

    /**
     * Lists the radios with this id or name.
     */
    @GET("/net/v1/radios")
    Observable<RadioListOutput> queryRadioInfo(@Query("id") String id, @Query("name") String name);

    /**
     * Pages the black and white list entries.
     */
    @GET("/net/v1/blackwhites")
    Observable<BlackWhiteOutput> queryBlackWhiteList(@Header("X-Page-Num") int pageNum,
                                                     @Header("X-Page-Size") int pageSize,
                                                     @QueryMap Map<String, String> options);

    /**
     * Adds black or white list entries.
     */
    @POST("/net/v1/blackwhites")
    Observable<String> addBlackWhite(@Body BlackWhiteInput input);

    /**
     * Deletes black or white list entries by id.
     */
    @HTTP(method = "DELETE", path = "/net/v1/blackwhites", hasBody = true)
    Observable<String> deleteCloudBlackwhite(@Body DeleteIdsInput input);

    /**
     * Lists the auth strategies matching the filters.
     */
    @GET("/net/v1/auths")
    Observable<AuthOutput> queryAuth(@QueryMap Map<String, String> options);

    /**
     * Pages the subnets.
     */
    @GET("/net/v1/subnets")
    Observable<SubnetOutput> querySubnets(@Header("X-Page-Num") int pageNum,
                                          @Header("X-Page-Size") int pageSize,
                                          @QueryMap Map<String, String> options);

    /**
     * Edits a wired network: LANs are listed with the wlans (type 1), so they are saved there too.
     */
    @PATCH("/net/v1/wlans/{id}")
    Observable<String> updateLan(@Path("id") String id, @Body LanConfigInput input);
}
