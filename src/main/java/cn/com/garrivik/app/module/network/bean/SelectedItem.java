/*
 * Parcelable holder of an id and a name, plus optional WLAN details written as a nested
 * Parcelable.
 */
package cn.com.garrivik.app.module.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.garrivik.app.model.api.bean.netcloud.WlanInfoOutput;

/**
 * A WLAN or subnet picked for a VSLAN: its id and name, passed between the selection screens.
 */
public class SelectedItem implements Parcelable {
    public int id;
    public String name;
    /**
     * WLAN details loaded later for display; null for subnets and until the WLAN query returns.
     */
    public WlanInfoOutput wlanInfo;

    public SelectedItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads in the same order writeToParcel writes (id, name, wlanInfo), so the two must change
     * together. The WlanInfoOutput class loader lets the nested object be rebuilt.
     */
    protected SelectedItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        wlanInfo = in.readParcelable(WlanInfoOutput.class.getClassLoader());
    }

    public static final Creator<SelectedItem> CREATOR = new Creator<SelectedItem>() {
        @Override
        public SelectedItem createFromParcel(Parcel in) {
            return new SelectedItem(in);
        }

        @Override
        public SelectedItem[] newArray(int size) {
            return new SelectedItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // A null wlanInfo is written as a null marker, and readParcelable returns null for it.
        dest.writeParcelable(wlanInfo, flags);
    }
}
