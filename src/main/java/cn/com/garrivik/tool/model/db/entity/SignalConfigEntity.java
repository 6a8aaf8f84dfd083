/*
 * A greenDAO entity with per-access-point chart settings. SignalConfigEntityDao stores each field
 * in its own column, with the booleans as 1 or 0 and the String fields allowed to be null.
 */
package cn.com.garrivik.tool.model.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Display settings of one access point (by BSSID) in the frequency chart.
 */
@Entity
public class SignalConfigEntity {
    /**
     * Null until the entity is inserted; the DAO then sets it from the new row id.
     */
    @Id(autoincrement = true)
    private Long _id; //默认Id
    private String bssid;
    private String ssid;
    private String alias; //别名
    /**
     * An int, so it is never null and is 0 for a freshly constructed entity.
     */
    private int color; //曲线颜色
    /**
     * Both flags are false for a new entity until set.
     */
    private boolean highlighted; //是否高亮
    private boolean hide; //是否隐藏

    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getBssid() {
        return this.bssid;
    }
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
    public String getSsid() {
        return this.ssid;
    }
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    public String getAlias() {
        return this.alias;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }
    public int getColor() {
        return this.color;
    }
    public void setColor(int color) {
        this.color = color;
    }
    public boolean getHighlighted() {
        return this.highlighted;
    }
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
    public boolean getHide() {
        return this.hide;
    }
    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
