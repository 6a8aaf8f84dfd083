// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utils.IYWCacheService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Core of one IM account. There is no IM server here: login succeeds locally for the kit's own
 * account, and the core serves login, conversations, contact profiles and the cache itself.
 */
public class YWIMCore implements IYWLoginService, IYWConversationService, IYWContactService, IYWCacheService {
    private final String userId;
    private final String appKey;
    private volatile YWLoginState loginState = YWLoginState.idle;
    private final List<IYWConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<IYWP2PPushListener> p2pListeners = new CopyOnWriteArrayList<>();
    private final YWConversationCreater conversationCreater = new YWConversationCreater(this);
    private final Map<String, IYWContact> profiles = new HashMap<>();
    private IYWCrossContactProfileCallback profileCallback;

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getLoginUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public YWLoginState getLoginState() {
        return loginState;
    }

    public IYWLoginService getLoginService() {
        return this;
    }

    public IYWCacheService getCacheService() {
        return this;
    }

    public IYWConversationService getConversationService() {
        return this;
    }

    public IYWContactService getContactService() {
        return this;
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(IYWConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    // ---- login ----

    /**
     * Accepts the login when the account is this kit's and a password is given.
     */
    @Override
    public void login(YWLoginParam param, IWxCallback callback) {
        // Decides at once and calls back on the calling thread, unlike the SDK, whose login goes
        // to the IM server and reports back later.
        loginState = YWLoginState.logining;
        if (param == null || TextUtils.isEmpty(param.getUserId()) || TextUtils.isEmpty(param.getPassword())) {
            loginState = YWLoginState.fail;
            callback.onError(1, "IM account or password is empty");
        } else if (!param.getUserId().equals(userId)) {
            loginState = YWLoginState.fail;
            callback.onError(2, "IM account does not belong to this kit");
        } else {
            callback.onProgress(100);
            loginState = YWLoginState.success;
            callback.onSuccess();
        }
    }

    @Override
    public void logout(IWxCallback callback) {
        loginState = YWLoginState.idle;
        if (callback != null) callback.onSuccess();
    }

    // ---- conversations ----

    @Override
    public YWConversationCreater getConversationCreater() {
        return conversationCreater;
    }

    @Override
    public void addP2PPushListener(IYWP2PPushListener listener) {
        if (listener != null && !p2pListeners.contains(listener)) p2pListeners.add(listener);
    }

    @Override
    public void removeP2PPushListener(IYWP2PPushListener listener) {
        p2pListeners.remove(listener);
    }

    // ---- contact profiles ----

    @Override
    public synchronized void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        profileCallback = callback;
        profiles.clear();
    }

    @Override
    public void notifyContactProfileUpdate(String contactId, String contactAppKey) {
        IYWCrossContactProfileCallback callback = profileCallback;
        IYWContact contact = callback == null ? null : callback.onFetchContactInfo(contactId, contactAppKey);
        if (contact != null) {
            synchronized (this) {
                profiles.put(contactId, contact);
            }
            callback.updateContactInfo(new Contact(contact));
        }
    }

    /**
     * Name shown for a user: from the profile callback, else the user id.
     */
    public String getShowName(String contactId) {
        IYWContact contact;
        synchronized (this) {
            contact = profiles.get(contactId);
        }
        if (contact == null && profileCallback != null && contactId != null) {
            contact = profileCallback.onFetchContactInfo(contactId, appKey);
            if (contact != null) {
                synchronized (this) {
                    profiles.put(contactId, contact);
                }
            }
        }
        return contact != null && !TextUtils.isEmpty(contact.getShowName()) ? contact.getShowName() : contactId;
    }

    // ---- cache ----

    /** The size of the messages kept in memory, in bytes. */
    @Override
    public void getCacheSize(IWxCallback callback) {
        double bytes = 0;
        for (YWConversation conversation : conversationCreater.getConversations()) {
            bytes += conversation.getCacheBytes();
        }
        callback.onSuccess(bytes);
    }

    @Override
    public void clearCache(IWxCallback callback) {
        for (YWConversation conversation : conversationCreater.getConversations()) {
            conversation.clearMessages();
        }
        synchronized (this) {
            profiles.clear();
        }
        if (callback != null) callback.onSuccess();
    }
}
