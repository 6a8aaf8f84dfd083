/*
 * Holds one string result field and has no methods or other data.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class AddAdminOutput {
    public String result;
}
