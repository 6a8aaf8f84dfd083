package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.apcloud.DeleteAcInput;
import cn.com.garrivik.app.model.api.bean.vsm.DeviceLogOutput;
import cn.com.garrivik.app.model.api.bean.vsm.EditVsmInput;
import cn.com.garrivik.app.model.api.bean.vsm.FirewallGroupListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.NatGroupListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.PhysicalEditInput;
import cn.com.garrivik.app.model.api.bean.vsm.PhysicalInfoOutput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetCreateInput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetDeleteInput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetEditInput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetGroupListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetUseInput;
import cn.com.garrivik.app.model.api.bean.vsm.VsmInfoOutput;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 前缀 /vsm：VSM（AC 上的虚拟业务模块）、物理接口、子网、子网组、防火墙/NAT 组和设备日志。
 */
public interface VsmService {

    /**
     * Gets the VSM of an AC.
     */
    @GET("/assets/v1/acs/{mac}")
    Observable<VsmInfoOutput> getVsmInfo(@Path("mac") String mac, @Query("orglevel") String orgLevel);

    /**
     * Edits a VSM.
     */
    @PATCH("/assets/v1/acs/{mac}")
    Observable<String> editVsmInfo(@Path("mac") String mac, @Body EditVsmInput input);

    /**
     * Deletes VSMs by MAC.
     */
    @HTTP(method = "DELETE", path = "/assets/v1/acs", hasBody = true)
    Observable<String> vsmDelete(@Body DeleteAcInput input);

    /**
     * Reboots a VSM.
     */
    @POST("/assets/v1/acs/{mac}/reboot")
    Observable<String> rebootVsm(@Path("mac") String mac);

    /**
     * Lists a VSM's physical interfaces.
     */
    @GET("/assets/v1/acs/{mac}/physicals")
    Observable<PhysicalInfoOutput> vsmPhysicalInfo(@Path("mac") String mac);

    /**
     * Edits one physical interface of a VSM.
     */
    @PATCH("/assets/v1/acs/{mac}/physicals/{ifname}")
    Observable<String> editPhysical(@Path("mac") String mac, @Path("ifname") String ifname,
                                    @Body PhysicalEditInput input);

    /**
     * Applies a subnet to a VSM.
     */
    @POST("/assets/v1/acs/{mac}/subnets")
    Observable<String> useSubNet(@Path("mac") String mac, @Body SubNetUseInput input);

    /**
     * Applies a subnet or subnet group to a VSM.
     */
    @POST("/assets/v1/acs/{mac}/subnets")
    Observable<String> vsmSubNetAdd(@Path("mac") String mac, @Body SubNetEditInput input);

    /**
     * Removes a subnet or subnet group (type 1 / 2) from a VSM.
     */
    @HTTP(method = "DELETE", path = "/assets/v1/acs/{mac}/subnets/{id}", hasBody = true)
    Observable<String> vsmConfigDelete(@Path("mac") String mac, @Path("id") String id,
                                       @Body SubNetDeleteInput input);

    /**
     * Lists subnets, all or those with the given comma separated ids.
     */
    @GET("/vsm/v1/subnets")
    Observable<SubNetListOutput> getSubNetList(@Query("ids") String ids);

    /**
     * Creates a subnet.
     */
    @POST("/vsm/v1/subnets")
    Observable<String> subNetCreate(@Body SubNetCreateInput input);

    /**
     * Deletes a subnet.
     */
    @DELETE("/vsm/v1/subnets/{id}")
    Observable<String> deleteSubNet(@Path("id") String id);

    /**
     * Lists subnet groups, all or those with the given comma separated ids.
     */
    @GET("/vsm/v1/subnet_groups")
    Observable<SubNetGroupListOutput> subNetGroupList(@Query("ids") String ids);

    /**
     * Lists the firewall groups with the given ids.
     */
    @GET("/vsm/v1/firewall_groups")
    Observable<FirewallGroupListOutput> getFirewallGroupList(@Query("ids") String ids);

    /**
     * Lists the SNAT groups with the given ids.
     */
    @GET("/vsm/v1/snat_groups")
    Observable<NatGroupListOutput> getSNATGroupList(@Query("ids") String ids);

    /**
     * Lists the DNAT groups with the given ids.
     */
    @GET("/vsm/v1/dnat_groups")
    Observable<NatGroupListOutput> getDNATGroupList(@Query("ids") String ids);

    /**
     * Pages the logs of a device; type 2 device logs, 3 user logs.
     */
    @GET("/vsm/v1/logs")
    Observable<DeviceLogOutput> deviceLog(@Query("page") int page,
                                          @Query("pagesize") int pageSize,
                                          @Query("start_time") Long startTime,
                                          @Query("end_time") Long endTime,
                                          @Query("mac") String mac,
                                          @Query("type") int type);
}
