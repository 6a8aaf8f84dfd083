/*
 * Holds one int flag, isEngaged, with no other fields or logic.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class CheckPhoneOutput {
    public int isEngaged;
}
