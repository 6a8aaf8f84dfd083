/*
 * Describes an administrator by email, phone and string id, plus a list of organization and role
 * id pairs.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class AddOrgAdminInput {
    public String email;
    public String phone;
    public List<AuthorizationInput> authorization;
    public String administrator_id;

    public static class AuthorizationInput{
        public long org_id;
        public long role_id;
    }
}
