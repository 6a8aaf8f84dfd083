/*
 * Holds a page of hosts. Each HostOutput is flattened to a Parcel and rebuilt by CREATOR, so the
 * constructor reads id, name, mac and isSelect in the same order that writeToParcel writes them;
 * the layout is the same as a box's.
 */
package cn.com.garrivik.app.model.api.bean.box;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of hosts (maintained machines) under the "lists" key.
 */
public class HostListOutput {

    public ArrayList<HostOutput> lists;

    /**
     * A host; Parcelable so chosen hosts can travel in a Bundle. isSelect is local screen state.
     */
    public static class HostOutput implements Parcelable {

        public String id;
        public String name;
        public String mac;
        /**
         * Sent along with the parcel, so a selection survives being passed through a Bundle.
         */
        public boolean isSelect;

        /**
         * Reads in the order writeToParcel writes.
         */
        protected HostOutput(Parcel in) {
            id = in.readString();
            name = in.readString();
            mac = in.readString();
            isSelect = in.readByte() != 0;
        }

        /**
         * Parcel and Bundle call this to rebuild single hosts and arrays of them.
         */
        public static final Creator<HostOutput> CREATOR = new Creator<HostOutput>() {
            @Override
            public HostOutput createFromParcel(Parcel in) {
                return new HostOutput(in);
            }

            @Override
            public HostOutput[] newArray(int size) {
                return new HostOutput[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(mac);
            // One byte: 1 for true and 0 for false.
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }
    }
}
