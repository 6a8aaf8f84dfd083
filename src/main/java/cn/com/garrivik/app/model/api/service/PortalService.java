package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.portal.PortalAddInput;
import cn.com.garrivik.app.model.api.bean.portal.PortalAddOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalAuthEditInput;
import cn.com.garrivik.app.model.api.bean.portal.PortalAuthOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalConfigEditInput;
import cn.com.garrivik.app.model.api.bean.portal.PortalConfigListOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalConfigOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalInfoOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalInstanceListOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalListOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalModuleOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalPropertyChoiceInput;
import cn.com.garrivik.app.model.api.bean.portal.PortalPropertyOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalPropertyTextInput;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 前缀 /portal：门户模板、门户实例（portals）及其模块、属性、认证和门户配置。
 */
public interface PortalService {

    /**
     * Pages the portal templates of a type ("1" public, "2" private).
     */
    @GET("/portal/v1/templates")
    Observable<PortalListOutput> getPortalList(@Header("X-Page-Num") int pageNum,
                                               @Header("X-Page-Size") int pageSize,
                                               @Query("type") String type);

    /**
     * Creates a portal from a template.
     */
    @POST("/portal/v1/portals")
    Observable<PortalAddOutput> createPortal(@Body PortalAddInput input);

    /**
     * Pages the org's portals.
     */
    @GET("/portal/v1/portals")
    Observable<PortalInstanceListOutput> getPortalInstanceList(@Header("X-Page-Num") int pageNum,
                                                               @Header("X-Page-Size") int pageSize,
                                                               @Query("lang") String lang);

    /**
     * Gets one portal.
     */
    @GET("/portal/v1/portals/{id}")
    Observable<PortalInfoOutput> getPortalInfo(@Path("id") String id, @Query("lang") String lang);

    /**
     * Deletes a portal.
     */
    @DELETE("/portal/v1/portals/{id}")
    Observable<String> deletePortalInstance(@Path("id") String id);

    /**
     * Lists a portal's modules (pages).
     */
    @GET("/portal/v1/portals/{id}/modules")
    Observable<PortalModuleOutput> getPortalModule(@Path("id") String id, @Query("lang") String lang);

    /**
     * Lists the editable properties of one module of a portal.
     */
    @GET("/portal/v1/portals/{id}/modules/{module}/properties")
    Observable<PortalPropertyOutput> getPortalProperty(@Path("id") String id,
                                                       @Path("module") String moduleId,
                                                       @Query("lang") String lang);

    /**
     * Edits a choice property of a portal.
     */
    @PATCH("/portal/v1/portals/{id}/properties/choice")
    Observable<String> editPortalPropertyChoice(@Path("id") String id,
                                                @Body PortalPropertyChoiceInput input);

    /**
     * Edits a text property of a portal.
     */
    @PATCH("/portal/v1/portals/{id}/properties/text")
    Observable<String> editPortalPropertyText(@Path("id") String id,
                                              @Body PortalPropertyTextInput input);

    /**
     * Uploads an image property of a portal as form parts.
     */
    @Multipart
    @POST("/portal/v1/portals/{id}/images")
    Observable<Response<String>> uploadPortalImage(@Header("Content-Type") String contentType,
                                                   @Path("id") String id,
                                                   @Part List<MultipartBody.Part> parts);

    /**
     * Gets a portal's auth settings.
     */
    @GET("/portal/v1/portals/{id}/auth")
    Observable<PortalAuthOutput> getPortalAuthInfo(@Path("id") String id);

    /**
     * Edits a portal's auth settings.
     */
    @PATCH("/portal/v1/portals/{id}/auth")
    Observable<String> editPortalAuthInfo(@Path("id") String id, @Body PortalAuthEditInput input);

    /**
     * Resets a portal to its template.
     */
    @POST("/portal/v1/portals/{id}/reset")
    Observable<String> reset(@Path("id") String id);

    /**
     * Upgrades a portal to its template's latest version.
     */
    @POST("/portal/v1/portals/{id}/upgrade")
    Observable<String> upgrade(@Path("id") String id);

    /**
     * Gets one portal config.
     */
    @GET("/portal/v1/configs/{id}")
    Observable<PortalConfigOutput> getPortalConfig(@Path("id") String id);

    /**
     * Lists the portal configs with this id.
     */
    @GET("/portal/v1/configs")
    Observable<PortalConfigListOutput> getPortalConfigList(@Query("id") String id);

    /**
     * Edits a portal config.
     */
    @PATCH("/portal/v1/configs/{id}")
    Observable<String> editPortalConfig(@Path("id") String id, @Body PortalConfigEditInput input);
}
