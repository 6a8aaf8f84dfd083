/*
 * Holds an organization's name and its id, both as strings.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class JoinOrgOutput {
    public String name;
    public String organization_id;
}
