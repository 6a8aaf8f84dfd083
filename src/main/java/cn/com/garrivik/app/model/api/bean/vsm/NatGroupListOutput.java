package cn.com.garrivik.app.model.api.bean.vsm;

//SNAT（Source NAT），源地址转换，代理上网
//DNAT（Destination NAT），目标地址转换，NAT服务器，用于在Internet访问公司内部的服务器
public class NatGroupListOutput
{
    /**
     * id : 3
     * name : nat-1
     * desc : aaaa
     * def_g : 1
     * admin_id : 111
     * last_mod : 1549284499
     */
    public static final int S_NAT=1;
    /**
     * S_NAT and D_NAT are the two values used for type.
     */
    public static final int D_NAT=2;
    public int id;
    public String name;
    public String desc;
    public int def_g;
    public int admin_id;
    /**
     * last_mod is an int timestamp in seconds, as in the sample 1549284499.
     */
    public int last_mod;
    /**
     * transient keeps Gson from reading or writing type, so it is filled on the client and is
     * never sent.
     */
    public transient int type;
}
