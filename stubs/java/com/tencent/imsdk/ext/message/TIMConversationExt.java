// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

/**
 * Message extras of a conversation: read marks.
 */
public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Marks the conversation read up to the message, or entirely for a null message.
     */
    public void setReadMessage(TIMMessage message, TIMCallBack callBack) {
        if (conversation == null) {
            callBack.onError(6004, "conversation not found");
            return;
        }
        long until = message != null ? message.timestamp() : System.currentTimeMillis() / 1000;
        conversation.setReadTimestamp(until);
        callBack.onSuccess();
    }
}
