package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.box.BoxListOutput;
import cn.com.garrivik.app.model.api.bean.box.CommandListOutput;
import cn.com.garrivik.app.model.api.bean.box.CreateEventInput;
import cn.com.garrivik.app.model.api.bean.box.CreateEventOutput;
import cn.com.garrivik.app.model.api.bean.box.EventBindCommandInput;
import cn.com.garrivik.app.model.api.bean.box.EventBindHostInput;
import cn.com.garrivik.app.model.api.bean.box.EventBindSupportInput;
import cn.com.garrivik.app.model.api.bean.box.HostListOutput;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 前缀 /iteam：运维盒子、主机、命令和运维事件。
 * Client identifier and auth token travel in headers, as in ContactService.
 */
public interface BoxService {

    /**
     * Lists the user's boxes, optionally filtered.
     */
    @GET("/iteam/v2/boxes")
    Observable<BoxListOutput> getBoxList(@Header("X-Page-Num") int pageNum,
                                         @Header("X-Page-Size") int pageSize,
                                         @Header("X-App-UA") String appUa,
                                         @Header("X-Auth-Token") String token,
                                         @Query("name") String name,
                                         @Query("mac") String mac,
                                         @Query("ip") String ip,
                                         @Query("status") String status);

    /**
     * Lists the user's hosts, optionally filtered.
     */
    @GET("/iteam/v2/hosts")
    Observable<HostListOutput> getHostList(@Header("X-Page-Num") int pageNum,
                                           @Header("X-Page-Size") int pageSize,
                                           @Header("X-App-UA") String appUa,
                                           @Header("X-Auth-Token") String token,
                                           @Query("name") String name,
                                           @Query("mac") String mac,
                                           @Query("ip") String ip);

    /**
     * Lists the commands an event can restrict.
     */
    @GET("/iteam/v2/commands")
    Observable<CommandListOutput> getCommandList(@Header("X-Page-Num") int pageNum,
                                                 @Header("X-Page-Size") int pageSize,
                                                 @Header("X-App-UA") String appUa,
                                                 @Header("X-Auth-Token") String token);

    /**
     * Creates a maintenance event on a box.
     */
    @POST("/iteam/v2/events")
    Observable<CreateEventOutput> createEvent(@Header("X-App-UA") String appUa,
                                              @Header("X-Auth-Token") String token,
                                              @Body CreateEventInput input);

    /**
     * Binds hosts to an event.
     */
    @POST("/iteam/v2/events/{id}/hosts")
    Observable<String> eventBindHost(@Header("X-App-UA") String appUa,
                                     @Header("X-Auth-Token") String token,
                                     @Path("id") String eventId,
                                     @Body EventBindHostInput input);

    /**
     * Binds command restrictions to an event.
     */
    @POST("/iteam/v2/events/{id}/commands")
    Observable<String> eventBindCommand(@Header("X-App-UA") String appUa,
                                        @Header("X-Auth-Token") String token,
                                        @Path("id") String eventId,
                                        @Body EventBindCommandInput input);

    /**
     * Binds support users to an event.
     */
    @POST("/iteam/v2/events/{id}/supports")
    Observable<String> eventBindSupport(@Header("X-App-UA") String appUa,
                                        @Header("X-Auth-Token") String token,
                                        @Path("id") String eventId,
                                        @Body EventBindSupportInput input);
}
