/*
 * Has the same shape as RegisterInput: name, password, int method and checkcode nested under user.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class UserResetPswInput {

    public UserInput user;

    public static class UserInput {
        public String name;
        public String password;
        public int method;
        public String checkcode;
    }
}
