/*
 * Recharge request body; RechargeActivity sends traffic in KB and duration in minutes, leaving
 * either at 0 when its field is empty.
 */
package cn.com.garrivik.account.model.api.bean.account;

/**
 * Description: 充值账号
 */

public class RechargeAccountInput {

    public String id;
    public int traffic;
    public int duration;

}
