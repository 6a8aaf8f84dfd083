/*
 * Holds a list of organization records with ids, times as strings, level, counts, flags, expiry
 * and a nested domain.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.ArrayList;

public class OrgInfoList {
    public ArrayList<OrgInfo> lists;

    public static class OrgInfo {
        public long id;
        public String name;
        public long parent_id;
        public String update_time;
        public String create_time;
        public String hash;
        public int level;
        public int subsidiary_num;
        public int notification_email_enabled;
        public int locked;
        public int expire_enable;
        public long expire_time;
        /**
         * The nested domain carries only a name.
         */
        public DomainOutput domain;

        public static class DomainOutput {
            public String name;
        }
    }
}
