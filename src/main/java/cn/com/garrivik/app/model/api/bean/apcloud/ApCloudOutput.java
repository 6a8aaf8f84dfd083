/*
 * Summary record for one access point with public fields only: identity, versions, addresses,
 * timestamps, and nested organisation, audit, wireless, location and tag holders. Unlike
 * ApCloudInfoOutput it has no Parcelable support. ApListCloudOutput holds a list of these.
 */
package cn.com.garrivik.app.model.api.bean.apcloud;

import java.util.List;

public class ApCloudOutput {
    public int status;
    public String name;
    public String mac;
    public String hw_ver;
    public String fw_ver;
    public GpsOutput gps;
    public int id;
    public long connect_timestamp;
    public long offline_timestamp;
    public long boot_timestamp;
    public long current_timestamp;
    public String vsm_ip;
    public String priv_ip;
    public String public_ip;
    public String priv_ip6;
    public String public_ip6;
    public OrgOutput org;
    public AuditOutput audit;
    public List<WlansOutput> wlans;
    public List<Long> wlan_ids;
    public List<LocationOutput> locations;
    public List<TagsOutput> tags;
    public List<String> ess_ids;

    public String vsm_name;
    public String vsm_mac;
    public int client_nums;
    public int coverage_radius;

    public static class GpsOutput {
        public double longitude;
        public double latitude;
        /**
         * msl is an int here, while ApCloudInfoOutput.GpsOutput declares it as a double.
         */
        public int msl;

    }

    public static class OrgOutput {
        /**
         * The organisation id is a long here, against an int in ApCloudInfoOutput.OrgOutput.
         */
        public long id;
        public String name;
    }

    public static class AuditOutput {
        public int status;
        public long expire;
    }

    public static class WlansOutput {
        public String channel;
        public String ssid;
        public String bssid;
    }

    public static class LocationOutput {
        public long id;
        public String name;
    }

    public static class TagsOutput {
        public int id;
        public String name;
        public int admin_id;
    }

}
