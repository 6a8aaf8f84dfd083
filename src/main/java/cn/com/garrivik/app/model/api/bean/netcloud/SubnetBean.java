/*
 * Subnet record that Gson fills from JSON and that also goes through Java serialization. Its dhcp
 * block stays a raw Gson JsonObject, which is not Serializable, so writeObject sends it as JSON
 * text after the regular fields and readObject parses it back in that same order.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 子网列表
 */
public class SubnetBean implements Serializable {
    /**
     * transient, so neither Gson nor Java serialization stores it; it is false after either.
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
    public JsonObject dhcp;
    @SerializedName("default")
    public long Default;
    public SubnetIp ip;

    /**
     * Puts fields under their Java names, so the JSON key default is Default here; dhcp is left
     * unput, so its slot carries null and the real value follows as a String.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField f = out.putFields();
        f.put("id", id);
        f.put("delete_icon_enable", delete_icon_enable);
        f.put("edit_icon_enable", edit_icon_enable);
        f.put("org_id", org_id);
        f.put("management", management);
        f.put("wan_ip_audit", wan_ip_audit);
        f.put("uplink_control", uplink_control);
        f.put("name", name);
        f.put("description", description);
        f.put("referencers", referencers);
        f.put("Default", Default);
        f.put("ip", ip);
        out.writeFields();
        // Example: a dhcp of {"enable":1} is stored as that text, while a null dhcp is stored as a
        // null object rather than the text null.
        out.writeObject(dhcp == null ? null : dhcp.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String d = (String) in.readObject();
        dhcp = d == null ? null : new JsonParser().parse(d).getAsJsonObject();
    }

    /**
     * Must stay Serializable because writeObject puts referencers and ip into the field block.
     */
    public static class ReferencerOutput implements Serializable {
        public int type;
        public String id;
    }

    public static class SubnetIp implements Serializable {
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
