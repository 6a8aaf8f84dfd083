/*
 * Wraps one user with profile, contact and last-login fields. It also holds a nested IM user
 * record and a list of organizations with hash, alias, status and role id.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class UserInfoOutput {
    public UserOutput user;

    public static class UserOutput {

        public String id;
        public String name;
        public String fullname;
        public String email;
        public String phone;
        public String avatar;
        public String nickname;
        public long last_login_org;
        public String last_login_ip;
        /**
         * last_login_time is a String here, while OrgAdminOutput stores it as a long.
         */
        public String last_login_time;
        public ImUserinfoOutput im_userinfo;
        public List<OrgOutput> org;

        public static class OrgOutput {
            public long id;
            public String hash;
            public String name;
            public String alias;
            public String status;
            public int expire_enable;
            /**
             * role_id is a String here, whereas OrgAuthOutput uses an int.
             */
            public String role_id;
        }

        /**
         * Has the same two fields as LoginOutput.ImUserinfoOutput, but is a separate type and not
         * Parcelable.
         */
        public static class ImUserinfoOutput {
            public String userid;
            public String password;
        }
    }
}
