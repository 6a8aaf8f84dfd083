/*
 * Mutable data holder for one entry: an id, WLAN info, MAC strings, a title and info text, and a
 * category that defaults to WIRD.
 */
package cn.com.garrivik.app.module.network.model;

import cn.com.garrivik.app.model.api.bean.netcloud.WlanInfoOutput;

public class NetVslanModel {

    public enum VSLAN_TYPE {WIRD, WIRDLESS, RADIO, BLACK, WHITE}

    public int id;
    public WlanInfoOutput wlanInfo;
    public String mac;
    public String title;
    public String macEnd;
    public int mac_type;
    public VSLAN_TYPE type = VSLAN_TYPE.WIRD;
    public String info;

}
