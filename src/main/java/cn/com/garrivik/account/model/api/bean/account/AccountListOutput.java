/*
 * Response body for a list of accounts. Each entry has the same status, binding and quota shape as
 * AccountOutput, but its created_time and expired_time are int.
 */
package cn.com.garrivik.account.model.api.bean.account;

import java.util.List;

/**
 * Description: 账号列表输出对象
 */
public class AccountListOutput {

    public List<AccountInfoOutput> lists;

    public static class AccountInfoOutput {

        public String id;
        public String name;
        public String password;
        public String status;
        public int org_id;
        public int created_time;
        public int expired_time;
        public BindingOutput binding;
        public QuotaOutput quota;

        /**
         * Marked transient, so Gson skips it both when parsing and when serializing; it is false
         * on every freshly parsed entry.
         */
        public transient boolean checked;

        public static class BindingOutput {
            public List<String> macs;
        }

        public static class QuotaOutput {
            public TrafficOutput traffic;
            public DurationOutput duration;
            public int connection;

            /**
             * Same quota, used and remaining trio as the traffic block below.
             */
            public static class DurationOutput {
                public int quota;
                public int used;
                public int remaining;
            }

            public static class TrafficOutput {
                public int quota;
                public int used;
                public int remaining;
            }
        }
    }
}
