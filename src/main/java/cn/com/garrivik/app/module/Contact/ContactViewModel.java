/*
 * Display copy of a Contact with a selection flag. It is made Parcelable so lists of selected
 * contacts can travel in a Bundle, which is how ContactsActivity receives them.
 */
package cn.com.garrivik.app.module.Contact;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactViewModel implements Parcelable {
    public String remarkname;

    public String name;

    public String nickname;

    public String email;

    public String phone;

    public String avatarUrl;

    public String contact_user_id;

    public String contact_im_user_id;

    public boolean isSelected;

    public ContactViewModel() {
    }

    /**
     * Copies all eight contact fields; isSelected starts false.
     */
    public ContactViewModel(Contact contact) {
        this.remarkname = contact.remarkname;
        this.name = contact.name;
        this.nickname = contact.nickname;
        this.email = contact.email;
        this.phone = contact.phone;
        this.avatarUrl = contact.avatarUrl;
        this.contact_im_user_id = contact.contact_im_user_id;
        this.contact_user_id = contact.contact_user_id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order on its
     * own misassigns every later field.
     */
    protected ContactViewModel(Parcel in) {
        remarkname = in.readString();
        name = in.readString();
        nickname = in.readString();
        email = in.readString();
        phone = in.readString();
        avatarUrl = in.readString();
        contact_user_id = in.readString();
        contact_im_user_id = in.readString();
        // The boolean travels as a byte: 1 for true, 0 for false.
        isSelected = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ContactViewModel> CREATOR = new Creator<ContactViewModel>() {
        @Override
        public ContactViewModel createFromParcel(Parcel in) {
            return new ContactViewModel(in);
        }

        @Override
        public ContactViewModel[] newArray(int size) {
            return new ContactViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remarkname);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(avatarUrl);
        dest.writeString(contact_user_id);
        dest.writeString(contact_im_user_id);
        // Written last, matching the final read in the Parcel constructor.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
