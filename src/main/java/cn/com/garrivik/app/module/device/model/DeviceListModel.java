/*
 * Public-field row model for a device list entry, with no behavior of its own. Every value is a
 * string except the integer status.
 */
package cn.com.garrivik.app.module.device.model;

public class DeviceListModel {
    public int status; //0 在线 1离线

    public String name;

    public String mac;

    public String content;

    /**
     * 在线数量
     */
    public String count;

    public String device_type;

    /**
     * 创建时间
     */
    public String time;
    /**
     * 在线时间
     */
    public String onlineTime;
    /**
     * 在线ip
     */
    public String ip;
    /**
     * 由于有些接口不同的显示文本 单独加一个属性
     */
    public String itemContent;
}
