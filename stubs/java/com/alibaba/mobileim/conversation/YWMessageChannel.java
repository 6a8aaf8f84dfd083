// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.conversation;

/**
 * Builds messages to send.
 */
public class YWMessageChannel {

    public static YWMessage createTextMessage(String text) {
        return new YWMessage(text);
    }
}
