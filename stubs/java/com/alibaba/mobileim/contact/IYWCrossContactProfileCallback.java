// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.contact;

import android.content.Intent;

import com.alibaba.mobileim.lib.model.contact.Contact;

/**
 * Lets the app supply the profiles of IM users (name and avatar).
 */
public interface IYWCrossContactProfileCallback {
    /** Profile of the user, or null when the app does not know it. */
    IYWContact onFetchContactInfo(String userId, String appKey);

    /** Called after the SDK refreshed its copy of a profile. */
    void updateContactInfo(Contact contact);

    /** Screen to open on a tap on the user's avatar, or null for none. */
    Intent onShowProfileActivity(String userId, String appKey);
}
