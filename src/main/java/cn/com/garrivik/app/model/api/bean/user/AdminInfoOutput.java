/*
 * Holds an administrator's profile: string identity and contact fields, int flags for channel,
 * lock, verification and icon states, two long timestamps, and a list of authorizations.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class AdminInfoOutput {
    public String id;
    public String name;
    public String fullname;
    public String last_login_ip;
    public String email;
    public String phone;
    public int channel;
    public int locked;
    public int organization_id;
    public long last_login_time;
    public long create_time;
    public int phone_is_verified;
    public int email_is_verified;
    public int edit_icon_enable;
    public int delete_icon_enable;
    /**
     * Each entry pairs a role and an organization, and both use OrgOutput, so a role here also
     * carries only an int id and a name.
     */
    public List<AuthorizationOutput> authorization;

    public static class AuthorizationOutput {
        public OrgOutput role;
        public OrgOutput org;
        public static class OrgOutput {
            public int id;
            public String name;
        }
    }
}
