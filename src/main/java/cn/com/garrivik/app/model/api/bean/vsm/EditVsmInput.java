/*
 * Request body for editing a VSM device. It carries account credentials, SSH and DNS settings,
 * policy group ids, and location both as address text and as a latitude and longitude pair. Every
 * member is a public field with no logic, so Gson sends each one under its own name.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

import java.util.List;

//sd_dnat_group_id：目的nat组ID
//sd_snat_group_id：源nat组ID
//sd_firewall_group_id：防火墙组ID
//sd_vpn_ids：VPN组ID
//sd_route_group_id：路由表组ID
//sd_dns_hijack_policy_id：DNS策略组ID
//address：地点信息
//con_admin_pwd：确认密码
//enable_ssh：是否启用SSH（0不启用,1启用）
//dns_server_ipv4：第一个dns服务器地址
//allow_ssh：允许SSH传输的地址、地点、vsm设备（使用,隔开多条）
//tag_ids:[ "地点ID1",  "地点ID2",  ...],
//location_ids:[ 一个设备可属于多个地点 , 地点id 不能为空 ],
//shared_for_all:是否全局共享(0不共享,1共享)
//name：设备名称
//old_admin_id：已有账号
//admin_id：新设备账号
public class EditVsmInput
{
    /**
     * Serialized as a JSON array of id strings. Under Gson's default settings a null list is left
     * out of the request entirely.
     */
    public List<String> location_ids;
    public int enable_ssh;
    public String con_admin_pwd;
    public List<String> tag_ids;
public double latitude;
    public List<String> sd_vpn_ids;
    public int shared_for_all;
    public String address;
    public String name;
    public String old_admin_id;
    public String admin_id;
    public String sd_dnat_group_id;
    public String sd_snat_group_id;
    public String sd_firewall_group_id;

    public String sd_route_group_id;
    public String sd_dns_hijack_policy_id;
    public String admin_pwd;
    public String dns_server_ipv4;
    public String dns_server_ipv6;

    public String allow_ssh;
    public String admin_user;
    public int dns_enable;
    public int forwarders;
    public int mode;
    public double longitude;
}
