// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.utils;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Local message cache of the IM account.
 */
public interface IYWCacheService {
    /** Calls back with the cache size in bytes, as a Double. */
    void getCacheSize(IWxCallback callback);

    void clearCache(IWxCallback callback);
}
