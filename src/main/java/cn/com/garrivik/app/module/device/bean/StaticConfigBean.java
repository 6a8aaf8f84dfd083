/*
 * Carries a static network setup of IP, mask, gateway and two DNS servers as strings that can be
 * passed through an Android Parcel. The parcel constructor and writeToParcel handle the five
 * fields in one fixed order.
 */
package cn.com.garrivik.app.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StaticConfigBean implements Parcelable {
    public String ip;
    public String mask;
    public String gateway;
    public String dns1;
    public String dns2;


    public static final Creator<StaticConfigBean> CREATOR = new Creator<StaticConfigBean>() {
        @Override
        public StaticConfigBean createFromParcel(Parcel in) {
            return new StaticConfigBean(in);
        }

        @Override
        public StaticConfigBean[] newArray(int size) {
            return new StaticConfigBean[size];
        }
    };

    public StaticConfigBean() {
    }

    /**
     * Reads ip, mask, gateway, dns1, dns2 in exactly the order they are written below; adding or
     * moving a field on one side only shifts every later value into the wrong member.
     */
    protected StaticConfigBean(Parcel in) {
        ip = in.readString();
        mask = in.readString();
        gateway = in.readString();
        dns1 = in.readString();
        dns2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(mask);
        dest.writeString(gateway);
        dest.writeString(dns1);
        dest.writeString(dns2);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
