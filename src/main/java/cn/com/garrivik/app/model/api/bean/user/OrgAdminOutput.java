/*
 * Holds a list of administrator entries. Each entry has identity, contact, verification and login
 * fields, plus authorizations that pair an organization with a role.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class OrgAdminOutput {
    public List<ListsOutput> lists;

    public static class ListsOutput {
        public String shorthand;
        public long last_login_time;
        public String last_login_ip;
        public String id;
        public int locked;
        public int email_is_verified;
        public String email;
        public long create_time;
        public String phone;
        public int phone_is_verified;
        public String status;
        /**
         * organization_id is a long here, while the nested org and role ids are ints.
         */
        public long organization_id;
        public String name;
        public int code;
        /**
         * Each authorization holds separate OrgOutput and RoleOutput types, though both have only
         * an int id and a name.
         */
        public List<AuthorizationOutput> authorization;

        public static class AuthorizationOutput {
            public OrgOutput org;
            public RoleOutput role;

            public static class OrgOutput {
                public int id;
                public String name;
            }

            public static class RoleOutput {
                public int id;
                public String name;
            }
        }
    }
}
