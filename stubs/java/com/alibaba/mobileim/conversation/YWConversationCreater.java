// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the one conversation kept per contact, creating it on first use.
 */
public class YWConversationCreater {
    private final YWIMCore core;
    private final Map<String, YWConversation> conversations = new LinkedHashMap<>();

    public YWConversationCreater(YWIMCore core) {
        this.core = core;
    }

    /** Null for an empty contact id. */
    public synchronized YWConversation createConversationIfNotExist(String contactId) {
        if (TextUtils.isEmpty(contactId)) return null;
        YWConversation conversation = conversations.get(contactId);
        if (conversation == null) {
            conversation = new YWConversation(core);
            conversations.put(contactId, conversation);
        }
        return conversation;
    }

    public synchronized List<YWConversation> getConversations() {
        return new ArrayList<>(conversations.values());
    }
}
