/*
 * String keys for user account, auth code, its type, temporary token and IM_KIC_OUT.
 */
package cn.com.garrivik.user.config;

/**
 * 用户类相关常量
 */

public interface UserExtra {
    String USER_ACCOUNT = "user_account";
    String AUTH_CODE = "auth_code";
    String AUTH_CODE_TYPE = "auth_code_type";
    String TEMP_TOKEN = "temp_token";
    String IM_KIC_OUT = "im_kic_out";
}
