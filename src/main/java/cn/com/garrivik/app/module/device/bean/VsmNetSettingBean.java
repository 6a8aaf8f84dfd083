/*
 * Plain holder of a network setting: an int type plus name, password, IP and DNS strings.
 */
package cn.com.garrivik.app.module.device.bean;

public class VsmNetSettingBean {
    /**
     * type : 0
     * name :
     * psw :
     * ip :
     * dns :
     */

    public int type;
    public String name;
    public String psw;
    public String ip;
    public String dns;
}
