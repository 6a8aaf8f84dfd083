/*
 * Wraps a data block holding an organization and a role, next to a return code and message.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class LoginOrgOutput {

    /**
     * ret_code and ret_msg sit beside data, not inside it.
     */
    public int ret_code;
    public String ret_msg;
    public DataOutput data;

    public static class DataOutput {
        public OrgOutput org;
        public RoleOutput role;

        public static class OrgOutput {
            public int id;
            public String name;
            public String hash;
        }

        public static class RoleOutput {
            public int id;
            public String name;
        }
    }
}
