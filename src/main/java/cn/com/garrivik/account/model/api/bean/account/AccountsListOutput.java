/*
 * Response body listing entries, each with an id, an accounting type, a count and a creation time.
 */
package cn.com.garrivik.account.model.api.bean.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 账号列表输出对象
 */
public class AccountsListOutput {

    public List<AccountsInfoOutput> lists;

    public static class AccountsInfoOutput {

        public String id;
        public String accounting_type;
        /**
         * Gson fills this field from the JSON key "success", not "size".
         */
        @SerializedName("success")
        public int size;
        public int org_id;
        public long created_time;

    }
}
