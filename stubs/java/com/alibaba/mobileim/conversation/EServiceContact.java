// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.conversation;

/**
 * A customer service account (客服) and the service group that answers for it.
 */
public class EServiceContact {
    private final String userId;

    /** The group answers on the service's side; nothing here reads it. */
    public EServiceContact(String userId, int groupId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
