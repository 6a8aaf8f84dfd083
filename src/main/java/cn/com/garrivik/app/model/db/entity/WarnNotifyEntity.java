/*
 * Persistent greenDAO record that keeps, for each device MAC address, whether a notification is
 * wanted and a free-form extra string. DbWarnNotifyHelper finds rows by mac and copies the
 * generated _id onto an incoming entity before updating.
 */
package cn.com.garrivik.app.model.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class WarnNotifyEntity {
    /**
     * Null until the row is inserted, after which greenDAO writes the generated row id back into
     * it.
     */
    @Id(autoincrement = true)
    private Long _id; //默认Id
    /**
     * The unique constraint makes the database reject a second insert with the same mac, so writes
     * go through DbWarnNotifyHelper.updateOrInsert, which updates the existing row.
     */
    @Unique
    public String mac;//mac地址
    public boolean needNotify; //是否需要通知
    public String extra; //扩展
    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getMac() {
        return mac;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public boolean getNeedNotify() {
        return this.needNotify;
    }
    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }
    public String getExtra() {
        return extra;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }

}
