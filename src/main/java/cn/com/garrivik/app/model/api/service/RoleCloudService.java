package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.common.CommonAddInput;
import cn.com.garrivik.app.model.api.bean.common.CommonAddWhereInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlBindAddInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlBindEditInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlConnListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlRightListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightInfoInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightsInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightsRuleInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightsRuleOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserAddInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserDeleteInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserEditInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhenInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhenListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhenWhereBindAddInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhereListOutput;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 前缀 /role：角色、角色用户、权限规则、访问控制、时间段（when）和地点（where）。
 */
public interface RoleCloudService {

    /**
     * Pages the roles.
     */
    @GET("/role/v1/roles")
    Observable<RoleCloudListOutput> queryCloudRole(@Header("X-Page-Num") int pageNum,
                                                   @Header("X-Page-Size") int pageSize,
                                                   @QueryMap Map<String, String> options);

    /**
     * Creates a role.
     */
    @POST("/role/v1/roles")
    Observable<String> addCloudRole(@Body CommonAddInput input);

    /**
     * Pages the role users (clients bound to roles).
     */
    @GET("/role/v1/users")
    Observable<RoleUserCloudListOutput> queryCloudRoleUser(@Header("X-Page-Num") int pageNum,
                                                           @Header("X-Page-Size") int pageSize,
                                                           @QueryMap Map<String, String> options);

    /**
     * Binds a user to a role.
     */
    @POST("/role/v1/users")
    Observable<String> addCloudRoleUser(@Body RoleUserAddInput input);

    /**
     * Edits a role user.
     */
    @PATCH("/role/v1/users/{id}")
    Observable<String> modifyCloudRoleUser(@Path("id") int id, @Body RoleUserEditInput input);

    /**
     * Deletes role users by id.
     */
    @HTTP(method = "DELETE", path = "/role/v1/users", hasBody = true)
    Observable<String> deleteCloudRoleUser(@Body RoleUserDeleteInput input);

    /**
     * Pages the rights rules.
     */
    @GET("/role/v1/rules")
    Observable<RightsRuleOutput> queryCloudRightsRole(@Header("X-Page-Num") int pageNum,
                                                      @Header("X-Page-Size") int pageSize,
                                                      @QueryMap Map<String, String> options);

    /**
     * Creates a rights rule.
     */
    @POST("/role/v1/rules")
    Observable<String> addCloudRightsRole(@Body RightsRuleInput input);

    /**
     * Edits a rights rule.
     */
    @PATCH("/role/v1/rules/{id}")
    Observable<String> modifyCloudRightsRole(@Path("id") int id, @Body RightsRuleOutput.RightsRule input);

    /**
     * Creates rights.
     */
    @POST("/role/v1/rights")
    Observable<String> addCloudRights(@Body RightsInput input);

    /**
     * Pages the access controls.
     */
    @GET("/role/v1/controls")
    Observable<ControlCloudListOutput> queryCloudControl(@Header("X-Page-Num") int pageNum,
                                                         @Header("X-Page-Size") int pageSize,
                                                         @QueryMap Map<String, String> options);

    /**
     * Creates an access control.
     */
    @POST("/role/v1/controls")
    Observable<String> addCloudControl(@Body ControlBindAddInput input);

    /**
     * Edits an access control.
     */
    @PATCH("/role/v1/controls/{id}")
    Observable<String> modifyCloudControl(@Path("id") int id, @Body ControlBindEditInput input);

    /**
     * Pages the access control rights.
     */
    @GET("/role/v1/control_rights")
    Observable<ControlRightListOutput> queryCloudControlRight(@Header("X-Page-Num") int pageNum,
                                                              @Header("X-Page-Size") int pageSize,
                                                              @QueryMap Map<String, String> options);

    /**
     * Edits an access control right.
     */
    @PATCH("/role/v1/control_rights/{id}")
    Observable<String> modifyCloudControlRight(@Path("id") int id, @Body RightInfoInput input);

    /**
     * Pages the when/where connections.
     */
    @GET("/role/v1/conns")
    Observable<ControlConnListOutput> queryCloudConn(@Header("X-Page-Num") int pageNum,
                                                     @Header("X-Page-Size") int pageSize,
                                                     @QueryMap Map<String, String> options);

    /**
     * Binds a when and a where together.
     */
    @POST("/role/v1/conns")
    Observable<String> addCloudConn(@Body WhenWhereBindAddInput input);

    /**
     * Pages the time periods (when).
     */
    @GET("/role/v1/whens")
    Observable<WhenListOutput> queryCloudWhen(@Header("X-Page-Num") int pageNum,
                                              @Header("X-Page-Size") int pageSize,
                                              @QueryMap Map<String, String> options);

    /**
     * Creates a time period (when).
     */
    @POST("/role/v1/whens")
    Observable<String> addCloudWhen(@Body WhenInput input);

    /**
     * Pages the places (where).
     */
    @GET("/role/v1/wheres")
    Observable<WhereListOutput> queryCloudWhere(@Header("X-Page-Num") int pageNum,
                                                @Header("X-Page-Size") int pageSize,
                                                @QueryMap Map<String, String> options);

    /**
     * Creates a place (where).
     */
    @POST("/role/v1/wheres")
    Observable<String> addCloudWhere(@Body CommonAddWhereInput input);
}
