/*
 * Holds a nickname and an avatar string, with no other fields.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class UpdateUserInput {
    public String nickname;
    public String avatar;
}
