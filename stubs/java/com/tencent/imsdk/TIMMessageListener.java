// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk;

import java.util.List;

/**
 * Told of newly received messages.
 */
public interface TIMMessageListener {
    /** @return true to stop passing the messages to later listeners */
    boolean onNewMessages(List<TIMMessage> msgs);
}
