/*
 * Edit request for one physical interface; flags are ints, while mtu and pseudo_mac travel as
 * strings.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

/**
 * 备注：
 * vlan_trunk：是否使用vlan聚合（0不使用,1使用）
 * enable：是否启用接口
 */
public class PhysicalEditInput
{
    public int tracking;
    public int enable;
    public int by_ip;
    public String mtu;
    public int vlan_trunk;
    public String ifname;
    public int edit_icon_enable;
    public String pseudo_mac;
    public int enable_audit;
 /**
  * ether：物理网卡
  */
    public String ether;

}
