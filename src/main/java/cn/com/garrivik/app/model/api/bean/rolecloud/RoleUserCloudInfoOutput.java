/*
 * User record that can be written into an Android Parcel and rebuilt from one. writeToParcel and
 * the Parcel constructor move the same 22 scalar fields in one fixed order, so the two method
 * bodies must always change together. The indentity_objs list is not among those fields, so a copy
 * rebuilt from a Parcel has that list null.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RoleUserCloudInfoOutput implements Parcelable {
    /**
     * 用户名，登陆用
     */
    public String name;
    /**
     * 用户ID
     */
    public int id;

    /**
     * 密码
     */
    public String password;

    /**
     * QQ号
     */
    public String qq;
    /**
     * 有效期
     */
    public String valid_datetime;

    /**
     * 是否绑定ip默认：0否 1是
     */
    public int is_ip_bind;

    /**
     * 上网地址
     */
    public String address;

    /**
     * 绑定的IP
     */
    public String bind_ip;

    /**
     * 是否绑定MAC 0:否 1:是
     */
    public int is_mac_bind;

    /**
     * 手机号码
     */
    public String mobile;

    /**
     * 绑定的MAC
     */
    public String bind_mac;


    /**
     * 删除前台标识是否可见 1:可见 0:不可见
     */
    public int delete_icon_enable;


    /**
     * 已绑定的最大的MAC数量,动态绑定
     */
    public int dynmac_num;

    /**
     * 是否绑定ESSID 0:否 1:是
     */
    public int is_essid_bind;

    /**
     * 绑定身份组列表
     */
    public ArrayList<IndentityObj> indentity_objs;

    /**
     * 所属VLAN
     */
    public int vslan_id;
    /**
     * 管理员ID
     */
    public int admin_id;
    /**
     * 已绑定的最大的MAC地址
     */
    public String dynmac;
    /**
     * 邮编
     */
    public String post_code;
    /**
     * 真实姓名
     */
    public String fullname;
    /**
     * 绑定的ESSID
     */
    public String bind_essid;
    /**
     * 用户邮箱
     */
    public String email;

    /**
     * 编辑前台标识是否可见 1:可见 0:不可见
     */
    public int edit_icon_enable;

    /**
     * Leaves every field at its default: null strings and list, zero ints.
     */
    public RoleUserCloudInfoOutput() {

    }

    /**
     * Reads back the 22 values in exactly the order writeToParcel wrote them. Parcel reads are
     * positional, so a new field must be added at the same position in both methods, with the
     * matching readString or readInt.
     */
    protected RoleUserCloudInfoOutput(Parcel in) {
        name = in.readString();
        id = in.readInt();
        password = in.readString();
        qq = in.readString();
        valid_datetime = in.readString();
        is_ip_bind = in.readInt();
        address = in.readString();
        bind_ip = in.readString();
        is_mac_bind = in.readInt();
        mobile = in.readString();
        bind_mac = in.readString();
        delete_icon_enable = in.readInt();
        dynmac_num = in.readInt();
        is_essid_bind = in.readInt();
        vslan_id = in.readInt();
        admin_id = in.readInt();
        dynmac = in.readString();
        post_code = in.readString();
        fullname = in.readString();
        bind_essid = in.readString();
        email = in.readString();
        edit_icon_enable = in.readInt();
    }

    /**
     * The Android framework looks up this static CREATOR field to rebuild instances from a Parcel.
     * newArray lets it create typed arrays of a given size.
     */
    public static final Creator<RoleUserCloudInfoOutput> CREATOR = new Creator<RoleUserCloudInfoOutput>() {
        @Override
        public RoleUserCloudInfoOutput createFromParcel(Parcel in) {
            return new RoleUserCloudInfoOutput(in);
        }

        @Override
        public RoleUserCloudInfoOutput[] newArray(int size) {
            return new RoleUserCloudInfoOutput[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags. writeString accepts null, so unset strings come back as null after the round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(password);
        dest.writeString(qq);
        dest.writeString(valid_datetime);
        dest.writeInt(is_ip_bind);
        dest.writeString(address);
        dest.writeString(bind_ip);
        dest.writeInt(is_mac_bind);
        dest.writeString(mobile);
        dest.writeString(bind_mac);
        dest.writeInt(delete_icon_enable);
        dest.writeInt(dynmac_num);
        dest.writeInt(is_essid_bind);
        dest.writeInt(vslan_id);
        dest.writeInt(admin_id);
        dest.writeString(dynmac);
        dest.writeString(post_code);
        dest.writeString(fullname);
        dest.writeString(bind_essid);
        dest.writeString(email);
        dest.writeInt(edit_icon_enable);
    }
}
