/*
 * Wraps the original and the new password inside a nested user object.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class ModifyPswInput {
    public UserInput user;

    public static class UserInput {
        public String original_password;
        public String password;
    }
}
