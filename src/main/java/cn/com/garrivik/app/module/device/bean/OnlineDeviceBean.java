/*
 * Holds the name, MAC and IP of one online device as strings and lets it travel through an Android
 * Parcel; the parcel constructor rebuilds an instance by reading back exactly what writeToParcel
 * wrote.
 */
package cn.com.garrivik.app.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineDeviceBean implements Parcelable {
    public String name;
    public String mac;
    public String ip;

    public static final Creator<OnlineDeviceBean> CREATOR = new Creator<OnlineDeviceBean>() {
        @Override
        public OnlineDeviceBean createFromParcel(Parcel in) {
            return new OnlineDeviceBean(in);
        }

        @Override
        public OnlineDeviceBean[] newArray(int size) {
            return new OnlineDeviceBean[size];
        }
    };

    public OnlineDeviceBean() {
    }

    /**
     * Reads name, mac, ip in the same order writeToParcel writes them; changing the order on one
     * side only puts values into the wrong fields.
     */
    protected OnlineDeviceBean(Parcel in) {
        name = in.readString();
        mac = in.readString();
        ip = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeString(ip);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
