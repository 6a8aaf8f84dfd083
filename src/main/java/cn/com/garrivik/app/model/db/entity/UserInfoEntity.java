/*
 * Holds one stored user row whose persisted fields map in declaration order to USER_INFO_ENTITY
 * columns, all stored as TEXT. The DAO reads and writes them through the accessors below. The
 * transient userHeaderBitmap lives only in memory and is null on every entity the DAO loads.
 */
package cn.com.garrivik.app.model.db.entity;

import android.graphics.Bitmap;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A user who has logged in on this device, with the account data cached for the next login.
 */
@Entity
public class UserInfoEntity {
    /**
     * Null until first insert, after which the DAO copies in the id that SQLite assigned.
     */
    @Id(autoincrement = true)
    private Long _id; //默认Id
    public String userId; //用户ID
    public String account; //登录账号
    public String psw; //登录密码，退出登录时清空
    public String nickName; //昵称
    public String fullName; //姓名
    public String phone; //手机号
    public String email; //邮箱
    public String avatarUrl; //头像地址
    /**
     * Kept as a String, so no date parsing or numeric ordering is applied to it.
     */
    public String lastLoginTime; //最后登录时间
    public String lastLoginIp; //最后登录IP
    /** 已加载的头像图片，不入库 */
    @Transient
    public Bitmap userHeaderBitmap;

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
    public String getAccount() {
        return this.account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getPsw() {
        return this.psw;
    }
    public void setPsw(String psw) {
        this.psw = psw;
    }
    public String getNickName() {
        return this.nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getFullName() {
        return this.fullName;
    }
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
    public String getPhone() {
        return this.phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getEmail() {
        return this.email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getAvatarUrl() {
        return this.avatarUrl;
    }
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    public String getLastLoginTime() {
        return this.lastLoginTime;
    }
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
    public String getLastLoginIp() {
        return this.lastLoginIp;
    }
    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }
}
