/*
 * Public-field holder for a wireless-setting row with its title, model and allow flag.
 */
package cn.com.garrivik.app.module.device.model;

public class DeviceApWlanModel {

    public String title;//无线设置

    public String model;

    /**
     * 0 禁止 1 允许
     */
    public String allow;

}
