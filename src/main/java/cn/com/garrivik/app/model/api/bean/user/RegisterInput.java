/*
 * Nests a name, password, int method and checkcode inside a user object.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class RegisterInput {
    public UserInput user;

    public static class UserInput {
        public String name;
        public String password;
        public int method;
        public String checkcode;
    }
}
