/*
 * Request body for creating several accounts at once, sharing MAC bindings and a traffic and
 * duration quota.
 */
package cn.com.garrivik.account.model.api.bean.account;

import java.util.List;

/**
 * Description: 创建账号输入对象
 */
public class AccountsCreateInput {

    public String prefix;
    public int name_length;
    public int name_rule;
    public int password_length;
    public int password_rule;
    /**
     * Plain int fields, so any value the caller does not set is sent as 0.
     */
    public int size;

    public BindingInput binding;
    public QuotaInput quota;

    public static class BindingInput {
        public List<String> macs;
    }

    public static class QuotaInput {
        public int traffic;
        public int duration;
    }


}
