// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.contact;

/**
 * Contact profiles of the logged-in IM account.
 */
public interface IYWContactService {
    void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback);

    /** Fetches the user's profile again from the callback. */
    void notifyContactProfileUpdate(String userId, String appKey);
}
