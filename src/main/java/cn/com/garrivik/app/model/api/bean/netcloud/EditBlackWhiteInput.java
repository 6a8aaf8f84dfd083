package cn.com.garrivik.app.model.api.bean.netcloud;

/**
 * 更新黑白名单
 */
public class EditBlackWhiteInput {
    /**
     * Same fields as BlackWhiteInput, but with no constructor defaults, so every int left unset
     * goes out as 0.
     */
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

}
