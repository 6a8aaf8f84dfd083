/*
 * Holds a list of wireless strategy items. Each item carries its id, name, SSID and security id,
 * many int switches and limits, and nested load-balance, DSCP, rate and multicast settings. It
 * also holds a list of referencers and a linked security record. All types here are plain
 * public-field holders with no methods.
 */
package cn.com.garrivik.app.model.api.bean.apcloud;

import cn.com.garrivik.app.model.api.bean.netcloud.SecurityListInfoOutput;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WlanStrategyListOutput {

    public List<Item> lists;

    public static class Item {
        public String id;
        public String name;
        public String ssid;
        public int org_id;
        public String ssid_encoding;
        public int vlan_id;
        public int wds_enable;
        public int security_id;
        public int forwarding_type;
        public int forwarding_encryption;
        public int ssid_hidden_enable;
        public int band_streering_enable;
        public int client_isolation_enable;
        public int broadcast_suppresion_enable;
        public int enable;
        public int type;
        @SerializedName("default")
        public int defaultX;
        public int vpdn_enable;
        public int bypass_enable;
        public int soft_gre_enable;
        public int max_client_limit;
        public int radio_type;
        public int bandwidth_download_limit;
        public int bandwidth_upload_limit;
        public int bandwidth_limit_enable;
        public int fast_roaming_id;
        /**
         * Each referencer pairs an int id with an int type. The list stays null when its key is
         * absent from the parsed JSON.
         */
        public ArrayList<ReferencerOutput>  referencers;
        public LoadBalanceOutput load_balance;
        public DscpOutput dscp;
        public RateOutput rate;
        public MulticastOutput multicast;
        public SecurityListInfoOutput securityInfo;
        /**
         * The transient modifier keeps checked out of Gson's default mapping, so every parsed item
         * starts unchecked.
         */
        public transient boolean checked;
        public int edit_icon_enable;
        public int delete_icon_enable;

        public static class MulticastOutput {
            public int optimization_enable;
            public int optimization_mode;
            public int group;
            public int users_per_group;

        }

        public static class RateOutput {
            public int enable;
            public int max_limit;
            public int min_limit;

        }



        public static class DscpOutput {
            public int enable;
            public String voice_mapping;
            public String video_mapping;
            public String best_effort_mapping;
            public String background_mapping;

        }

        public static class LoadBalanceOutput {
            public int station_enable;
            public int station_threshold;
            public int traffic_enable;
            public int traffic_threshold;

        }

        public static class ReferencerOutput {
            public int id;
            public int type;

        }
    }
}
