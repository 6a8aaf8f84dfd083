/*
 * Carries a list of users, each a string id with an int is_join_chat value.
 */
package cn.com.garrivik.app.model.api.bean.box;

import java.util.List;

public class EventBindSupportInput {
    public List<UsersInput> users;

    public static class UsersInput {
        public String id;
        public int is_join_chat;

    }
}
