/*
 * Holds an organization id and a list of authorizations, each with org id, int role id, name and
 * alias.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class OrgAuthOutput {
    public long org_id;
    public List<AuthOutput> authorizations;

    public static class AuthOutput {
        public long org_id;
        public int role_id;
        public String name;
        public String alias;
    }
}
