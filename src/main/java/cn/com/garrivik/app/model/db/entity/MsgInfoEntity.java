/*
 * Holds one stored message row. Its persisted fields line up with MSG_INFO_ENTITY columns in
 * declaration order, and the DAO fills them through the getters and setters below. dataObj is
 * marked transient, so it is neither written nor read by the DAO and starts as null on every
 * loaded entity.
 */
package cn.com.garrivik.app.model.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A custom IM message (org invitation or alarm) stored for the user it was sent to.
 */
@Entity
public class MsgInfoEntity {
    /**
     * Null until the entity is inserted; SQLite then assigns the id and the DAO stores it here.
     */
    @Id(autoincrement = true)
    private Long _id; //默认Id
    public String userId; //所属用户ID
    public String event; //事件：orgauth、alarm
    public String type; //类型
    public String from; //消息产生会话
    public String to; //消息接收会话
    public String level; //优先级
    public String msg_id; //消息ID
    /**
     * recTime counts seconds while saveTime counts milliseconds, so comparing them needs a factor
     * of 1000: a recTime of 5 matches a saveTime of 5000.
     */
    public long recTime; //消息时间（秒）
    public long saveTime; //落库时间（毫秒）
    public String dataJson; //消息数据体JSON
    public String action; //处理结果：accept、reject、handle
    /**
     * Stored as 1 or 0 in an INTEGER column.
     */
    public boolean hasRead; //是否已读
    /** Data parsed from dataJson for display; not stored. */
    @Transient
    public Object dataObj;

    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getEvent() {
        return this.event;
    }
    public void setEvent(String event) {
        this.event = event;
    }
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getFrom() {
        return this.from;
    }
    public void setFrom(String from) {
        this.from = from;
    }
    public String getTo() {
        return this.to;
    }
    public void setTo(String to) {
        this.to = to;
    }
    public String getLevel() {
        return this.level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public String getMsg_id() {
        return this.msg_id;
    }
    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }
    public long getRecTime() {
        return this.recTime;
    }
    public void setRecTime(long recTime) {
        this.recTime = recTime;
    }
    public long getSaveTime() {
        return this.saveTime;
    }
    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
    public String getDataJson() {
        return this.dataJson;
    }
    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
    public String getAction() {
        return this.action;
    }
    public void setAction(String action) {
        this.action = action;
    }
    /**
     * The get prefix on a boolean is the name the DAO calls when binding the HAS_READ column.
     */
    public boolean getHasRead() {
        return this.hasRead;
    }
    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
