// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one contact; its messages are kept in memory.
 */
public class YWConversation implements IYWMessageLoader, IYWMessageSender {
    private final YWIMCore core;
    private final List<YWMessage> messages = new ArrayList<>();

    YWConversation(YWIMCore core) {
        this.core = core;
    }

    public IYWMessageLoader getMessageLoader() {
        return this;
    }

    public IYWMessageSender getMessageSender() {
        return this;
    }

    @Override
    public synchronized List<YWMessage> getLoadedMessages() {
        return new ArrayList<>(messages);
    }

    @Override
    public synchronized void deleteMessage(YWMessage message) {
        messages.remove(message);
    }

    /**
     * Stores the message as sent by the logged-in user. Delivery is local and immediate, so the
     * timeout is not used; without a login the callback gets an error.
     */
    @Override
    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
        if (core.getLoginState() != YWLoginState.success) {
            if (callback != null) callback.onError(-1, "IM not logged in");
            return;
        }
        message.setAuthorUserId(core.getLoginUserId());
        synchronized (this) {
            messages.add(message);
        }
        if (callback != null) callback.onSuccess(message);
    }

    /** Bytes of the stored message texts. */
    public synchronized long getCacheBytes() {
        long bytes = 0;
        for (YWMessage message : messages) {
            if (message.getContent() != null) bytes += message.getContent().getBytes().length;
        }
        return bytes;
    }

    public synchronized void clearMessages() {
        messages.clear();
    }
}
