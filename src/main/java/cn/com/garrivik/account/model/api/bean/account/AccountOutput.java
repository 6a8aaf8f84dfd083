/*
 * Response body for a single account, as read by RechargeActivity. Traffic values are in KB and
 * duration values in minutes.
 */
package cn.com.garrivik.account.model.api.bean.account;

import java.util.List;

/**
 * Description: 账号输出对象
 */
public class AccountOutput {

    public String id;
    public String name;
    public String password;
    public String status;
    public int org_id;
    public int created_time;
    public long expired_time;
    public int never_enable;
    public BindingOutput binding;
    public QuotaOutput quota;

    public static class QuotaOutput {
        public TrafficOutput traffic;
        public DurationOutput duration;
        public int connection;

        public static class TrafficOutput {
            /**
             * A value of 0 or less is shown as unlimited by RechargeActivity, in which case
             * remaining is not displayed.
             */
            public int quota;
            public int used;
            public int remaining;
        }

        public static class DurationOutput {
            /**
             * As with traffic, 0 or less means unlimited; otherwise remaining is shown as time.
             */
            public int quota;
            public int used;
            public int remaining;
        }
    }

    public static class BindingOutput {
        public List<String> macs;
    }
}
