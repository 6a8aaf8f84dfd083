/*
 * Mutable record for one network, set directly by callers. It holds the network type, a self-kept
 * vslan id with its joined-WLAN detail, AP and client counts, display flags and a service tag.
 */
package cn.com.garrivik.app.module.network.model;

import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.module.network.config.NetType;

public class NewNetworkModel {

    /**
     * Row kind for each instance, starting as NORMAL.
     */
    public enum TYPE {NORMAL, NONE, FIRST, NONE_SUBNETS}

    /**
     * 网络的类型
     */
    public NetType netType = NetType.WLAN;

    /**
     * WLAN下自己维护的VslanId
     */
    public String vslanId;

    /**
     * 该Vslan下加入进来的WLan明细
     */
    public VslanListInfoOutput vsLanInfo;

    public TYPE type = TYPE.NORMAL;
    public long apCount; //网络下的AP数量
    public long clientCount; //网络下的客户端数量

    /**
     * 是否为最后一个网络
     */
    public boolean isEnd = false;

    public String netTitle;
    public boolean enable;
    public String tagTitle = "00"; //网络所属的service tag，默认为00
    public int netId = 0; //网络的id

    public boolean hadWlan = false; //判断该网络下是否下挂载了WLAN
    /**
     * Starts at 0; nothing in this class changes it.
     */
    public int index = 0;
}
