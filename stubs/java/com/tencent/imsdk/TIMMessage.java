// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A message: its elements, sender, time and conversation.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private final String msgId = UUID.randomUUID().toString();
    private final long timestamp = System.currentTimeMillis() / 1000;
    private String sender;
    private TIMConversation conversation;

    public TIMMessage() {
    }

    /** A message received from sender in the conversation with that peer. */
    public TIMMessage(String sender, TIMConversation conversation) {
        this.sender = sender;
        this.conversation = conversation;
    }

    /** @return 0 on success, 1 for a null element */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
