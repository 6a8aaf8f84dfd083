/*
 * A greenDAO entity for one scan result, written to and read from SIGNAL_ENTITY by
 * SignalEntityDao. Its fields are public and are also reached through getters and setters.
 */
package cn.com.garrivik.tool.model.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One access point seen in one Wi-Fi scan.
 */
@Entity
public class SignalEntity {
    /**
     * Left null before insert so the database assigns the key; the DAO then copies it back.
     */
    @Id(autoincrement = true)
    private Long _id; //默认Id
    public long time; //扫描时间（毫秒）
    /**
     * ssid and bssid may be null; the DAO then stores SQL NULL.
     */
    public String ssid;
    public String bssid;
    public int frequency; //频率 MHz
    public int level; //信号强度 dBm

    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public long getTime() {
        return this.time;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public String getSsid() {
        return this.ssid;
    }
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    public String getBssid() {
        return this.bssid;
    }
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
    public int getFrequency() {
        return this.frequency;
    }
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
    public int getLevel() {
        return this.level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
}
