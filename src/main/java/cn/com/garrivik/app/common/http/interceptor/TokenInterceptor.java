/*
 * Sends requests with the stored token and renews it when the server rejects it. intercept adds
 * X-Auth-Token and sends the request. On a 401 or 403 it logs in again with the saved account and
 * password through getToken, stores the new token and sends the request once more. getToken makes
 * two blocking calls in order: a temp-token request whose checkcode and X-Temp-Token header feed a
 * login call, whose X-Auth-Token header is the new token.
 */
package cn.com.garrivik.app.common.http.interceptor;

import android.text.TextUtils;

import cn.com.garrivik.app.config.EventCode;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.event.EventUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

/**
 * token拦截器 用于更新过期token
 * 无论是401还是403都会重新获取token
 */
public class TokenInterceptor implements Interceptor{


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String oldToken = UserDataManager.getCurrentToken();
        Request.Builder request = originRequest.newBuilder();
        // With no stored token the request goes out without X-Auth-Token rather than with an empty
        // value.
        if (!TextUtils.isEmpty(oldToken)){
            request.header("X-Auth-Token",oldToken);
        }
        Request realRequest = request.build();
        Response realResponse = chain.proceed(realRequest);
        boolean needAsyncToken = realResponse.code() == 401 || realResponse.code() == 403;
        if (needAsyncToken){
            UserInfoEntity userEntity = UserDataManager.getCurrentUserInfo();
            // Without a stored user there are no credentials to log in with, so the 401/403
            // response is returned as is.
            if (userEntity == null){
                return realResponse;
            }
            if (!TextUtils.isEmpty(userEntity.account) && !TextUtils.isEmpty(userEntity.psw)){
                String token;
                try {
                    token = getToken(userEntity.account,userEntity.psw);
                } catch (ApiException e) {
                    // 保存的密码已无法换取token（如密码已在别处修改）：通知主页退出登录
                    EventUtil.post(EventCode.AUTO_EXCHANGE_TOKEN_PSW_ERROR, null);
                    // Rethrown so the caller of this request still sees the failure after the
                    // logout event is posted.
                    throw e;
                }
                LogUtil.i("更新了token");
                // A null or empty token means a call failed or the temp-token body was missing;
                // the retry is skipped and the original 401/403 response is returned.
                if (!TextUtils.isEmpty(token)){
                    UserDataManager.saveCurrentToken(token);
                    /*
                     * 获得了新token后，重新请求
                     */
                    Request newRequest = realRequest.newBuilder().header("X-Auth-Token",token).build();
                    // Only one retry: the response to the new request is returned whatever its
                    // status.
                    return chain.proceed(newRequest);
                }

            }
        }
        String newToken = realResponse.header("X-Auth-Token");
        // Picks up a token the server rotates in a response header, only when one was already
        // stored and the new one differs; e.g. stored A with header B saves B, header A saves
        // nothing.
        if (!TextUtils.isEmpty(newToken) && !TextUtils.isEmpty(oldToken) && !newToken.equals(oldToken)){
            UserDataManager.saveCurrentToken(newToken);
        }
        return realResponse;
    }

    private String getToken(String account,String psw) throws IOException{
        GetTempTokenInput input = new GetTempTokenInput();
        input.checkcode = new GetTempTokenInput.CheckcodeInput();
        input.checkcode.method = "text";
        LogUtil.i("交换token");
        Call<GetTempTokenOutput> call = RetrofitHelper.create(UserService.class)
                .refreshTokenGetTempToken(input);
        retrofit2.Response<GetTempTokenOutput> response = call.execute();
        if (response == null || !response.isSuccessful()){
            return null;
        }
        GetTempTokenOutput tempTokenOutput =response.body();
        if (tempTokenOutput == null){
            return null;
        }
        LoginInput loginInput = LoginInput.createLoginInput(account,psw);
        loginInput.auth.identity.checkcode = tempTokenOutput.checkcode;
        String tempToken = response.headers().get("X-Temp-Token");
        Call<LoginOutput> callLogin = RetrofitHelper.create(UserService.class)
                .refreshTokenLogin(tempToken,loginInput);
        retrofit2.Response<LoginOutput> res = callLogin.execute();
        if (res == null || !res.isSuccessful()){
            return null;
        }else{
            return res.headers().get("X-Auth-Token");
        }


    }

}
