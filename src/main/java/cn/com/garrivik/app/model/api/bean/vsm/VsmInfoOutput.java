/*
 * Detail response for one VSM device. It groups status, resource usage, timestamps, network and
 * policy settings, and nested records for upgrade progress, GPS, audit, interfaces, subnets,
 * locations, tags and WAN configuration. Gson fills the whole tree by field name. Class names of
 * the nested types never reach the JSON, so only the field names must match the keys.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

import java.util.List;

/**
 * 备注：
 * upgrade_state：正在升级（0未升级,1正在升级）
 * mode：模式（0默认,1多租户）
 * name：名称
 * org：组织信息
 * map_address：地图地址
 * status：vsm处于在线状态（0离线,1在线）
 * public_ip：公网IP
 * private_ip：私有IP
 * gps：gps位置信息
 * lb_enable：启用负载均衡（0不启用,1启用）
 * connect_timestamp:最近一次连接CSP的时间戳，用以计算持续连接时长
 * boot_timestamp:开机时间戳（计算系统运行时长），开机后不再变化
 * offline_timestamp:最近一次断开CSP的时间戳，用以计算最后一次离线时间，未离线则为空
 * current_timestamp：云端当前时间戳，用以设备端校准系统时间与云端NTP同步
 * csp_ip：CSP的Abloomy
 * name:固件名称
 * firmwareSize : 固件size
 * status : 升级状态
 * csp_mac : Apollo虚拟mac
 * sn：设备镭雕SN
 * lb_algorithm：负载算法
 * ntp_server_slave:ntp备用服务器
 * ntp_server_master:ntp主服务器
 * disk_total：总硬盘
 * disk_free：空闲硬盘
 * memory_total：总内存
 * memory_free：空闲内存
 * cpu_usage：cpu使用率
 * total_ap_nums：在设备下的基站总数量
 * total_client_nums：在设备下的终端总数量
 * state：升级状态码（0开始升级，1已下载固件，2正在开始升级，3升级进行中，4升级完成，重启中，5 升级失败）
 * startTime：开始升级时间
 * transmittedBytes：已下载的固件字节数
 * timeZone : 东八区时间
 * admin_pwd: 设备密码
 * dns_enable: 是否启用DNS
 * dns_server_ipv4: 第一个dns服务器地址
 * dns_server_ipv6: 第二个dns服务器地址
 * enable_ssh: 是否启用SSH
 * allow_ssh:允许SSH传输的地址、地点、vsm设备
 * device_type：0代表默认设备 1代表VSB设备
 */
public class VsmInfoOutput
{
    public String name;
    public UpgradeInfoOutput upgrade_info;
    public String timeZone;
    /**
     * upgrade_state is a string here, while upgrade_info.state is an int code; the two are
     * separate keys.
     */
    public String upgrade_state;
    public AuditOutput audit;
    /**
     * The org key is read into HardwareOutput, which has only name and id fields; Gson ignores any
     * other keys inside org.
     */
    public HardwareOutput org;
    public String map_address;
    public String id;
    public String public_ip;
    public String private_ip;
    public int total_ap_nums;
    public int total_client_nums;
    public int enable_ssh;
    public String admin_pwd;
    public int cpu_usage;
    public int disk_free;
    public int memory_total;
    public int status;
    public int dns_enable;
    public int lb_algorithm;
    public int disk_total;
    public String dns_server_ipv4;
    /**
     * Held as a long so that values beyond the int range still fit.
     */
    public long current_timestamp;
    public String dns_server_ipv6;
    public String sn;
    public long connect_timestamp;
    public GpsOutput gps;
    public String mac;
    public int memory_free;
    public String ac_name;
    public String csp_ip;
    public int device_type;
    public HardwareOutput hardware;
    public int lb_enable;
    public int ntp_enable;
    public String allow_ssh;
    public String admin_user;
    public long boot_timestamp;
    public String ntp_server_slave;
    public int mode;
    public String firmware;
    public String ntp_server_master;
    public String csp_mac;
    public long offline_timestamp;
    public int shared_for_all;
    public int slot;
    public String last_mod;
    public String system_id;
    public String sd_dnat_group_id;
    public String sd_dns_hijack_policy_id;
    public String sd_firewall_group_id;
    public String sd_route_group_id;
    public String sd_snat_group_id;
    public List<String> sd_vpn_ids;
    public List<LocationOutput> locations;
    public List<TagOutput> tags;
    /**
     * Inside this class, SubNetOutput names the inner class declared below, not the top-level
     * SubNetOutput of the same package, so this list uses the inner shape.
     */
    public List<SubNetOutput> subnet_obj;
    public List<WanCofigOutput> wancfg;
    /**
     * port : 0
     * rx_bytes : 67552
     * state : 1
     * name : eth0
     * tx_bytes : 55670
     * slot : 0
     */

    public List<InterfacesOutput> interfaces;

    public static class UpgradeInfoOutput
    {
        public String status;
        public int state;
        public long finishTime;
        /**
         * Download progress follows from this field and firmwareSize; for example, 5000 of 20000
         * bytes is 25 percent.
         */
        public long transmittedBytes;
        public int firmwareSize;
        public long startTime;
    }

    public static class HardwareOutput
    {
        public String name;
        public String id;
    }

    public static class GpsOutput
    {
        public double latitude;
        public int msl;
        public double longitude;
    }

    public static class AuditOutput
    {
        public int vendor;
        public long expire;
        public int state;
        public String version;
    }

    public static class InterfacesOutput
    {
        public int port;
        public long rx_bytes;
        public int state;
        public String name;
        public long tx_bytes;
        public int slot;
    }

    /**
     * type	int	必须 bridge=1类型的子网，tunnel=2类型的子网，orc=3类型的子网
     * id	string	必须 id
     * subnet_id	string	必须	子网id
     * central_forwarding	int	必须	集中转发
     * stp	int	必须	生成树
     * apply_to_interface	string	必须	应用到接口id
     */

    public class SubNetOutput
    {
        public int central_forwarding;
        /**
         * apply_to_interface is a single string here, whereas the top-level SubNetOutput holds an
         * apply list of objects.
         */
        public String apply_to_interface;
        public int delete_icon_enable;
        public int edit_icon_enable;
        public String id;
        public String subnet_id;
        /**
         * org_id is a string in this class but an int in the top-level SubNetOutput.
         */
        public String org_id;

        public int stp;
        public int type;

    }

    public static class LocationOutput
    {
        public String id;
        public String name;
    }

    public static class TagOutput
    {

        public String id;
        public int admin_id;
        public String name;
    }

    public static class WanCofigOutput
    {
        public int weight;
        public PppoeOutput pppoe;
        public List<String> dns;
        public VlanOutput vlan;
        /**
         * Each WAN entry can carry several IpOutput addresses. This IpOutput is WanCofigOutput's
         * own nested type, unrelated to the one in SubNetListOutput.
         */
        public List<IpOutput> ip;
        public String ifname;

        public static class IpOutput
        {
            public int mask;
            public String address;
            public String gateway;
        }

        public static class VlanOutput
        {
            public int mode;
            public String range;
        }

        public static class PppoeOutput
        {
            public String username;
            public String password;
            public int enable;
        }
    }



}
