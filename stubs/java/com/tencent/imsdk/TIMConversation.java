// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk;

/**
 * Conversation with one peer (a message's sender); remembers up to when it was read.
 */
public class TIMConversation {
    /** Seconds of the last message marked as read. */
    private long readTimestamp;

    public void setReadTimestamp(long readTimestamp) {
        this.readTimestamp = Math.max(this.readTimestamp, readTimestamp);
    }
}
