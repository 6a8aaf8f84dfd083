// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.kit.chat.ChattingFragment;

/**
 * The IM kit of one account: its core services and the chat screen.
 */
public class YWIMKit {
    private final YWIMCore core;
    private boolean enableNotification = true;

    YWIMKit(String userId, String appKey) {
        core = new YWIMCore(userId, appKey);
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWLoginService getLoginService() {
        return core.getLoginService();
    }

    public IYWConversationService getConversationService() {
        return core.getConversationService();
    }

    public IYWContactService getContactService() {
        return core.getContactService();
    }

    /** Whether the SDK itself may post notifications for new messages. */
    public void setEnableNotification(boolean enable) {
        // Only stored and never read in this stub, unlike the SDK, which turns its own message
        // notifications on or off by it.
        enableNotification = enable;
    }

    /**
     * Chat screen with a customer service account.
     */
    public Fragment getChattingFragment(EServiceContact contact) {
        return ChattingFragment.newInstance(core.getLoginUserId(), core.getAppKey(), contact.getUserId());
    }
}
