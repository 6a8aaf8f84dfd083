/*
 * Holds one stored alarm row in the table named verb_info. Each field's @Property annotation fixes
 * its column name, so renaming a Java field does not change the schema. Persisted values are read
 * and written through the accessors below.
 */
package cn.com.garrivik.app.model.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * A device alarm pushed over the WebSocket, kept until the warn screen shows it.
 */
@Entity(nameInDb = "verb_info")
public class VerbInfoEntity {
    /**
     * Starts as null and receives the id assigned by SQLite when the row is first inserted.
     */
    @Id(autoincrement = true)
    private Long _id; //默认Id
    /**
     * Column names are given explicitly and mix styles, for example isRead and saveTime next to
     * msg_ip; queries must use these exact names.
     */
    @Property(nameInDb = "type")
    public String type; //设备类型
    @Property(nameInDb = "obj")
    public String obj; //对象
    @Property(nameInDb = "event")
    public String event; //事件
    @Property(nameInDb = "to")
    public String to; //接收者
    /**
     * A primitive long, so a row always has a time value and an unset field is stored as 0.
     */
    @Property(nameInDb = "time")
    public long time; //告警时间
    @Property(nameInDb = "ws_client_id")
    public String ws_client_id; //长连接客户端ID
    /**
     * A primitive boolean, so it defaults to false on a new entity.
     */
    @Property(nameInDb = "isRead")
    public boolean isRead; //是否已读
    @Property(nameInDb = "saveTime")
    public long saveTime; //保存时间
    @Property(nameInDb = "msg_ip")
    public String msgIp; //设备IP
    @Property(nameInDb = "msg_mac")
    public String msgMac; //设备MAC
    /**
     * msgType and msgStatus are numeric longs, while type above is a String; the two type fields
     * are separate columns and are not converted into each other.
     */
    @Property(nameInDb = "msg_type")
    public long msgType; //设备类型
    @Property(nameInDb = "msg_status")
    public long msgStatus; //设备状态
    @Property(nameInDb = "msg_info")
    public String msgInfo; //告警信息

    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getObj() {
        return this.obj;
    }
    public void setObj(String obj) {
        this.obj = obj;
    }
    public String getEvent() {
        return this.event;
    }
    public void setEvent(String event) {
        this.event = event;
    }
    public String getTo() {
        return this.to;
    }
    public void setTo(String to) {
        this.to = to;
    }
    public long getTime() {
        return this.time;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public String getWs_client_id() {
        return this.ws_client_id;
    }
    public void setWs_client_id(String ws_client_id) {
        this.ws_client_id = ws_client_id;
    }
    /**
     * The boolean accessor uses the get prefix, matching the naming of the other accessors.
     */
    public boolean getIsRead() {
        return this.isRead;
    }
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
    public long getSaveTime() {
        return this.saveTime;
    }
    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
    public String getMsgIp() {
        return this.msgIp;
    }
    public void setMsgIp(String msgIp) {
        this.msgIp = msgIp;
    }
    public String getMsgMac() {
        return this.msgMac;
    }
    public void setMsgMac(String msgMac) {
        this.msgMac = msgMac;
    }
    public long getMsgType() {
        return this.msgType;
    }
    public void setMsgType(long msgType) {
        this.msgType = msgType;
    }
    public long getMsgStatus() {
        return this.msgStatus;
    }
    public void setMsgStatus(long msgStatus) {
        this.msgStatus = msgStatus;
    }
    /**
     * The accessor pair for msg_info, the last mapped column.
     */
    public String getMsgInfo() {
        return this.msgInfo;
    }
    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }
}
