/*
 * Request body for creating a subnet, built as a tree. The top level holds flags, an IpInput for
 * the subnet address, and a DhcpInput whose ServerInput nests address ranges, DNS servers, option
 * 43 and fixed MAC-to-address assignments. Gson writes the tree recursively, so under its default
 * settings any nested object left null is dropped from the JSON.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubNetCreateInput
{
    public int uplink_control;
    /**
     * default is a Java keyword, so the field is named defaultX and this annotation restores the
     * JSON key default.
     */
    @SerializedName("default")
    public int defaultX;
    public int wan_ip_audit;
    public String description;
    public IpInput ip;
    public DhcpInput dhcp;
    public String name;
    public int management;

    public static class IpInput
    {
        public int netmask;

        public String addr;
        public int assignment_mode;
        public int protocol;
    }

    public static class DhcpInput
    {
        public String relay_server;
        public int enable;
        public ServerInput server;

        public static class ServerInput
        {
            public int lease_time;
            public int max_lease_time;
            public String domain_name;

            public List<IpRangesInput> ip_ranges;
            public DnsInput dns;
            public Option43Input option43;
            public List<IpAssignmentsInput> ip_assignments;

            /**
             * Each entry ties one addr to a mac, along with a hostname and a protocol.
             */
            public static class IpAssignmentsInput
            {
                public String mac;
                public int protocol;
                public String addr;
                public String hostname;

            }

            public static class DnsInput
            {
                public int mode;
                public String master;
                public String slave;
            }

            public static class IpRangesInput
            {
              public int protocol;
                public String start;
                public String end;
            }

            public static class Option43Input
            {
                public int enable;
                public String value;
            }
        }


    }
}
