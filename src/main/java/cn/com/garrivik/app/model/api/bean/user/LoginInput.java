/*
 * Models a nested login request of auth, identity, password and user. A static factory fills the
 * password path in one call.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.ArrayList;
import java.util.List;

public class LoginInput {
    public AuthInput auth;

    /**
     * Builds every nested level in one call, sets methods to the single entry "password" and fills
     * name and password, leaving checkcode null. For example, createLoginInput("user1", "secret")
     * yields auth.identity.password.user with name "user1" and password "secret".
     */
    public static LoginInput createLoginInput(String name, String psw) {
        LoginInput item = new LoginInput();
        item.auth = new AuthInput();
        item.auth.identity = new AuthInput.IdentityInput();
        item.auth.identity.methods = new ArrayList<>();
        item.auth.identity.methods.add("password");
        item.auth.identity.password = new AuthInput.IdentityInput.PasswordInput();
        item.auth.identity.password.user = new AuthInput.IdentityInput.PasswordInput.UserInput();
        item.auth.identity.password.user.name = name;
        item.auth.identity.password.user.password = psw;
        return item;
    }

    public static class AuthInput {
        public IdentityInput identity;

        public static class IdentityInput {
            public String checkcode;
            public List<String> methods;
            public PasswordInput password;

            public static class PasswordInput {
                public UserInput user;

                public static class UserInput {
                    public String name;
                    public String password;
                }
            }
        }
    }
}
