/*
 * Plain data for one org node that screens pass to each other as a Parcelable.
 */
package cn.com.garrivik.app.module.org.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.garrivik.app.model.api.bean.user.OrgAdminOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * One org of the org tree. The root keeps every descendant in one flat childList (depth given by
 * level), and parentList holds the ancestors by id. Passed between screens as a Parcelable; the
 * member list and the child list are not parcelled.
 */
public class OrgBean implements Parcelable {
    public long id;
    public String name;
    /**
     * 0 for the root, 1 for its direct children and so on; used to indent the row.
     */
    public int level;
    /**
     * Lost in parcelling: a receiving screen gets null here.
     */
    public ArrayList<OrgBean> childList;
    /**
     * Each entry is parcelled as an OrgBean through the same CREATOR.
     */
    public ArrayList<OrgBean> parentList;
    /**
     * 1 means the org has expired.
     */
    public int expire_enable;
    public boolean locked;
    public boolean hasPermission;
    /**
     * Names of the super admins and of the other members, joined with "、".
     */
    public String adminStr;
    public String memberStr;
    /**
     * Not parcelled either, so it is null after crossing screens.
     */
    public List<OrgAdminOutput.ListsOutput> memberList;

    public OrgBean() {
    }

    /**
     * Id-only reference, used for the entries of parentList.
     */
    public OrgBean(long id) {
        this.id = id;
    }

    /**
     * The field order mirrors writeToParcel exactly. Booleans travel as one byte, where nonzero
     * means true.
     */
    protected OrgBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
        level = in.readInt();
        expire_enable = in.readInt();
        locked = in.readByte() != 0;
        hasPermission = in.readByte() != 0;
        adminStr = in.readString();
        memberStr = in.readString();
        // Recursive: each ancestor is rebuilt by this constructor. A null parentList written by
        // writeTypedList comes back as null.
        parentList = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeInt(expire_enable);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (hasPermission ? 1 : 0));
        dest.writeString(adminStr);
        dest.writeString(memberStr);
        dest.writeTypedList(parentList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrgBean> CREATOR = new Creator<OrgBean>() {
        @Override
        public OrgBean createFromParcel(Parcel in) {
            return new OrgBean(in);
        }

        @Override
        public OrgBean[] newArray(int size) {
            return new OrgBean[size];
        }
    };
}
