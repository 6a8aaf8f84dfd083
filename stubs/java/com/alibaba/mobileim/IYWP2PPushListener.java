// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

/**
 * Told of new one-to-one messages from a contact.
 */
public interface IYWP2PPushListener {
    void onPushMessage(IYWContact contact, List<YWMessage> messages);
}
