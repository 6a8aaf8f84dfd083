/*
 * Plain cloud-login request body of three public strings, each sent under its own field name.
 */
package cn.com.garrivik.app.model.api.bean.usercloud;

/**
 * admin：用户名
 * Password：用户密码
 * Checkcode：验证码
 *
 */
public class CloudLoginInput {
	public String admin;
	public String password;
	public String checkcode;
}
