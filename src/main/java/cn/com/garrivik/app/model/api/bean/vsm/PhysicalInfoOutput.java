/*
 * Response listing physical network interfaces, with one ListsOutput per interface holding its
 * flags, identifiers, speed and duplex settings. Fields map one-to-one onto JSON keys by name.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

import java.util.List;

/**
 * 备注：
 * edit_icon_enable：编辑按钮是否启用
 * is_wan：是否已设置为WAN接口（0否,1是）
 * by_ip：是否启动LLDP
 * work_mode：工作模式（0半双工,1全双工）
 * vlan_id：VLANID
 * enable_audit：是否启动LAC
 * enable：是否启用接口
 * mtu：mtu
 * ifname：接口昵称
 * vlan_trunk：是否启动vlan聚合
 * name：物理网卡
 * org_id：组织ID
 * id：物理网卡的id值
 * pseudo_mac：伪MAC地址
 * ether：物理网卡
 * delete_icon_enable：删除按钮是否启用
 * bridge_group: -2已经是桥网关,-1被创建为桥网关,0未创建桥网关,其他代表桥网卡
 */
public class PhysicalInfoOutput
{
    public List<ListsOutput> lists;

    public static class ListsOutput
    {
        /**
         * tracking:离线检测
         */
        public int tracking;
        public int vlan_trunk;
        public int org_id;
        public int enable;
        public int enable_audit;
        /**
         * vlan_id and mtu arrive as strings, unlike the int flags around them, so any numeric use
         * needs a parse first.
         */
        public String vlan_id;
        public int speed;
        public int am_id;
        public String mtu;
        public String name;
        public int work_mode;
        public String ether;
        public String pseudo_mac;
        public int by_ip;
        public int delete_icon_enable;
        public int id;
        public String ifname;
        public int duplexity;
        public int edit_icon_enable;
        public int is_wan;
        public int bridge_group;
    }
}
