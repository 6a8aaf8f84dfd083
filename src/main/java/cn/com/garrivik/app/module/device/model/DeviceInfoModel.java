/*
 * Detail record for one device, built from its name and MAC. Status, versions, IPs, type and
 * creation time are filled in afterwards through public fields.
 */
package cn.com.garrivik.app.module.device.model;

public class DeviceInfoModel {

    public int status;

    public String name;

    public String mac;

    public String content;

    public String fwVersion;
    public String hwVersion;
    public String privateIp;

    public String pubicIp;

    public String device_type;
    /**
     * 创建时间
     */
    public String time;

    public DeviceInfoModel(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }
}
