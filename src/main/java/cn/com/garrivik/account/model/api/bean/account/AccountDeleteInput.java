/*
 * Request body listing the ids of the accounts to delete.
 */
package cn.com.garrivik.account.model.api.bean.account;

import java.util.List;

/**
 * Description: 删除账号输入对象
 */

public class AccountDeleteInput {

    public List<String> ids;
}
