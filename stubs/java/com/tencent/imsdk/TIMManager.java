// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the IM SDK. There is no IM server here: login succeeds locally, and messages reach the
 * listeners through onNewMessages.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            callBack.onError(6017, "invalid identifier or user sig");
        } else {
            loginUser = identifier;
            callBack.onSuccess();
        }
    }

    public void logout(TIMCallBack callBack) {
        if (loginUser == null) {
            callBack.onError(6014, "not logged in");
        } else {
            loginUser = null;
            callBack.onSuccess();
        }
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands received messages to the listeners while logged in, stopping at the first that
     * consumes them.
     */
    public void onNewMessages(List<TIMMessage> msgs) {
        if (loginUser == null) return;
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) break;
        }
    }
}
