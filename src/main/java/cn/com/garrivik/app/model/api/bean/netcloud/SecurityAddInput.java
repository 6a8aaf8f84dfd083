/*
 * Request body for adding a wireless encryption entry, with mode, algorithm, key and accounting
 * switch.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

/**
 * 无线加密项添加
 */
public class SecurityAddInput {
    public int enable_radius_account;
    public int encrypt_algorithm;
    public int encrypt_mode;
    public String name;
    public String encrypt_key;
}
