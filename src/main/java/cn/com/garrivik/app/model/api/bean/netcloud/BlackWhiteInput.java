/*
 * Request body for adding one blacklist or whitelist entry.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

/**
 * 添加黑白名单
 */
public class BlackWhiteInput {
    public String name;
    public String mac;
    public int mac_type;
    public int apply_to;
    public int type;
    public int vslan_id;
    public int enable;
    public String ip_begin;
    public String ip_end;
    public String mac_end;

    public BlackWhiteInput(){}

    /**
     * Takes only name, mac and type from the caller, fixes mac_type, apply_to and enable at 1 and
     * vslan_id at 0, and leaves ip_begin, ip_end and mac_end null.
     */
    public BlackWhiteInput(String name, String mac, int type) {
        this.name = name;
        this.mac = mac;
        this.mac_type = 1;
        this.apply_to = 1;
        this.vslan_id = 0;
        this.enable = 1;
        this.type = type;
    }
}
