/*
 * Static helpers keep the signed-in user's state in two stores. SPHelper holds scalar session
 * values such as user ID, token, IM account and password, login and switched organisation, and the
 * login flag. DbUserInfoHelper holds one UserInfoEntity row per user ID. Network calls are
 * returned as RxJava Observables from RetrofitHelper, with tokenCreate for profile calls and
 * create for login and logout. loginSuccessSave and the save methods record a login, and
 * userlogout undoes it by clearing session keys, stopping services and IM sessions, and blanking
 * the stored password. Avatar paths become displayable URLs by putting UrlUtil's base URL in front
 * of relative paths.
 */
package cn.com.garrivik.app.model.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.api.bean.user.AdminInfoOutput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.UpdateUserInput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoUpdateInput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.helper.DbUserInfoHelper;
import cn.com.garrivik.app.module.im.helper.IMGlobalListenerHelper;
import cn.com.garrivik.app.module.im.helper.IMManager;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.role.service.CreateService;
import cn.com.garrivik.app.module.tim.IMCallBack;
import cn.com.garrivik.app.module.tim.ITIMManager;
import cn.com.garrivik.app.service.WebSocketServiceManager;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.LogUtil;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 用户相关数据管理类。
 */
public class UserDataManager {

    /**
     * 当前用户ID
     */
    private static final String CURRENT_USER_ID_KEY = "current_user_id";

    /**
     * 当前Token
     */
    private static final String CURRENT_TOKEN_KEY = "current_token";

    /**
     * 当前IM账号
     */
    private static final String CURRENT_USER_IM_ACCOUNT_KEY = "current_user_im_account";

    /**
     * 登录默认组织机构
     */
    public static final String LOGIN_ORG_KEY = "login_org_key";

    /**
     * 当前IM密码
     */
    private static final String CURRENT_USER_IM_PSW_KEY = "current_user_im_psw";

    /**
     * 当前用户账号
     */
    private static final String CURRENT_USER_ACCOUNT = "current_user_account";

    /**
     * 是否是登录状态。
     */
    private static final String IS_LOGIN = "IS_LOGIN";

    /**
     * 用户是否登录
     */
    private static boolean isLogin = false;

    /**
     * Private, so the class is used only through its static members; the static isLogin field is
     * the only in-memory state shared between calls.
     */
    private UserDataManager() {
    }

    /**
     * 是否已登录。
     *
     * @return boolean
     */
    public static boolean isLogin() {
        // The persisted flag wins and the static field is only the default. In a fresh process
        // where nothing was saved the result is false, and after setIsLogin(true) it stays true
        // across restarts.
        return SPHelper.getBooleanData(IS_LOGIN, isLogin);
    }

    /**
     * 设置是否登陆成功
     *
     * @param isLogin 是否登陆
     */
    public static void setIsLogin(boolean isLogin) {
        // Writes the persisted flag and the in-memory fallback together, so the default used by
        // isLogin() matches what was saved.
        SPHelper.saveBooleanData(IS_LOGIN, isLogin);
        UserDataManager.isLogin = isLogin;
    }

    /**
     * 保存当前用户ID信息。
     *
     * @param userId 用户ID。
     */
    public static void saveCurrentUserId(String userId) {
        SPHelper.saveStringData(CURRENT_USER_ID_KEY, userId);
    }

    /**
     * 获取当前用户ID信息。
     *
     * @return 用户ID信息。
     */
    public static String getCurrentUserId() {
        // Null when no ID has been saved. getCurrentUserInfo, getCurrentOrgId and userlogout all
        // start from this value.
        return SPHelper.getStringData(CURRENT_USER_ID_KEY, null);
    }


    /**
     * 保存当前用户Token。
     *
     * @param currentToken 当前用户Token。
     */
    public static void saveCurrentToken(String currentToken) {
        SPHelper.saveStringData(CURRENT_TOKEN_KEY, currentToken);
    }

    /**
     * 获取当前用户Token。
     *
     * @return 当前用户Token。
     */
    public static String getCurrentToken() {
        // Null when nothing is stored. userlogout reads it before overwriting it with null, so the
        // logout request can still carry it.
        return SPHelper.getStringData(CURRENT_TOKEN_KEY, null);
    }


    /**
     * 获取当前登录用户信息。
     * 如果没有找到数据，就返回null。
     *
     * @return UserInfoEntity.
     */
    public static UserInfoEntity getCurrentUserInfo() {
        // Reads the ID from SPHelper and looks it up in the database, so the result is null both
        // when nobody has logged in and when the row is absent.
        return getUserInfo(getCurrentUserId());
    }

    /**
     * 获取用到的用户基本信息列表。
     * 如果没有找到数据，就返回null。
     *
     * @return UserInfoEntity.
     */
    public static List<UserInfoEntity> getUserListInfo() {
        return DbUserInfoHelper.getInstance().loadByList();
    }

    /**
     * 通过指定用户ID获取对应用户信息。
     * 如果没有找到数据，就返回null。
     *
     * @param userId 用户ID
     * @return UserInfoEntity.
     */
    public static UserInfoEntity getUserInfo(String userId) {

        // The returned entity's avatarUrl is replaced with its display form; for example, a stored
        // "avatar/7.png" becomes the base URL followed by "/avatar/7.png".
        // getUserShowHeaderByUserId repeats the same lookup, so each call reads the database
        // twice. userlogout saves an entity obtained this way, which writes the display form back.
        UserInfoEntity userInfo = DbUserInfoHelper.getInstance().loadByUserId(userId);
        if (userInfo != null) {
            userInfo.avatarUrl = getUserShowHeaderByUserId(userId);
        }
        return userInfo;
    }

    /**
     * 登录成功后，保存登录的相关数据。
     *
     * @param userId 用户ID。
     * @param account 用户账号
     * @param psw 用户密码
     */
    public static void loginSuccessSave(String userId, String account, String psw) {

        // Loads any existing row so that fields set elsewhere, such as nickname or avatar,
        // survive. Only ID, account, password and login time are overwritten.
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance()
                .loadByUserId(userId);

        if (userInfoEntity == null) {
            userInfoEntity = new UserInfoEntity();
        }
        userInfoEntity.userId = userId;
        userInfoEntity.account = account;
        userInfoEntity.psw = psw;
        // Recorded as epoch milliseconds in decimal string form, not as a formatted time.
        userInfoEntity.lastLoginTime = String.valueOf(System.currentTimeMillis());
        DbUserInfoHelper.getInstance().updateOrInsert(userInfoEntity);
    }

    /**
     * 保存用户头像地址。
     *
     * @param userId     用户ID
     * @param headerPath 头像地址。
     */
    public static void updateUserHeaderPath(String userId, String headerPath) {
        // Does nothing when the user has no row, so the path is only kept for users already in the
        // database. The value is stored as given, without the base URL.
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);
        if (userInfoEntity != null) {
            userInfoEntity.avatarUrl = headerPath;
            DbUserInfoHelper.getInstance().update(userInfoEntity);
        }
    }

    /**
     * 保存用户昵称。
     * @param userId 用户ID
     * @param nickName 昵称
     */
    public static void updateUserNickName(String userId, String nickName) {
        // Same rule as the avatar update: when the user has no row, the nickname is dropped
        // without any signal.
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);
        if (userInfoEntity != null) {
            userInfoEntity.nickName = nickName;
            DbUserInfoHelper.getInstance().update(userInfoEntity);
        }
    }

    /**
     * 获取该用户显示昵称
     *
     * @param userId 用户ID
     * @return null为无数据
     */
    public static String getUserShowNickName(String userId) {
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance()
                .loadByUserId(userId);
        String name = null;
        if (userInfoEntity != null) {
            // A null or empty nickname falls back to the full name, which may itself be null. Null
            // is also returned when the user has no row.
            name = !TextUtils.isEmpty(userInfoEntity.nickName) ? userInfoEntity.nickName
                    : userInfoEntity.fullName;
        }
        return name;
    }

    /**
     * 获取用户进行显示的头像，本地数据库搜索
     *
     * @param userId 用户ID
     * @return String
     */
    public static String getUserShowHeaderByUserId(String userId) {
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);
        // Reads avatarUrl straight from the row and converts it once; getUserInfo relies on this
        // to fill its display form.
        return userInfoEntity == null ? null : getUserShowHeaderByPath(userInfoEntity.avatarUrl);
    }

    /**
     * 根据头像地址获取用户进行显示的头像
     *
     * @param avatarUrl 头像地址
     * @return String
     */
    public static String getUserShowHeaderByPath(String avatarUrl) {
        // Empty input, "file:" paths and anything starting with "http" or "Http" pass through
        // unchanged, and everything else is treated as relative. For example, "img/a.png" becomes
        // UrlUtil.getBaseUrl() + "/img/a.png". Unlike getUserShowHeaderPath(String), an empty
        // string comes back as an empty string, not null.
        if (TextUtils.isEmpty(avatarUrl) || avatarUrl.startsWith("file:") ||
                avatarUrl.startsWith("http") || avatarUrl.startsWith("Http")) {
            return avatarUrl;
        }
        return UrlUtil.getBaseUrl() + "/" + avatarUrl;
    }

    /**
     * 用户退出登录。
     */
    public static void userlogout() {
        //刷新登录状态;
        SPHelper.saveBooleanData(IS_LOGIN, false);
        // Keeps the in-memory fallback in step with the saved flag, as setIsLogin does.
        isLogin = false;
        //关闭IM重新登录
        UserHelper.stopRetryLoginIm();
        // When the context is null, CreateService is not stopped, but the rest of logout still
        // runs.
        Context appContext = BaseApplication.getContext();
        if (appContext != null) {
            Intent labelService = new Intent(appContext, CreateService.class); // 结束服务
            appContext.stopService(labelService);
        }
        // Must be read before saveCurrentToken(null) below. The same token is passed as both
        // arguments of loadUserLogOut.
        String token = UserDataManager.getCurrentToken();
        // 通知服务器下线，并关闭长连接
        Observable<String> observable = loadUserLogOut(token, token);
        // The request is only subscribed here, so the local clearing below goes ahead without
        // waiting for the server's answer.
        new HttpHelper()
                .observable(observable)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    protected void onSucceed(String response) {
                        LogUtil.i("下线成功");
                        WebSocketServiceManager.getInstance().stop();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.i("下线失败");
                        // Stopped here as well, so the long connection is closed even when the
                        // server call fails.
                        WebSocketServiceManager.getInstance().stop();
                    }
                });
        // 清除当前数据
        String userId = getCurrentUserId();
        saveCurrentToken(null);
        saveLoginOrg(null);
        saveSwitchOrg(userId, null);
        saveSwitchOrgName(userId, null);
        // Only the password is blanked in the row; account and profile fields stay for the next
        // login. The IM and TIM logouts run only when this row exists.
        UserInfoEntity userInfo = getCurrentUserInfo();
        if (userInfo != null) {
            userInfo.psw = null;
            DbUserInfoHelper.getInstance().updateOrInsert(userInfo);
            // 关闭IM
            imLoginOut();
            // 关闭TIM
            ITIMManager.getInstance().loginOut(new IMCallBack() {

                @Override
                public void onSuccess() {
                    LogUtil.i("TIM 下线成功");
                }

                @Override
                public void onError(int code, String desc) {
                    LogUtil.i("TIM 下线失败");
                }
            });
        }
    }

    /**
     * 登出IM
     */
    public static void imLoginOut() {
        // Returns quietly when there is no IM kit. The global IM listeners are cleared whenever
        // the kit exists, even if its login service is null.
        YWIMKit imKit = IMManager.getInstance().getIMKit();
        if (imKit != null) {
            IYWLoginService loginService = imKit.getIMCore().getLoginService();
            if (loginService != null) {
                // The callback only logs. Neither this method nor userlogout waits for the logout
                // to finish.
                loginService.logout(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        LogUtil.i("IM 下线成功");
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.i("IM 下线失败");
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });
            }
            IMGlobalListenerHelper.getInstance().clearListener();
        }
    }

    /**
     * 更新服务器上的用户昵称。
     *
     * @param userId 用户ID。
     * @param name   昵称。
     * @return Observable<String>
     */
    public static Observable<String> loadUpdateUserNickName(String userId, String name) {
        // userId is not put into the request. Only the nickname field is filled in, so the other
        // UpdateUserInput fields keep their defaults.
        UpdateUserInput updateUserInput = new UpdateUserInput();
        updateUserInput.nickname = name;
        return RetrofitHelper.tokenCreate(UserService.class).updateUserInfo(updateUserInput);
    }

    /**
     * 创建一个用户信息更新的创建类。
     *
     * @param userId        　用户ID。
     * @param adminInfoData 基本信息，用户头像，昵称。除基本信息其他都可以为null。
     * @return UserInfoUpdateInput.
     */
    private static UserInfoUpdateInput createUserInfoUpdateInput(String userId
            , AdminInfoOutput adminInfoData) {
        // Null adminInfoData gives null. Otherwise the admin fields are copied one by one. Both
        // password fields take the locally stored psw of that user when a row exists, and keep
        // their defaults when it does not.
        UserInfoUpdateInput updateEntity;
        if (adminInfoData == null) {
            updateEntity = null;
        } else {
            UserInfoEntity currentUserInfo = UserDataManager.getUserInfo(userId);
            updateEntity = new UserInfoUpdateInput();
            updateEntity.channel = adminInfoData.channel;
            updateEntity.email = adminInfoData.email;
            updateEntity.email_is_verified = adminInfoData.email_is_verified;
            updateEntity.fullname = adminInfoData.fullname;
            updateEntity.id = adminInfoData.id;
            updateEntity.last_login_ip = adminInfoData.last_login_ip;
            updateEntity.locked = adminInfoData.locked;
            updateEntity.name = adminInfoData.name;
            updateEntity.organization_id = adminInfoData.organization_id;
            if (currentUserInfo != null) {
                updateEntity.password = currentUserInfo.psw;
                updateEntity.password_confirm = currentUserInfo.psw;
            }
            updateEntity.phone = adminInfoData.phone;
            updateEntity.phone_is_verified = adminInfoData.phone_is_verified;
            updateEntity.authorization = adminInfoData.authorization;
        }
        return updateEntity;
    }

    /**
     * 更新服务器上的用户头像。
     *
     * @param userId 用户ID。
     * @param bitmap 头像图片。
     * @return Observable<String>
     */
    public static Observable<String> loadUpdateUserHeader(String userId, Bitmap bitmap) {
        UpdateUserInput input = new UpdateUserInput();
        // The bitmap is turned into a string by BitmapUtil and sent as avatar, the only field set.
        input.avatar = BitmapUtil.compressImageQuality2Str(bitmap, 10.0);
        return RetrofitHelper.tokenCreate(UserService.class)
                .updateUserInfo(input);
    }

    /**
     * 用户退出登录，更新服务器上的登录状态。
     *
     * @param xAuthToken    X-Auth-Token。
     * @param xSubjectToken X-SubjectToken-Token。
     * @return Observable<String>
     */
    private static Observable<String> loadUserLogOut(String xAuthToken,
                                                     String xSubjectToken) {
        // Built with create rather than tokenCreate, and only xAuthToken goes into the request.
        return RetrofitHelper.create(UserService.class)
                .userLogOut(xAuthToken);
    }


    /**
     * 获取服务器上的用户信息数据，并缓存到本地,并根据输入用户ID返回对应用户信息。
     *
     * @param userId 用户ID。
     * @return Observable<UserInfoEntity>
     */
    public static Observable<UserInfoEntity> loadUserInfo(final String userId) {
        // The profile request takes no user ID, so the response is tied to the userId argument
        // inside the flatMap.
        return RetrofitHelper.tokenCreate(UserService.class)
                .getUserInfo()
                .flatMap(new Func1<UserInfoOutput, Observable<UserInfoEntity>>() {
                    @Override
                    public Observable<UserInfoEntity> call(UserInfoOutput data) {

                        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance()
                                .loadByUserId(userId);
                        if (userInfoEntity == null) {
                            userInfoEntity = new UserInfoEntity();
                        }
                        // Overwrites the ID in the response, so convert2UserInfoEntity stores and
                        // returns the row under the requested userId whatever the server sent.
                        data.user.id = userId;
                        final UserInfoEntity finalUserInfoEntity = UserDataManager
                                .convert2UserInfoEntity(userInfoEntity, data);
                        // Saved before the Observable emits, so a subscriber that reads the
                        // database already sees the new data.
                        DbUserInfoHelper.getInstance().updateOrInsert(finalUserInfoEntity);
                        // Emits exactly one entity and then completes; an exception thrown while
                        // delivering it is passed to onError.
                        return Observable.create(new Observable.OnSubscribe<UserInfoEntity>() {
                            @Override
                            public void call(Subscriber<? super UserInfoEntity> subscriber) {
                                try {
                                    subscriber.onNext(finalUserInfoEntity);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 转换成UserInfoEntity
     *
     * @param userInfoEntity 待转化内容
     * @param data           原始数据。
     * @return UserInfoEntity
     */
    private static UserInfoEntity convert2UserInfoEntity(UserInfoEntity userInfoEntity,
                                                         UserInfoOutput data) {

        // When the response has no user, the entity is returned unchanged. avatarUrl is rebuilt
        // from the ID by getUserHeaderUrl instead of being taken from the response; for example,
        // ID "42" gives the base URL + "/open/v1/user/avatar/42.png".
        if (data != null && data.user != null) {

            userInfoEntity.userId = data.user.id;
            userInfoEntity.nickName = data.user.nickname;
            userInfoEntity.fullName = data.user.name;
            userInfoEntity.phone = data.user.phone;
            userInfoEntity.email = data.user.email;
            userInfoEntity.lastLoginTime = data.user.last_login_time;
            userInfoEntity.lastLoginIp = data.user.last_login_ip;
            userInfoEntity.avatarUrl = getUserHeaderUrl(userInfoEntity.userId);
        }
        return userInfoEntity;
    }

    /**
     * 获取用户登录的Token。
     * 包括获取临时X-Temp-Token以及登录用户，并得到Token。
     *
     * @param loginInput 登录用户输入信息。
     * @return Observable<Response < LoginOutput>>
     */
    public static Observable<Response<LoginOutput>> loadUserLogin(final LoginInput loginInput) {
        // A null input returns a null Observable rather than an error, so callers must check
        // before subscribing.
        if (loginInput == null) {
            return null;
        }
        GetTempTokenInput getTempTokenData = new GetTempTokenInput();
        getTempTokenData.checkcode = new GetTempTokenInput.CheckcodeInput();
        // Asks for a text checkcode. The temporary token comes back in the X-Temp-Token response
        // header, and the body's checkcode is written into loginInput before the login request is
        // sent with that token. loginInput is therefore changed in place, and its auth.identity
        // must be non-null.
        getTempTokenData.checkcode.method = "text";
        return RetrofitHelper.create(UserService.class)
                .getTempToken(getTempTokenData)
                .flatMap(new Func1<Response<GetTempTokenOutput>, Observable<Response<LoginOutput>>>() {
                    @Override
                    public Observable<Response<LoginOutput>> call(Response<GetTempTokenOutput> data) {
                        Observable<Response<LoginOutput>> loginObservable = null;
                        if (data != null) {
                            String token = data.headers().get("X-Temp-Token");
                            loginInput.auth.identity.checkcode = data.body().checkcode;
                            loginObservable = RetrofitHelper
                                    .create(UserService.class)
                                    .userLogin(token, loginInput);
                        }
                        return loginObservable;
                    }
                });
    }

    /**
     * 获取APP用户登录的Token。
     * 包括获取临时X-Temp-Token以及登录用户，并得到Token。
     *
     * @param loginInput 登录用户输入信息。
     * @return Observable<Response < LoginOutput>>
     */
    public static Observable<Response<LoginOutput>> loadUserLoginAppUa001(final LoginInput loginInput) {
        // Same two-step flow and same null return as loadUserLogin, but both requests go to the
        // AppUa001 endpoints.
        if (loginInput == null) {
            return null;
        }
        GetTempTokenInput getTempTokenData = new GetTempTokenInput();
        getTempTokenData.checkcode = new GetTempTokenInput.CheckcodeInput();
        getTempTokenData.checkcode.method = "text";
        return RetrofitHelper.create(UserService.class)
                .getTempTokenAppUa001(getTempTokenData)
                .flatMap(new Func1<Response<GetTempTokenOutput>, Observable<Response<LoginOutput>>>() {
                    @Override
                    public Observable<Response<LoginOutput>> call(Response<GetTempTokenOutput> data) {
                        Observable<Response<LoginOutput>> loginObservable = null;
                        if (data != null) {
                            String token = data.headers().get("X-Temp-Token");
                            loginInput.auth.identity.checkcode = data.body().checkcode;
                            loginObservable = RetrofitHelper
                                    .create(UserService.class)
                                    .userLoginAppUa001(token, loginInput);
                        }
                        return loginObservable;
                    }
                });
    }

    /**
     * 获取当前的组织。
     *
     * @return String.
     */
    public static String getCurrentOrgId() {

        // A switched organisation saved for the current user takes precedence. When it is missing
        // or empty, the login organisation is used; for example, switch "" with login "9" gives
        // "9".
        String userId = getCurrentUserId();
        String switchId = getSwitchOrg(userId);
        return TextUtils.isEmpty(switchId) ? getLoginOrg() : switchId;
    }

    /**
     * 保存当前的IM账号
     *
     * @param currentIMAccount .
     */
    public static void saveCurrentIMAccount(String currentIMAccount) {
        SPHelper.saveStringData(CURRENT_USER_IM_ACCOUNT_KEY, currentIMAccount);
    }

    /**
     * 保存当前IM账号的密码。
     *
     * @param psw 密码
     */
    public static void saveCurrentIMPwd(String psw) {
        SPHelper.saveStringData(CURRENT_USER_IM_PSW_KEY, psw);
    }

    /**
     * 获取当前的IM账号
     *
     * @return String.
     */
    public static String getCurrentIMAccount() {
        return SPHelper.getStringData(CURRENT_USER_IM_ACCOUNT_KEY, null);
    }

    /**
     * 获取当前的IM账号的密码。
     *
     * @return String.
     */
    public static String getCurrentIMPsw() {
        return SPHelper.getStringData(CURRENT_USER_IM_PSW_KEY, null);
    }

    /**
     * 从IM账号中取出用户ID（最后一个"-"之后的部分）。
     *
     * @param imId IM账号
     * @return String
     */
    public static String getUserIdByImId(String imId) {
        // Null and empty input both give null. Everything after the last "-" is kept, so "a-b-15"
        // gives "15", and an ID without "-" is returned unchanged.
        if (TextUtils.isEmpty(imId)) {
            return null;
        } else {
            if (imId.contains("-")) {
                imId = imId.substring(imId.lastIndexOf("-") + 1, imId.length());
            }
        }
        return imId;
    }

    /**
     * 获取真正的头像地址。 如果路径不含有http开头，则在路径前添加域名。
     *
     * @param serverHeaderPath 服务器上的头像地址，可能为完整的，也可能为相对路径。
     * @return String
     */
    public static String getUserTrueHeaderPath(String serverHeaderPath) {

        // Empty input becomes null. Only the "http" and "Http" prefixes count as absolute here, so
        // a "file:" path would get the base URL in front; getUserShowHeaderPath checks for "file:"
        // before calling this.
        if (TextUtils.isEmpty(serverHeaderPath)) {
            serverHeaderPath = null;
        } else {
            if (!serverHeaderPath.startsWith("http") && !serverHeaderPath.startsWith("Http")) {
                serverHeaderPath = UrlUtil.getBaseUrl() + "/" + serverHeaderPath;
            }
        }
        return serverHeaderPath;
    }

    /**
     * 更新数据库。
     *
     * @param response 用户信息
     */
    public static void updateOrInsertUserInfo(UserInfoEntity response) {
        // Null is ignored instead of being passed to the database helper.
        if (response != null) {
            DbUserInfoHelper.getInstance().updateOrInsert(response);
        }
    }

    /**
     * 获取用户进行显示的头像
     *
     * @param userInfoEntity 用户基本信息
     * @return String
     */
    public static String getUserShowHeaderPath(UserInfoEntity userInfoEntity) {
        // A null entity or an empty avatarUrl gives null; otherwise the String overload decides.
        return userInfoEntity == null || TextUtils.isEmpty(userInfoEntity.avatarUrl) ? null : getUserShowHeaderPath(userInfoEntity.avatarUrl);
    }

    /**
     * 根据头像地址获取用户进行显示的头像
     *
     * @param avatarUrl 头像地址
     * @return String
     */
    public static String getUserShowHeaderPath(String avatarUrl) {

        // Gives the same result as getUserShowHeaderByPath, except that an empty string yields
        // null here.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = null;
        } else {
            String startStr = "file:";
            if (avatarUrl.startsWith(startStr)) {
                return avatarUrl;
            }
            avatarUrl = UserDataManager.getUserTrueHeaderPath(avatarUrl);
        }
        return avatarUrl;
    }

    /**
     * 保存当前的用户账号。
     *
     * @param currentUserAccount 账号。
     */
    public static void saveCurrentAccount(String currentUserAccount) {
        SPHelper.saveStringData(CURRENT_USER_ACCOUNT, currentUserAccount);
    }

    /**
     * 获取当前的用户账号。
     *
     * @return String
     */
    public static String getCurrentAccount() {
        return SPHelper.getStringData(CURRENT_USER_ACCOUNT, null);
    }


    /**
     * 获取用户头像地址。
     *
     * @param userId 用户ID
     * @return String
     */
    public static String getUserHeaderUrl(String userId) {
        // Built only from the base URL and the ID, without checking that the server has an avatar
        // for that user.
        return UrlUtil.getBaseUrl() + "/open/v1/user/avatar/" + userId + ".png";
    }

    /**
     * 清除当前用户账号
     */
    public static void clearUserName() {
        // Stores an empty string rather than null, so getCurrentAccount returns "" afterwards
        // instead of its null default.
        SPHelper.saveStringData(CURRENT_USER_ACCOUNT, "");
    }

    /**
     * 保存登录组织机构
     *
     * @param orgId 组织id
     */
    public static void saveLoginOrg(String orgId) {
        SPHelper.saveStringData(LOGIN_ORG_KEY, orgId);
    }

    public static String getLoginOrg() {
        return SPHelper.getStringData(LOGIN_ORG_KEY, null);
    }

    public static void saveSwitchOrg(String userId, String orgId) {
        // The key is per user: userId "42" gives "42_switch_org_key", and a null userId gives
        // "null_switch_org_key" through string concatenation.
        SPHelper.saveStringData(userId + "_switch_org_key", orgId);
    }

    public static String getSwitchOrg(String userId) {
        return SPHelper.getStringData(userId + "_switch_org_key", null);
    }

    /**
     * 保存切换组织名称
     *
     * @param userId  用户id
     * @param orgName 名称
     */
    public static void saveSwitchOrgName(String userId, String orgName) {
        // Also keyed per user; userlogout clears it together with the switched organisation ID.
        SPHelper.saveStringData(userId + "_org_name", orgName);
    }

    /**
     * 获取切换组织名称
     */
    public static String getSwitchOrgName(String userId) {
        // Defaults to "" rather than null, unlike the organisation ID getters.
        return SPHelper.getStringData(userId + "_org_name", "");
    }

    /**
     * 保存登录组织名称
     *
     * @param orgName 名称
     */
    public static void saveLoginOrgName(String orgName) {
        // Stored under one shared key rather than per user, and userlogout does not clear it.
        SPHelper.saveStringData("login_org_name", orgName);
    }

    /**
     * 获取登陆组织名称
     */
    public static String getLoginOrgName() {
        return SPHelper.getStringData("login_org_name", "");
    }
}
