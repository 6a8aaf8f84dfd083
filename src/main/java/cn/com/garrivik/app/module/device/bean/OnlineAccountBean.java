/*
 * Holds a broadband account name and password as a Parcelable so the pair can be put in a Bundle
 * or event; either field may be null.
 */
package cn.com.garrivik.app.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宽带(PPPoE)账号：账号名和密码，随 Bundle 和事件在上网设置页面之间传递。
 */
public class OnlineAccountBean implements Parcelable {
    public String name;
    public String password;

    public static final Creator<OnlineAccountBean> CREATOR = new Creator<OnlineAccountBean>() {
        @Override
        public OnlineAccountBean createFromParcel(Parcel in) {
            return new OnlineAccountBean(in);
        }

        @Override
        public OnlineAccountBean[] newArray(int size) {
            return new OnlineAccountBean[size];
        }
    };

    public OnlineAccountBean() {
    }

    /**
     * Field order must match writeToParcel, name first and then password, or the two strings come
     * back swapped.
     */
    protected OnlineAccountBean(Parcel in) {
        name = in.readString();
        password = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
