/*
 * Holds the page of boxes the server returns. Each BoxOutput can be written to a Parcel and
 * rebuilt through CREATOR, so the write and read orders of id, name, mac and isSelect must match
 * field for field.
 */
package cn.com.garrivik.app.model.api.bean.box;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of boxes under the "lists" key.
 */
public class BoxListOutput {

    public ArrayList<BoxOutput> lists;

    /**
     * A box; Parcelable so chosen boxes can travel in a Bundle. isSelect is local screen state.
     */
    public static class BoxOutput implements Parcelable {

        public String id;
        public String name;
        public String mac;
        public boolean isSelect;

        /**
         * Reads in the order writeToParcel writes.
         */
        protected BoxOutput(Parcel in) {
            id = in.readString();
            name = in.readString();
            mac = in.readString();
            // isSelect travels as one byte, 1 for true, and any non-zero byte reads back as true.
            isSelect = in.readByte() != 0;
        }

        /**
         * Parcel and Bundle use this to rebuild single boxes and arrays of them.
         */
        public static final Creator<BoxOutput> CREATOR = new Creator<BoxOutput>() {
            @Override
            public BoxOutput createFromParcel(Parcel in) {
                return new BoxOutput(in);
            }

            @Override
            public BoxOutput[] newArray(int size) {
                return new BoxOutput[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(mac);
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }
    }
}
