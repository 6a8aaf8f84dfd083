/*
 * Request body for editing an account. Unlike AccountCreateInput, its quota carries only a
 * connection limit, with no traffic or duration.
 */
package cn.com.garrivik.account.model.api.bean.account;

import java.util.List;

/**
 * Description: 修改账号输入对象
 */
public class AccountEditInput {

    public String id;
    public String name;
    public String password;
    public long expired_time;
    public int never_enable = 0;
    public BindingInput binding;
    public QuotaInput quota;

    public static class BindingInput {
        public List<String> macs;
    }

    public static class QuotaInput {
        public int connection;
    }
}
