// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.conversation;

import java.util.List;

/**
 * Reads and removes the messages of a conversation.
 */
public interface IYWMessageLoader {
    /** The messages in sending order. */
    List<YWMessage> getLoadedMessages();

    void deleteMessage(YWMessage message);
}
