package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.user.AppServiceOutput;
import cn.com.garrivik.app.model.old.bean.AppUpdateOutput;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 前缀 /maintain：应用版本与服务端下发的SDK配置。
 */
public interface AppService {

    /**
     * Gets the latest version of this app.
     */
    @GET("/maintain/v1/app/versions")
    Observable<AppUpdateOutput> appUpdate();

    /**
     * Gets the latest version of the ibolo companion app.
     */
    @GET("/maintain/v1/app/versions/ibolo")
    Observable<AppUpdateOutput> appUpdataIbolo();

    /**
     * Gets the keys of the third-party SDKs the server hands out.
     */
    @GET("/maintain/v1/app/services")
    Observable<AppServiceOutput> getAppServices();
}
