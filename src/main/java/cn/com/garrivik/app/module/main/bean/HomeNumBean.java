/*
 * Six plain counters: users authorised and online, and devices and vsLan entries online against
 * their totals.
 */
package cn.com.garrivik.app.module.main.bean;

public class HomeNumBean {

    public int clientUserAuthNum;
    public int clientUserOnlineNum;

    public int deviceOnlineNum;
    public int deviceTotalNum;

    public int vsLanOnlineNum;
    public int vsLanTotalNum;
}
