/*
 * OkHttp interceptor that adds client headers to each outgoing request: X-App-UA, X-Device-UUID
 * and, while the static needAddOrg flag is on, org and language headers. intercept branches on the
 * body's media type. Form-encoded bodies get an explicit form Content-Type, other typed bodies
 * have their media type rewritten to JSON by reflection, and requests with no body or no type get
 * a JSON content-type header. Every path that does not throw ends in addCommonHeader, which calls
 * addOrgHeader.
 */
package cn.com.garrivik.app.common.http.interceptor;

import android.text.TextUtils;

import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.helper.DeviceUtil;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用头拦截器
 */
public class CommonHeaderInterceptor implements Interceptor {

    /**
     * Process-wide switch read on every request; while false, addOrgHeader adds neither org IDs
     * nor X-Language.
     */
    public static boolean needAddOrg = false;
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request(); // 拿到原始的请求
        Request realRequest;
        try{
            // Headers the caller already set take priority: a preset X-App-UA is kept, and a
            // preset X-Switch-Org-ID stops addOrgHeader from looking one up.
            String appUA = originalRequest.header("X-App-UA");
            String switchHeader = originalRequest.header("X-Switch-Org-ID");
            if (TextUtils.isEmpty(appUA)){
                appUA = "app.android.002";
            }
            if (originalRequest.body() != null) {
                MediaType contentType = originalRequest.body().contentType();
                if (contentType != null) {
                    // Reads the private mediaType string of the MediaType by reflection; if the
                    // field cannot be found or read, the catch blocks send the original request
                    // with none of the common headers.
                    Field mediaType = contentType.getClass().getDeclaredField("mediaType");
                    if (mediaType != null) {
                        mediaType.setAccessible(true);
                        String value = (String) mediaType.get(contentType);
                        if ("application/x-www-form-urlencoded".equals(value)) {
                            String deviceUuId = DeviceUtil.getDeviceId();
                            Request.Builder builder = originalRequest.newBuilder()
                                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                                    .header("X-App-UA", appUA)
                                    .header("X-Device-UUID",deviceUuId);
                            addOrgHeader(builder,switchHeader);
                            realRequest = builder.build();
                        } else {
                            // Overwrites the media type in place on the MediaType object, so a
                            // non-form body goes out as application/json without building a new
                            // request body.
                            mediaType.set(contentType, "application/json");
                            realRequest = originalRequest;
                        }
                        // Runs after both branches above; since header() replaces values, the UA,
                        // device and org headers set in the form branch are set again here rather
                        // than duplicated.
                        realRequest = addCommonHeader(realRequest,false,appUA,switchHeader);
                    }else{
                        realRequest = addCommonHeader(originalRequest,false,appUA,switchHeader);
                    }
                }else{
                    // A body without a content type is handled like a missing body: an explicit
                    // JSON content-type header is added.
                    realRequest = addCommonHeader(originalRequest,true,appUA,switchHeader);
                }
            }else{
                realRequest = addCommonHeader(originalRequest,true,appUA,switchHeader);
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
            realRequest = originalRequest;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            realRequest = originalRequest;
        }

        Response realResponse = chain.proceed(realRequest);

        return realResponse;
    }

    private void addOrgHeader(Request.Builder builder,String switchHeader){
        if (needAddOrg) {
            String loginOrg = UserDataManager.getLoginOrg();
            if (!TextUtils.isEmpty(loginOrg)) {
                builder.header("X-Login-Org-ID", loginOrg);
                if (TextUtils.isEmpty(switchHeader)){
                    String userId = UserDataManager.getCurrentUserId();
                    if (!TextUtils.isEmpty(userId)){
                        String switchOrg = UserDataManager.getSwitchOrg(userId);
                        if (!TextUtils.isEmpty(switchOrg)){
                            builder.header("X-Switch-Org-ID",switchOrg );
                        }
                    }

                }

            }
            // X-Language is added whenever needAddOrg is on, even when no login org is stored.
            if(LanguageConfig.isEnglish()){
                builder.header("X-Language","en_us");
            }
        }
    }

    private Request addCommonHeader(Request oldRequest,boolean needAddContentType,String appUA,String switchHeader){
        Request newReq;
        String deviceUuId = DeviceUtil.getDeviceId();
        if (needAddContentType){
            Request.Builder builder = oldRequest
                    .newBuilder()
                    .header("content-type", "application/json")
                    .header("X-App-UA", appUA)
                    .header("X-Device-UUID",deviceUuId);
            addOrgHeader(builder,switchHeader);
            newReq = builder.build();
        }else{
            Request.Builder builder = oldRequest
                    .newBuilder()
                    .header("X-App-UA", appUA)
                    .header("X-Device-UUID",deviceUuId);
            addOrgHeader(builder,switchHeader);
            newReq = builder.build();
        }
        return newReq;
    }

}
