/*
 * Serializable wireless network reference: id, name and admin_id.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.io.Serializable;

//无线网络
public class Wlan implements Serializable {
    public int id;//无线网络ID
    public String name;//无线网络名称
    public int admin_id;
}
