// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.login;

/**
 * Login state of an IM account.
 */
public enum YWLoginState {
    idle, logining, success, fail, disconnect
}
