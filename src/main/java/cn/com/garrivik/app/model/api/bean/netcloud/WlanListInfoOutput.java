/*
 * One wireless network entry from the server's list response, parsed by Gson and Serializable. Its
 * settings mirror WlanInfoOutput, but id is an int, org_id a String and security_id a long, and
 * the nested load-balance, DSCP, rate and multicast groups keep every value as a String.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WlanListInfoOutput implements Serializable {

    public int delete_icon_enable;
    public int edit_icon_enable;
    public int id;
    public String name;
    public String org_id;
    public String ssid;
    public String ssid_encoding;
    public int radio_type;
    public int vlan_id;
    public int type;
    public int wds_enable;
    public int vpdn_enable;
    public int soft_gre_enable;
    /**
     * Mapped from the JSON key default, which cannot be a Java field name.
     */
    public @SerializedName("default")
    int Default;
    public int enable;
    public int fast_roaming_id;
    /**
     * Held as a long, while SecurityListInfoOutput keeps its id as a String, so relating the two
     * takes a conversion.
     */
    public long security_id;
    public int ssid_hidden_enable;
    public int broadcast_suppresion_enable;
    public int band_streering_enable;
    public int max_client_limit;
    public int forwarding_type; // 转换模式1 隧道转发 2 直通转发
    public int bandwidth_limit_enable;
    public int bandwidth_upload_limit;
    public int bandwidth_download_limit;
    public int client_isolation_enable;
    public int forwarding_encryption;
    public int bypass_enable;
    public LoadBalance load_balance;
    public DSCP dscp;
    public RATE rate;
    public Multicast multicast;
    public List<ReferencerOutput> referencers;
    // 无需服务器赋值，由 appui 填写
    public transient SecurityListInfoOutput securityInfo;


    /**
     * Each switch or threshold stays as text, so a 1/0 switch reads as "1" or "0" and compares as
     * a String.
     */
    public static class LoadBalance {
        public String station_enable;   // ap 负载均衡启用 1/0
        public String traffic_enable;  // 流量均衡启用
        public String traffic_threshold;   // 流量阈值
        public String station_threshold;   // 用户数量阈值
    }

    public static class DSCP {
        public String enable;  // 是否启用 QoSmapping
        public String voice_mapping;    // VoIP Mapping
        public String video_mapping;    // video Maping
        public String best_effort_mapping;  // bestfffort mapping
        public String background_mapping;   // background mapping
    }

    public static class RATE {    // 速率控制
        public String enable;  // 速率启用
        public String min_limit;
        public String max_limit;
    }

    public static class Multicast {   // 多播优化
        public String optimization_enable; // 多播启用 1/0
        public String optimization_mode;   // 转换模式 单多播 广播
        public String users_per_group; // 组最大接入用户数
        public String group;   // 最大组数
    }

    public static class ReferencerOutput {
        public int type;
        public String id;
    }
}
