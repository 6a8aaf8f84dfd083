/*
 * Codes that tell verification-code flows apart: registration or forgotten password.
 */
package cn.com.garrivik.user.config;

/**
 * 验证码类型，用来区分验证码
 */

public interface AuthCodeType {
    int TYPE_REGISTER = 0;
    int TYPE_FORGET_PSW = 1;
}
