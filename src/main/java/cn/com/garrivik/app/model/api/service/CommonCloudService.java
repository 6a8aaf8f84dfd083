package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.common.ClientCloudListOutput;
import cn.com.garrivik.app.model.api.bean.common.ClientInfoOutput;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 前缀 /assets：终端（客户端）。
 */
public interface CommonCloudService {

    /**
     * Pages the clients; the whole Response is kept for its status and headers.
     */
    @GET("/assets/v1/clients")
    Observable<Response<ClientCloudListOutput>> queryCloudClient(@Header("X-Page-Num") int pageNum,
                                                                @Header("X-Page-Size") int pageSize,
                                                                @QueryMap Map<String, String> options);

    /**
     * Gets one client by its MAC (lowercase, no colons).
     */
    @GET("/assets/v1/clients/{mac}")
    Observable<ClientInfoOutput> queryClientInfo(@Path("mac") String mac);

    /**
     * Takes a client offline.
     */
    @POST("/assets/v1/clients/{mac}/logout")
    Observable<String> quitCloudClient(@Path("mac") String mac);
}
