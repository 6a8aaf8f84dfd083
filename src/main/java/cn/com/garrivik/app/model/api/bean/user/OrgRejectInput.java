/*
 * Holds only a method string.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class OrgRejectInput {
    public String method;
}
