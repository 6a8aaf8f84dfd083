/*
 * Response shape for blacklist and whitelist entries, with lists holding BlackWhite records. Each
 * BlackWhite can be passed as a Parcel, writing its fields in a fixed sequence that its Parcel
 * constructor reads back in the same sequence; the outer class writes and reads nothing.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class BlackWhiteOutput implements Parcelable, Serializable {

    public ArrayList<BlackWhite> lists;


    protected BlackWhiteOutput(Parcel in) {
    }

    public static final Creator<BlackWhiteOutput> CREATOR = new Creator<BlackWhiteOutput>() {
        @Override
        public BlackWhiteOutput createFromParcel(Parcel in) {
            return new BlackWhiteOutput(in);
        }

        @Override
        public BlackWhiteOutput[] newArray(int size) {
            return new BlackWhiteOutput[size];
        }
    };

    /**
     * Parcel stores no field names, so the read and write methods below agree only by position and
     * value width.
     */
    public static class BlackWhite implements Parcelable {
        public int id;
        public String name;
        public String mac;//绑定的mac地址
        public String mac_end;//绑定mac地址范围的最后一个mac
        public int mac_type;//mac地址绑定类型
        public int apply_to;//黑白名单的生效范围
        public long enable;// 是否启用
        public long delete_icon_enable;//删除按钮（通过enable控制图标）
        public long edit_icon_enable;//编辑按钮（通过enable控制图标）
        public int type;//区分灰色和白色名单   1：白名单
        public int vslan_id;//vslan id
        public String ip_begin;//绑定ip地址范围的第一个ip
        public String ip_end;//绑定ip地址范围的最后一个ip
        public String showVsLanStr;//vslan belong


        /**
         * Reads in writeToParcel's sequence, which is not declaration order: mac_type comes before
         * mac_end, and ip_begin and ip_end sit between apply_to and vslan_id. Adding or moving a
         * field in only one of the two methods shifts every later value onto the wrong field.
         */
        protected BlackWhite(Parcel in) {
            id = in.readInt();
            name = in.readString();
            mac = in.readString();
            mac_type = in.readInt();
            mac_end = in.readString();
            apply_to = in.readInt();
            ip_begin = in.readString();
            ip_end = in.readString();
            vslan_id = in.readInt();
            // enable and both icon flags are longs and must be read with readLong to match
            // writeLong, or the reads that follow go out of step.
            enable = in.readLong();
            type = in.readInt();
            delete_icon_enable = in.readLong();
            edit_icon_enable = in.readLong();
            showVsLanStr=in.readString();
        }


        /**
         * Leaves every field at its Java default, 0 or null, for callers that fill the fields
         * themselves.
         */
        public BlackWhite() {
        }

        public static final Creator<BlackWhite> CREATOR = new Creator<BlackWhite>() {
            @Override
            public BlackWhite createFromParcel(Parcel in) {
                return new BlackWhite(in);
            }

            @Override
            public BlackWhite[] newArray(int size) {
                return new BlackWhite[size];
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
            dest.writeString(mac);
            dest.writeInt(mac_type);
            dest.writeString(mac_end);
            dest.writeInt(apply_to);
            dest.writeString(ip_begin);
            dest.writeString(ip_end);
            dest.writeInt(vslan_id);
            dest.writeLong(enable);
            dest.writeInt(type);
            dest.writeLong(delete_icon_enable);
            dest.writeLong(edit_icon_enable);
            dest.writeString(showVsLanStr);
        }
    }

    public BlackWhiteOutput() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
