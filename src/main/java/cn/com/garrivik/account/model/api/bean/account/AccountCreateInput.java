/*
 * Request body for creating one account with optional MAC bindings and a duration, traffic and
 * connection quota.
 */
package cn.com.garrivik.account.model.api.bean.account;

import java.util.List;

/**
 * Description: 创建账号输入对象
 */
public class AccountCreateInput {

    public String name;
    public String password;
    public long expired_time;
    /**
     * Stays 0 in the request unless the caller sets it.
     */
    public int never_enable = 0;
    public BindingInput binding;
    public QuotaInput quota;

    public static class BindingInput {
        public List<String> macs;
    }

    public static class QuotaInput {
        public int duration;
        public int traffic;
        public int connection;
    }
}
