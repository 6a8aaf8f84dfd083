/*
 * Logs the current user into IM. It builds the kit for the IM user id, runs the pre-login setup,
 * attaches the global listeners, then calls the SDK login with the user's id and password. Success
 * and failure are both broadcast as ImConnected events under code 240, the same code the
 * connection listener uses, and are also reported to the optional callback. When the user info is
 * null nothing happens and the callback never fires.
 */
package cn.com.garrivik.app.module.im.helper;

import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.im.bean.ImConnected;
import cn.yw.library.event.EventUtil;
import cn.yw.library.utils.LogUtil;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class IMLoginHelper {

    public static final String TAG = "IMLoginHelper";

    public static void imLogin(LoginOutput.ImUserinfoOutput im_userinfo) {
        // A convenience form for callers that need no result callback.
        imLogin(im_userinfo, null);
    }

    public static void imLogin(LoginOutput.ImUserinfoOutput im_userinfo, final OnGetPutListener listener) {
        if (im_userinfo != null) {
            IMManager.getInstance().initIMKit(im_userinfo.userid);
            // This runs even if kit creation failed, because initAfterInitIMKit checks only
            // APP_KEY, not the kit.
            IMManager.getInstance().initAfterInitIMKit();
            YWIMKit imKit = IMManager.getInstance().getIMKit();
            // The kit is null when initIMKit caught an exception and no earlier kit existed. In
            // that case the callback is never invoked.
            if (imKit == null) {
                LogUtil.d("IMLoginHelperimLogin null");
            } else {
                // Listeners are attached before login starts. Their null guards mean repeated
                // logins do not add them twice.
                IMGlobalListenerHelper.getInstance().initListener();
                IYWLoginService loginService = imKit.getLoginService();
                String userid = im_userinfo.userid;
                String password = im_userinfo.password;
                YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
                loginService.login(loginParam, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        ImConnected imInfo = new ImConnected();
                        imInfo.isConnected = true;
                        EventUtil.post(240, imInfo);
                        // The profile callback and the switch-off of SDK notifications are set up
                        // only after a successful login.
                        IMManager.getInstance().initAfterImLogin();
                        if (listener != null) {
                            // Success carries no payload; the callback receives null.
                            listener.onGetSuccess(null);
                        }
                    }

                    @Override
                    public void onProgress(int arg0) {
                        LogUtil.i("IM登录中..");
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        LogUtil.d("IMLoginHelperIM登录失败:" + description);
                        ImConnected imInfo = new ImConnected();
                        imInfo.isConnected = false;
                        // The SDK's description doubles as the event info and the callback
                        // message. errCode is only left out of both.
                        imInfo.info = description;
                        EventUtil.post(240, imInfo);
                        if (listener != null) {
                            listener.onGetFailed(description);
                        }
                    }
                });
            }
        }
    }
}
