/*
 * Carries a single name/value pair across Bundles and Intents as a Parcelable; both public fields
 * may be null, since readString and writeString pass nulls through.
 */
package cn.com.garrivik.app.module.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One name/value line of a device log entry, shown as "name:  value" on the log detail screen.
 */
public class DeviceLogInfoBean implements Parcelable {
    public String name;
    public String value;

    public static final Creator<DeviceLogInfoBean> CREATOR = new Creator<DeviceLogInfoBean>() {
        @Override
        public DeviceLogInfoBean createFromParcel(Parcel in) {
            return new DeviceLogInfoBean(in);
        }

        @Override
        public DeviceLogInfoBean[] newArray(int size) {
            return new DeviceLogInfoBean[size];
        }
    };

    public DeviceLogInfoBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, name then value; changing one
     * order without the other swaps the two fields on the receiving side.
     */
    protected DeviceLogInfoBean(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
