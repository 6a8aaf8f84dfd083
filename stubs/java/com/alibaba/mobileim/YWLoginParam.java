// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim;

/**
 * Account and password of an IM login.
 */
public class YWLoginParam {
    private final String userId;
    private final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }
}
