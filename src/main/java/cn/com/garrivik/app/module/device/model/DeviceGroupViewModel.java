package cn.com.garrivik.app.module.device.model;

public class DeviceGroupViewModel {
    /**
     * Device type code: 103 router, 107 AP, 106 switch.
     */
    public int type; // 103 路由器 107 AP 106 交换机

    /**
     * 0 在线 1 离线
     */
    public int status; // 0 在线 1 离线

    public String name;
    public String uniqueValue;
    public String mac;
    /**
     * MAC of the router this device hangs under.
     */
    public String gateWayMac;//路由器的mac
    public String privateIp;
    public String fwVersion;
    public String hwVersion;
    public String addTime;
}
