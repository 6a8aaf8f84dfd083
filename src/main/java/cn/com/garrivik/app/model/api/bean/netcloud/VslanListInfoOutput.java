/*
 * One vslan entry from the server list, with its switches, authentication mode, nested policy
 * objects and the wireless, wired and blacklist/whitelist members attached to it. As a Parcel it
 * carries only its eleven int and String fields; the nested objects and three lists are left out
 * of that form.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class VslanListInfoOutput implements Serializable, Parcelable {

    public int vslan_obj;//vslan object
    public int url_degree;//绕行域名的层级
    public String auth_service_mode;//认证方式 auth为认证， open为开放
    public int delete_icon_enable;//是否允许删除操作
    public int edit_icon_enable;//是否允许编辑操作
    public int is_uniqe_ip;//是否启用独立IP
    public int is_url_capture;//是否使用域名抓取
    public String description;//vslan描述
    /**
     * is_isolate is a String among int switches, so it moves with writeString and readString.
     */
    public String is_isolate;//是否启用隔离
    public String name;//vslan名称

    public String id;//vslan ID
    public Auth auth_obj;//认证策略
    public Portal portal_obj;//portal认证
    public MacAuth mac_auth;//接入mac认证
    public ScheduleLogout schedule_logout;//定时下线策略

    public ArrayList<Wlan> wlan_objs;//无线网络
    public ArrayList<Lan> lan_objs;//有线网络
    public ArrayList<BlackWhiteOutput.BlackWhite> black_white_objs;//黑白名单

    public VslanListInfoOutput() {
    }

    /**
     * Reads in writeToParcel's order, which differs from declaration order, for example
     * description right after auth_service_mode and edit_icon_enable last. Both methods must
     * change together, since Parcel matches values only by position.
     */
    protected VslanListInfoOutput(Parcel in) {
        vslan_obj = in.readInt();
        url_degree = in.readInt();
        auth_service_mode = in.readString();
        description = in.readString();
        delete_icon_enable = in.readInt();
        is_uniqe_ip = in.readInt();
        is_isolate = in.readString();
        name = in.readString();
        is_url_capture = in.readInt();
        id = in.readString();
        edit_icon_enable = in.readInt();
    }

    /**
     * Lets Parcel rebuild one entry or size an array of entries.
     */
    public static final Creator<VslanListInfoOutput> CREATOR = new Creator<VslanListInfoOutput>() {
        @Override
        public VslanListInfoOutput createFromParcel(Parcel in) {
            return new VslanListInfoOutput(in);
        }

        @Override
        public VslanListInfoOutput[] newArray(int size) {
            return new VslanListInfoOutput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vslan_obj);
        dest.writeInt(url_degree);
        dest.writeString(auth_service_mode);
        dest.writeString(description);
        dest.writeInt(delete_icon_enable);
        dest.writeInt(is_uniqe_ip);
        dest.writeString(is_isolate);
        dest.writeString(name);
        dest.writeInt(is_url_capture);
        dest.writeString(id);
        dest.writeInt(edit_icon_enable);
    }
}
