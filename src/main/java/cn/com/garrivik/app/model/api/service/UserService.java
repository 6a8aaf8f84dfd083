package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.user.AddAdminOutput;
import cn.com.garrivik.app.model.api.bean.user.AddOrgAdminInput;
import cn.com.garrivik.app.model.api.bean.user.AuthWebSocketInput;
import cn.com.garrivik.app.model.api.bean.user.CheckSmsInput;
import cn.com.garrivik.app.model.api.bean.user.CountryListOutput;
import cn.com.garrivik.app.model.api.bean.user.CreateOrgInput;
import cn.com.garrivik.app.model.api.bean.user.CreateOrgOutput;
import cn.com.garrivik.app.model.api.bean.user.DeleteOrgAdminInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.JoinOrgInput;
import cn.com.garrivik.app.model.api.bean.user.JoinOrgOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOrgOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.ModifyPswInput;
import cn.com.garrivik.app.model.api.bean.user.OrgAdminOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgAuthOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgDetailOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgEditInput;
import cn.com.garrivik.app.model.api.bean.user.OrgFamilyOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgInfoList;
import cn.com.garrivik.app.model.api.bean.user.OrgRejectInput;
import cn.com.garrivik.app.model.api.bean.user.OrgRoleOutput;
import cn.com.garrivik.app.model.api.bean.user.RegisterInput;
import cn.com.garrivik.app.model.api.bean.user.UpdateUserInput;
import cn.com.garrivik.app.model.api.bean.user.UploadDeviceTokenInput;
import cn.com.garrivik.app.model.api.bean.user.UploadLanguageInput;
import cn.com.garrivik.app.model.api.bean.user.UserHasRegisterOutput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.bean.user.UserResetPswInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 前缀 /caa：用户、登录、组织及组织管理员。
 * The temp token comes back in the X-Temp-Token header and the login token in X-Auth-Token,
 * so those calls return the whole Response. X-Switch-Org-ID names the org a call acts on.
 */
public interface UserService {

    /**
     * Issues a checkcode and a temp token (X-Temp-Token header).
     */
    @POST("/caa/v1/checkcodes")
    Observable<Response<GetTempTokenOutput>> getTempToken(@Body GetTempTokenInput input);

    /**
     * Same as getTempToken, as the app.android.001 client.
     */
    @Headers("X-App-UA: app.android.001")
    @POST("/caa/v1/checkcodes")
    Observable<Response<GetTempTokenOutput>> getTempTokenAppUa001(@Body GetTempTokenInput input);

    /**
     * Blocking getTempToken, used by the token interceptor.
     */
    @POST("/caa/v1/checkcodes")
    Call<GetTempTokenOutput> refreshTokenGetTempToken(@Body GetTempTokenInput input);

    /**
     * Checks an SMS code; a new temp token comes back in X-Temp-Token.
     */
    @POST("/caa/v1/checkcodes/verify")
    Observable<Response<String>> checkSmsCode(@Header("X-Temp-Token") String tempToken,
                                              @Body CheckSmsInput input);

    /**
     * Logs in; the login token comes back in X-Auth-Token.
     */
    @POST("/caa/v1/users/login")
    Observable<Response<LoginOutput>> userLogin(@Header("X-Temp-Token") String tempToken,
                                                @Body LoginInput input);

    /**
     * Same as userLogin, as the app.android.001 client.
     */
    @Headers("X-App-UA: app.android.001")
    @POST("/caa/v1/users/login")
    Observable<Response<LoginOutput>> userLoginAppUa001(@Header("X-Temp-Token") String tempToken,
                                                        @Body LoginInput input);

    /**
     * Blocking userLogin, used by the token interceptor.
     */
    @POST("/caa/v1/users/login")
    Call<LoginOutput> refreshTokenLogin(@Header("X-Temp-Token") String tempToken,
                                        @Body LoginInput input);

    /**
     * Ends the session of the given token.
     */
    @POST("/caa/v1/users/logout")
    Observable<String> userLogOut(@Header("X-Auth-Token") String authToken);

    /**
     * Registers a user with the temp token of the SMS check.
     */
    @POST("/caa/v1/users/register")
    Observable<Object> register(@Header("X-Temp-Token") String tempToken,
                                @Body RegisterInput input);

    /**
     * Resets a forgotten password with the temp token of the SMS check.
     */
    @PATCH("/caa/v1/users/password/reset")
    Observable<String> resetPsw(@Header("X-Temp-Token") String tempToken,
                                @Body UserResetPswInput input);

    /**
     * Changes the logged-in user's password.
     */
    @PATCH("/caa/v1/users/password")
    Observable<String> modifyPsw(@Body ModifyPswInput input);

    /**
     * Tells whether a phone number is registered.
     */
    @GET("/caa/v1/users/exist")
    Observable<UserHasRegisterOutput> checkUserHadRegister(@Query("phone") String phone);

    /**
     * Lists the countries and their phone codes.
     */
    @GET("/caa/v1/countries")
    Observable<ArrayList<CountryListOutput>> getCountryList();

    /**
     * Gets the logged-in user with his orgs.
     */
    @GET("/caa/v1/users/me")
    Observable<UserInfoOutput> getUserInfo();

    /**
     * Updates the logged-in user's nickname or avatar.
     */
    @PATCH("/caa/v1/users/me")
    Observable<String> updateUserInfo(@Body UpdateUserInput input);

    /**
     * Sets the language of the logged-in user's messages.
     */
    @PATCH("/caa/v1/users/me/language")
    Observable<String> uploadLanguage(@Body UploadLanguageInput input);

    /**
     * Registers this device's push token.
     */
    @POST("/caa/v1/users/me/device_token")
    Observable<String> uploadDeviceToken(@Body UploadDeviceTokenInput input);

    /**
     * Authorises a websocket client id.
     */
    @POST("/caa/v1/websocket/auth")
    Observable<String> authWebSocket(@Body AuthWebSocketInput input);

    /**
     * Creates an org.
     */
    @POST("/caa/v1/orgs")
    Observable<CreateOrgOutput> createOrg(@Body CreateOrgInput input);

    /**
     * Gets an org's details.
     */
    @GET("/caa/v1/orgs/{id}")
    Observable<OrgDetailOutput> queryOrgDetail(@Path("id") String orgId);

    /**
     * Edits an org.
     */
    @PATCH("/caa/v1/orgs/{id}")
    Observable<String> editOrg(@Path("id") String orgId, @Body OrgEditInput input);

    /**
     * Gets an org with its whole tree of child orgs.
     */
    @GET("/caa/v1/orgs/{id}/family")
    Observable<OrgFamilyOutput> queryOrgFamily(@Path("id") String orgId);

    /**
     * Lists the direct child orgs of an org.
     */
    @GET("/caa/v1/orgs/{id}/children")
    Observable<OrgInfoList> queryChildOrg(@Path("id") String orgId);

    /**
     * Logs in to (switches to) an org.
     */
    @POST("/caa/v1/orgs/{id}/login")
    Observable<LoginOrgOutput> loginOrg(@Path("id") String orgId);

    /**
     * Lists the user's permissions in an org.
     */
    @GET("/caa/v1/orgs/{id}/auths")
    Observable<List<OrgAuthOutput>> getOrgAuth(@Path("id") String orgId,
                                               @Header("X-Switch-Org-ID") String switchOrgId);

    /**
     * Joins an org by invitation code or admin invitation.
     */
    @POST("/caa/v1/orgs/join")
    Observable<JoinOrgOutput> joinOrgByCode(@Body JoinOrgInput input);

    /**
     * Rejects an org invitation or quits an org (method "reject" / "quit").
     */
    @PATCH("/caa/v1/orgs/{id}/membership")
    Observable<String> rejectJoinOrg(@Path("id") String orgId, @Body OrgRejectInput input);

    /**
     * Quits an org, acting inside that org.
     */
    @PATCH("/caa/v1/orgs/{id}/membership")
    Observable<String> quitJoinOrg(@Path("id") String orgId, @Body OrgRejectInput input,
                                   @Header("X-Switch-Org-ID") String switchOrgId);

    /**
     * Lists the admins of an org.
     */
    @GET("/caa/v1/admins")
    Observable<OrgAdminOutput> queryOrgAdminList(@QueryMap Map<String, String> filters,
                                                 @Header("X-Switch-Org-ID") String switchOrgId);

    /**
     * Invites an admin into an org.
     */
    @POST("/caa/v1/admins")
    Observable<AddAdminOutput> addOrgAdmin(@Body AddOrgAdminInput input,
                                           @Header("X-Switch-Org-ID") String switchOrgId);

    /**
     * Removes admins from an org.
     */
    @HTTP(method = "DELETE", path = "/caa/v1/admins", hasBody = true)
    Observable<String> deleteOrgAdmin(@Body DeleteOrgAdminInput input,
                                      @Header("X-Switch-Org-ID") String switchOrgId);

    /**
     * Lists the admin roles of the current org.
     */
    @GET("/caa/v1/roles")
    Observable<OrgRoleOutput> queryOrgRoleList(@QueryMap Map<String, Object> params);
}
