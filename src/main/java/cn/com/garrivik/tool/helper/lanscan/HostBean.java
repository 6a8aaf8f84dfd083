/*
 * Mutable record of one host found by the LAN scan; its public fields are filled in by whoever
 * probes the host.
 */
package cn.com.garrivik.tool.helper.lanscan;

import android.graphics.Bitmap;

/**
 * 局域网扫描到的一台主机。
 */
public class HostBean {
    public String ipAddress;
    /**
     * "00:00:00:00:00:00" until the ARP table knows the host.
     */
    public String hardwareAddress = HardwareAddress.NOMAC;
    //MAC前缀所属公司名称，未知为"NA"。
    public String nicVendor;
    /**
     * The probe timeout in milliseconds that was in force when the host was checked.
     */
    public int responseTime;
    //厂商logo（圆形）。
    public Bitmap manufacturerLogo;
}
