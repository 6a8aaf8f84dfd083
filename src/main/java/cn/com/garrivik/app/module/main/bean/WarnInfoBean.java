/*
 * Row model for WarnInfoAdapter. A non-null customMsbBean makes it a custom message row. Otherwise
 * the device fields, time in seconds and optional wlanHintList make a device warning row.
 */
package cn.com.garrivik.app.module.main.bean;

import cn.com.garrivik.app.module.tim.CustomMsbBean;

import java.util.ArrayList;

public class WarnInfoBean {
//    type ：设备类型
//    mac：为设备mac
//    status：设备状态，3在线
//    time：时间戳（unix时间戳）
//    info: 相关信息

    public int type;
    public String mac;
    public String event;
    public long time;
    public int status;
    public String info;
    public String ip;
    public String obj;
    /**
     * A null or empty list hides the modify hint in WarnInfoAdapter; each entry becomes one WLAN
     * row.
     */
    public ArrayList<WlanHintBean> wlanHintList;
    public CustomMsbBean customMsbBean;

    public static class WlanHintBean {
        public int wlanId;
        public String name;
        public String ssid;
        public int radio_type;
        public String psw;
    }
}
