// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;

/**
 * Conversations of the logged-in IM account.
 */
public interface IYWConversationService {
    YWConversationCreater getConversationCreater();

    void addP2PPushListener(IYWP2PPushListener listener);

    void removeP2PPushListener(IYWP2PPushListener listener);
}
