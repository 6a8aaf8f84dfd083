/*
 * Subnet group list response whose rows can also be passed between Android components as Parcels.
 * A row goes out through writeToParcel and comes back through CREATOR, which calls the protected
 * Parcel constructor. Both must handle the same fields in the same order.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubNetGroupListOutput
{

    public List<ListsOutput> lists;

    public static class ListsOutput implements Parcelable
    {
        /**
         * delete_icon_enable : 1
         * description : aaa
         * edit_icon_enable : 1
         * id : 1
         * name : default
         * org_id : 19
         */

        public int delete_icon_enable;
        public String description;
        public int edit_icon_enable;
        public String id;
        public String name;
        public int org_id;
        public List<Integer> subnets;

        /**
         * Reads in the exact order writeToParcel writes: int, string, int, string, string, int. A
         * mismatch would shift every later value into the wrong field.
         */
        protected ListsOutput(Parcel in)
        {
            delete_icon_enable = in.readInt();
            description = in.readString();
            edit_icon_enable = in.readInt();
            id = in.readString();
            name = in.readString();
            org_id = in.readInt();
        }

        /**
         * Android finds this static field by name when unparcelling. newArray returns an array of
         * nulls for the framework to fill.
         */
        public static final Creator<ListsOutput> CREATOR = new Creator<ListsOutput>()
        {
            @Override
            public ListsOutput createFromParcel(Parcel in)
            {
                return new ListsOutput(in);
            }

            @Override
            public ListsOutput[] newArray(int size)
            {
                return new ListsOutput[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(delete_icon_enable);
            dest.writeString(description);
            dest.writeInt(edit_icon_enable);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(org_id);
        }
    }
}
