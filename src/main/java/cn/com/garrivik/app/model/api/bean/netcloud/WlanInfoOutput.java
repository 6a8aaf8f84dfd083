/*
 * Full detail of one wireless network from the server: flat int and String settings plus four
 * nested groups for load balancing, DSCP mapping, rate control and multicast optimization. It can
 * be passed between Android components as a Parcel, where writeToParcel and the Parcel constructor
 * move all 24 int fields and 5 String fields in one shared sequence. The four nested groups are
 * not part of that sequence, so a copy rebuilt from a Parcel has them null.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WlanInfoOutput implements Parcelable {
    /**
     * Gson uses a no-arg constructor when one exists; fields start at 0 or null until filled.
     */
    public WlanInfoOutput() {
    }

    public int delete_icon_enable;
    public int edit_icon_enable;
    public String id;   // wl id
    public String name; // wl name
    public int org_id;
    public String ssid;
    public String ssid_encoding;    // ssid 编码
    public String bssid;    // bssid
    public int radio_type;  // 工作在哪种频段
    public int vlan_id; // vlan id
    public int type;    // Hybrid 混合模式
    public int wds_enable;  // 是否启用无线分布系统
    public int vpdn_enable; // 是否开启 无线VPDN
    public int soft_gre_enable; // 是否开启 soft gre
    public @SerializedName("default")
    int defaultX;   // 是否为 默认 无线 vap
    public int enable;  // 是否启用
    public int bypass_enable;
    public int fast_roaming_id; //  快稳漫游 ID
    public int security_id; // security id
    public int ssid_hidden_enable;// 是否启用隐藏SSID
    public int broadcast_suppresion_enable; // 是否启用广播抑制
    public int band_streering_enable;   // 是否启用智能频段转向
    public int max_client_limit;
    public int forwarding_type; // 转换模式,1：隧道转发，2：直通转发
    public int bandwidth_limit_enable;  // 是否启用带宽限制
    public int bandwidth_upload_limit;  // 指定值/bps
    public int bandwidth_download_limit;
    public int client_isolation_enable; // 是否启用无线隔离
    public int forwarding_encryption;   // 转发加密 0 不加密
    public LoadBalanceOutput load_balance;
    public DscpOutput dscp;
    public RateOutput rate;
    public MulticastOutput multicast;


    /**
     * These four groups hold int values here, while WlanListInfoOutput keeps the same settings as
     * Strings.
     */
    public static class LoadBalanceOutput {
        public int station_enable;   // ap 负载均衡启用 1/0
        public int traffic_enable;  // 流量均衡启用
        public int traffic_threshold;   // 流量阈值
        public int station_threshold;   // 用户数量阈值
    }

    public static class DscpOutput {
        public int enable;  // 是否启用 QoSmapping
        public String voice_mapping;    // VoIP Mapping
        public String video_mapping;    // video Maping
        public String best_effort_mapping;  // bestfffort mapping
        public String background_mapping;   // background mapping
    }

    public static class RateOutput {    // 速率控制
        public int enable;  // 速率启用
        public int min_limit;
        public int max_limit;
    }

    public static class MulticastOutput {   // 多播优化
        public int optimization_enable; // 多播启用 1/0
        public int optimization_mode;   // 转换模式 单多播 广播
        public int users_per_group; // 组最大接入用户数
        public int group;   // 最大组数
    }

    /**
     * Parcel stores no field names, so this sequence must match writeToParcel exactly. It is not
     * declaration order: it starts with vlan_id, bandwidth_upload_limit, type,
     * forwarding_encryption and ssid and ends with name, edit_icon_enable and bssid. Reading an
     * int where a String was written, or swapping two entries, shifts values onto the wrong
     * fields.
     */
    protected WlanInfoOutput(Parcel in) {
        vlan_id = in.readInt();
        bandwidth_upload_limit = in.readInt();
        type = in.readInt();
        forwarding_encryption = in.readInt();
        ssid = in.readString();
        bypass_enable = in.readInt();
        defaultX = in.readInt();
        soft_gre_enable = in.readInt();
        vpdn_enable = in.readInt();
        enable = in.readInt();
        fast_roaming_id = in.readInt();
        wds_enable = in.readInt();
        id = in.readString();
        band_streering_enable = in.readInt();
        bandwidth_download_limit = in.readInt();
        ssid_encoding = in.readString();
        // security_id is an int here; WlanListInfoOutput holds the same setting as a long.
        security_id = in.readInt();
        radio_type = in.readInt();
        forwarding_type = in.readInt();
        ssid_hidden_enable = in.readInt();
        client_isolation_enable = in.readInt();
        delete_icon_enable = in.readInt();
        bandwidth_limit_enable = in.readInt();
        broadcast_suppresion_enable = in.readInt();
        max_client_limit = in.readInt();
        org_id = in.readInt();
        name = in.readString();
        edit_icon_enable = in.readInt();
        bssid = in.readString();

    }

    /**
     * Parcel calls createFromParcel to rebuild one instance and newArray to allocate arrays of
     * them.
     */
    public static final Creator<WlanInfoOutput> CREATOR = new Creator<WlanInfoOutput>() {
        @Override
        public WlanInfoOutput createFromParcel(Parcel in) {
            return new WlanInfoOutput(in);
        }

        @Override
        public WlanInfoOutput[] newArray(int size) {
            return new WlanInfoOutput[size];
        }
    };

    /**
     * None of the parceled fields is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags parameter is ignored; every field goes out the same way. New parceled fields must
     * be inserted at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vlan_id);
        dest.writeInt(bandwidth_upload_limit);
        dest.writeInt(type);
        dest.writeInt(forwarding_encryption);
        dest.writeString(ssid);
        dest.writeInt(bypass_enable);
        dest.writeInt(defaultX);
        dest.writeInt(soft_gre_enable);
        dest.writeInt(vpdn_enable);
        dest.writeInt(enable);
        dest.writeInt(fast_roaming_id);
        dest.writeInt(wds_enable);
        dest.writeString(id);
        dest.writeInt(band_streering_enable);
        dest.writeInt(bandwidth_download_limit);
        dest.writeString(ssid_encoding);
        dest.writeInt(security_id);
        dest.writeInt(radio_type);
        dest.writeInt(forwarding_type);
        dest.writeInt(ssid_hidden_enable);
        dest.writeInt(client_isolation_enable);
        dest.writeInt(delete_icon_enable);
        dest.writeInt(bandwidth_limit_enable);
        dest.writeInt(broadcast_suppresion_enable);
        dest.writeInt(max_client_limit);
        dest.writeInt(org_id);
        dest.writeString(name);
        dest.writeInt(edit_icon_enable);
        dest.writeString(bssid);

    }
}
