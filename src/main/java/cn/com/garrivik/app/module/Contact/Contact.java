/*
 * Contact record as returned in the contacts list response; ContactViewModel copies every field.
 */
package cn.com.garrivik.app.module.Contact;

public class Contact {

    public String remarkname;

    public String name;

    public String nickname;

    public String email;

    public String phone;

    public String avatarUrl;

    public String contact_user_id;

    public String contact_im_user_id;
}
