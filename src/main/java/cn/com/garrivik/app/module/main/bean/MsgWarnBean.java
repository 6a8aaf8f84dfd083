/*
 * Holds a pushed warning message. It carries routing and event fields, a nested MsgData payload
 * with device details and optional WLAN hints, and the push time.
 */
package cn.com.garrivik.app.module.main.bean;

import java.util.ArrayList;

public class MsgWarnBean {
    //from: 推送来源
    public String from;
    //to: 推送目的地
    public String to;
    //event:事件类型
    public String event;
    //obj:推送消息内容的主题
    public String obj;
    public String type;
    public static class MsgData {
        //type:设备类型
        public int type;
        //设备序列号
        public String mac;
        //status:设备状态
        public int status;
        //info:相关信息
        public String info;
        //设备IP
        public String ip;
        //设备ci_id
        public String ci_id;
        public ArrayList<WlanHintBean> wlanHintList;
    }

    /**
     * Has the same fields as WarnInfoBean.WlanHintBean, but it is a separate type, so moving hints
     * between the two beans means copying each field.
     */
    public static class WlanHintBean {
        public int wlanId;
        public String name;
        public String ssid;
        public int radio_type;
        public String psw;
    }

    public MsgData msg;
    public String appid;
    //time:推送消息时的时间
    public long time;
}
