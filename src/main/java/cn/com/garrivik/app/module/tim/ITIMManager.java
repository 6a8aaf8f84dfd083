/*
 * Singleton wrapper around the TIM SDK session. login registers the message listener before
 * logging in, and loginOut removes it before logging out. Each incoming batch goes as a whole to
 * TIMCustomMsgHelper, and then every message in it is marked read.
 */
package cn.com.garrivik.app.module.tim;

import cn.yw.library.utils.LogUtil;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;

/**
 * 腾讯IM管理: logs the account in and out, and hands received custom messages to
 * TIMCustomMsgHelper, marking them read.
 */
public class ITIMManager {

    private static final ITIMManager INSTANCE = new ITIMManager();

    /**
     * A single listener instance is kept so that removeMessageListener gets the same object that
     * login added.
     */
    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            TIMCustomMsgHelper.handlerCustomMessage(msgs);
            for (TIMMessage msg : msgs) {
                TIMCustomMsgHelper.setMessageRead(msg);
            }
            return false;
        }
    };

    private ITIMManager() {
    }

    public static ITIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param userId   TIM账号
     * @param password TIM签名(userSig)
     */
    public void login(String userId, String password, final IMCallBack callBack) {
        // Added before the result is known, so the listener stays registered when login fails.
        TIMManager.getInstance().addMessageListener(messageListener);
        TIMManager.getInstance().login(userId, password, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.i("TIM login failed code:" + code + " desc:" + desc);
                // The failure is logged and then passed on. A null callBack is allowed on both
                // paths here and in loginOut.
                if (callBack != null) callBack.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onSuccess();
            }
        });
    }

    public void loginOut(final IMCallBack callBack) {
        // Removed before logout is requested, so messages stop being handled even if logout fails.
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onSuccess();
            }
        });
    }
}
