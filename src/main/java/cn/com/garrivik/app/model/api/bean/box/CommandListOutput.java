/*
 * Holds the page of commands. CommandOutput is written to a Parcel as id as a long, then name,
 * then isSelect as a byte, and the Parcel constructor reads them back in exactly that order, so
 * adding a field means changing both places.
 */
package cn.com.garrivik.app.model.api.bean.box;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of restrictable commands under the "lists" key.
 */
public class CommandListOutput {

    public ArrayList<CommandOutput> lists;

    /**
     * A command; id is numeric (compared with ==), name is the server key such as "ssh" or "rm".
     * isSelect is local screen state.
     */
    public static class CommandOutput implements Parcelable {

        public long id;
        public String name;
        public boolean isSelect;

        /**
         * Reads in the order writeToParcel writes.
         */
        protected CommandOutput(Parcel in) {
            // Read as a long to match writeLong; reading another width here would shift every
            // value that follows.
            id = in.readLong();
            name = in.readString();
            // Any non-zero byte is true; writeToParcel only ever writes 1 or 0.
            isSelect = in.readByte() != 0;
        }

        public static final Creator<CommandOutput> CREATOR = new Creator<CommandOutput>() {
            @Override
            public CommandOutput createFromParcel(Parcel in) {
                return new CommandOutput(in);
            }

            @Override
            public CommandOutput[] newArray(int size) {
                return new CommandOutput[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }
    }
}
