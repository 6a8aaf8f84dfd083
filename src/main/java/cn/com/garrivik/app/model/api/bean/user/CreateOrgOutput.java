/*
 * Holds the organization id and administrator id, both as strings.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class CreateOrgOutput {

    public String organization_id;
    public String administrator_id;
}
