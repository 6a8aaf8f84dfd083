// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk;

/**
 * Conversation with one peer; remembers up to when it was read.
 */
public class TIMConversation {
    private final String peer;
    private long readTimestamp;

    public TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    /** Seconds of the last message marked as read. */
    public long getReadTimestamp() {
        return readTimestamp;
    }

    public void setReadTimestamp(long readTimestamp) {
        this.readTimestamp = Math.max(this.readTimestamp, readTimestamp);
    }
}
