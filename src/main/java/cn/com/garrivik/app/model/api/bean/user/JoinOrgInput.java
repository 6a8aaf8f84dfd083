/*
 * Carries a method, an organization id and a code, all as strings.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class JoinOrgInput {
    public String method;
    public String org_id;
    public String code;
}
