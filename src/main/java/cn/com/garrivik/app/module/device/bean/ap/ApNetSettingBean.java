/*
 * Serializable holder of a network setting: an int type plus name, password, IP, DNS, netmastk and
 * gateway strings.
 */
package cn.com.garrivik.app.module.device.bean.ap;

import java.io.Serializable;

public class ApNetSettingBean implements Serializable{
    /**
     * type : 0
     * name :
     * psw :
     * ip :
     * dns : *
     */

    public int type;
    public String name;
    public String psw;
    public String ip;
    public String dns;
    public String netmastk;
    public String gateway;
}
