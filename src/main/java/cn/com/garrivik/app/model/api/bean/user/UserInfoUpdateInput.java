/*
 * Carries a full user update: identity, password and confirmation, contact, int status flags and a
 * nested profile.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class UserInfoUpdateInput {
    public String id;
    public String name;
    public String password;
    public String password_confirm;
    public String fullname;
    public String last_login_ip;
    public String email;
    public String phone;
    public UserProfileInput user_profile;
    public int channel;
    public int locked;
    public int organization_id;
    public int phone_is_verified;
    public int email_is_verified;
    /**
     * Reuses AdminInfoOutput's authorization type, so each entry holds a role and an org, each
     * with an int id and a name.
     */
    public List<AdminInfoOutput.AuthorizationOutput> authorization;

    public static class UserProfileInput{
        public String nickname;
        public String avatar;
        public String avatar_url;
    }
}
