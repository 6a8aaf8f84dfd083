/*
 * Contacts list response body; ContactsActivity iterates lists to build view models.
 */
package cn.com.garrivik.app.module.Contact;

import java.util.List;

public class ContactsOutput {
    public List<Contact> lists;
}
