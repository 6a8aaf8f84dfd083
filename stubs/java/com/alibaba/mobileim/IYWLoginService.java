// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Logs the IM account in and out.
 */
public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
