// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.aop;

/**
 * Marks a place of the SDK that the app can customise.
 */
public interface Pointcut {
}
