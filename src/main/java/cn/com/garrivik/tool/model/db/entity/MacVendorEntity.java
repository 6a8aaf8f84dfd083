/*
 * A greenDAO entity holding one vendor name per MAC prefix, with getters and setters over its
 * fields; the Long id stays null until an insert assigns it.
 */
package cn.com.garrivik.tool.model.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One OUI entry: the first three bytes of a MAC address and the vendor owning them.
 */
@Entity
public class MacVendorEntity {
    /**
     * Autoincrement id: a null _id on insert lets the database choose the key.
     */
    @Id(autoincrement = true)
    private Long _id; //默认Id
    public String macPrefix; //MAC前缀，大写，如 F4EC38
    public String vendorName; //厂商名称

    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getMacPrefix() {
        return this.macPrefix;
    }
    public void setMacPrefix(String macPrefix) {
        this.macPrefix = macPrefix;
    }
    public String getVendorName() {
        return this.vendorName;
    }
    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
