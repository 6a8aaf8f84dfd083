/*
 * Holds a list of organization entries. Each entry has its own fields plus a list of parent
 * records and a list of subsidiary records, each with lock, level and expiry data.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class OrgFamilyOutput {
    public List<ListsOutput> lists;

    public static class ListsOutput {
        public long create_time;
        public String name;
        public long id;
        /**
         * parent is a list rather than a single record, so one entry can carry several
         * ParentOutput items.
         */
        public List<ParentOutput> parent;
        /**
         * locked is a boolean on the list entry but an int in both nested types.
         */
        public boolean locked;
        public String hash;
        public int level;
        public long parent_id;
        public int subsidiary_num;
        public long update_time;
        public List<SubsidiariesOutput> subsidiaries;

        public static class SubsidiariesOutput {
            public long id;
            public String name;
            public int locked;
            public int level;
            public int subsidiary_num;
            public int expire_enable;
            public long expire_time;
        }
        public static class ParentOutput {
            public String name;
            public long id;
            public int verified;
            public int notification_email_enabled;
            public int locked;
            public int expire_enable;
            public long expire_time;
            /**
             * pid is an int, while parent_id on the enclosing entry is a long.
             */
            public int pid;
            public String domain_name;

        }
    }
}
