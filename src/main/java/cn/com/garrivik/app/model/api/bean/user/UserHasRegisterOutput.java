/*
 * Holds one int flag, isReg, and no other fields.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class UserHasRegisterOutput {

    public int isReg;
}
