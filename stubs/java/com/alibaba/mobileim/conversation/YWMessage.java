// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.conversation;

/**
 * One IM message; this stand-in only knows text messages.
 */
public class YWMessage {
    private static long sLastId;

    private final long msgId;
    private final String content;
    private String authorUserId;
    private long time;
    private boolean locallyHide;
    private boolean needSave;

    YWMessage(String content) {
        synchronized (YWMessage.class) {
            msgId = ++sLastId;
        }
        this.content = content;
        this.time = System.currentTimeMillis() / 1000;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
        this.time = System.currentTimeMillis() / 1000;
    }

    /** Send time in seconds. */
    public long getTime() {
        return time;
    }

    /** A locally hidden message is delivered but not shown in the sender's own chat. */
    public void setLocallyHideMessage(boolean locallyHide) {
        this.locallyHide = locallyHide;
    }

    public boolean isLocallyHideMessage() {
        return locallyHide;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }
}
