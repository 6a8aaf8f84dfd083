/*
 * Wraps either a subnet or a subnet group for a selectable list, and can be passed between screens
 * as a Parcelable. The constructor used sets isGroup and fills only group or subNet. The other
 * reference stays null. The parcel constructor and writeToParcel must handle the same fields in
 * the same order.
 */
package cn.com.garrivik.app.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.garrivik.app.model.api.bean.vsm.SubNetGroupListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetListOutput;

import java.util.List;

public class SubNetBean implements Parcelable {

    public boolean isGroup;
    public SubNetGroupListOutput.ListsOutput group;
    public SubNetListOutput.ListsOutput subNet;

    public SubNetBean(SubNetListOutput.ListsOutput subNet) {
        this.subNet = subNet;
        this.isGroup = false;
    }

    /**
     * Stays false in both wrapping constructors and travels through the parcel with the other
     * fields.
     */
    public boolean checked;//用来控制选择子网用

    public SubNetBean(SubNetGroupListOutput.ListsOutput group) {
        this.group = group;
        this.isGroup = true;
    }

    public List<String> apply_to_interface;
    public int central_forwarding;
    public String name;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side alone would
     * read each value into the wrong field.
     */
    protected SubNetBean(Parcel in) {
        isGroup = in.readByte() != 0;
        apply_to_interface = in.createStringArrayList();
        central_forwarding = in.readInt();
        checked = in.readByte() != 0;
        name = in.readString();
        // The nested types' class loaders let readParcelable find their CREATORs. A null written
        // for the unused one of group and subNet reads back as null.
        group = in.readParcelable(SubNetGroupListOutput.ListsOutput.class.getClassLoader());
        subNet = in.readParcelable(SubNetListOutput.ListsOutput.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeStringList(apply_to_interface);
        dest.writeInt(central_forwarding);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(name);
        dest.writeParcelable(group, flags);
        dest.writeParcelable(subNet, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public static final Creator<SubNetBean> CREATOR = new Creator<SubNetBean>() {
        @Override
        public SubNetBean createFromParcel(Parcel in) {
            return new SubNetBean(in);
        }

        @Override
        public SubNetBean[] newArray(int size) {
            return new SubNetBean[size];
        }
    };
}
