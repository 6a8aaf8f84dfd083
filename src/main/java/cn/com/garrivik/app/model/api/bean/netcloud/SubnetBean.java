package cn.com.garrivik.app.model.api.bean.netcloud;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 子网列表
 */
public class SubnetBean implements Serializable {
    /**
     * Marked transient, so Gson and Java serialization both skip it; it only holds the UI
     * selection state.
     */
    public transient boolean selected;
    public long id;
    public long delete_icon_enable;
    public long edit_icon_enable;
    public long org_id;
    public long management;
    public long wan_ip_audit;
    public long uplink_control;
    public String name;
    public String description;
    public ArrayList<ReferencerOutput> referencers;
    /**
     * dhcp is kept as a raw JsonObject; SubnetDHCP is declared but not used as this field's type.
     */
    public JsonObject dhcp;
    @SerializedName("default")
    public long Default;
    public SubnetIp ip;

    public static class ReferencerOutput {
        public int type;
        public String id;
    }

    public static class SubnetIp{
        public long protocol;
        public long assignment_mode;
        public String addr;
        public long netmask;
    }

    public static class SubnetDHCP{
        public long enable;
        public String relay_server;
        public SubnetDHCPServer server;

    }

    /**
     * Inner classes that are not static, unlike SubnetIp and SubnetDHCP; building one by hand
     * needs a SubnetBean instance.
     */
    public class SubnetDHCPServer{
        public long lease_time;
        public long max_lease_time;
        public String domain_name;
        public SubnetDHCPServerDNS dns;
        public SubnetDHCPServerOption43 option43;
    }

    public class SubnetDHCPServerDNS{
        public long mode;
        public String master;
        public String slave;
    }

    public class SubnetDHCPServerOption43{
        public long enable;
        public String value;
    }
}
