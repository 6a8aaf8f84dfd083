/*
 * Plain holder for a device's QR MAC, serial number and type.
 */
package cn.com.garrivik.app.model.bean;

public class DeviceAddBean {
    public String qrMac;
    public String sn;
    public String type;
}
