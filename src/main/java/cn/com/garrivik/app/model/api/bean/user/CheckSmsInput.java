/*
 * Wraps a single checkcode string and carries no other data.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class CheckSmsInput {
    public String checkcode;
}
