package cn.com.garrivik.app.model.api.bean.rolecloud;

/**
 * Location rule detail, covering a VLAN range and an IP range.
 */
public class WhereInfoOutput {

    public int id;
    public String name;
    /**
     * VLAN ID, 1-4096
     */
    public int vslan_id;

    /**
     * 开始VLAN ID
     */
    public int vlan_start;

    /**
     * 结束VLAN ID
     */
    public int vlan_end;

    /**
     * 起始ip
     */
    public String ip_start;

    /**
     * 结束ip
     */
    public String ip_end;

    /**
     * 云描述信息
     */
    public String description;

    /**
     * 管理员ID
     */
    public int admin_id;

    /**
     * 编辑前台标识是否可见 1:可见 0:不可见
     */
    public int edit_icon_enable;

    /**
     * 删除前台标识是否可见 1:可见 0:不可见
     */
    public int delete_icon_enable;
}
