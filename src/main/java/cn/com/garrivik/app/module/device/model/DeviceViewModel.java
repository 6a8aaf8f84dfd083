package cn.com.garrivik.app.module.device.model;

import java.util.ArrayList;

/**
 * A device row that may also carry a group of child devices in groupList.
 */
public class DeviceViewModel {
    public ArrayList<DeviceGroupViewModel> groupList;

    /**
     * Adapter item type, separate from the device type code in type.
     */
    public int itemType;

    public int type; // 103 路由器 107 AP 106 交换机

    /**
     * 0 在线 1 离线
     */
    public int status; // 0 在线 1 离线

    public String name;
    public String uniqueValue;
    //唯一标识 根据不同的设备可能mac 可能是sn 用于startActivity的传递

    public String mac;
    public String gateWayMac;//路由器的mac
    public String privateIp;
    public String fwVersion;
    public String hwVersion;

    public boolean checked;

    public String tagId;
    public String time;

}
