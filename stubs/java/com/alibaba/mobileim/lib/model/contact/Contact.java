// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.lib.model.contact;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * The SDK's own copy of a contact profile.
 */
public class Contact implements IYWContact {
    private final String userId;
    private final String appKey;
    private final String showName;
    private final String avatarPath;

    public Contact(IYWContact from) {
        userId = from.getUserId();
        appKey = from.getAppKey();
        showName = from.getShowName();
        avatarPath = from.getAvatarPath();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getShowName() {
        return showName;
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }
}
