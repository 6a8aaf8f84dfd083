/*
 * Parcelable bean for one command entry, so command lists can be passed between Android components
 * through a Parcel.
 */
package cn.com.garrivik.app.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommandBean implements Parcelable {
    public int itemType;//点阵or指令  0 点阵  1 指令
    public String order;//指令
    public boolean forbid;
    public String orderName;
    public int isShell;//0 指令  1 脚本
    public String scriptId;
    public String groupTitle;

    public CommandBean(){}
    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must go at
     * the same position in the other, or every later field is misread.
     */
    protected CommandBean(Parcel in) {
        itemType = in.readInt();
        order = in.readString();
        forbid = in.readByte() != 0;
        orderName = in.readString();
        isShell = in.readInt();
        scriptId = in.readString();
        groupTitle = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeString(order);
        // forbid travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte((byte) (forbid ? 1 : 0));
        dest.writeString(orderName);
        dest.writeInt(isShell);
        dest.writeString(scriptId);
        dest.writeString(groupTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommandBean> CREATOR = new Creator<CommandBean>() {
        @Override
        public CommandBean createFromParcel(Parcel in) {
            return new CommandBean(in);
        }

        @Override
        public CommandBean[] newArray(int size) {
            return new CommandBean[size];
        }
    };
}
