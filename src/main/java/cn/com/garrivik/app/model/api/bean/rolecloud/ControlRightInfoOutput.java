/*
 * Serializable response record for one rights entry. It holds the VLAN, per-client download and
 * upload limits as long, the timeout and portal popup interval in seconds, the owning
 * organization, 0/1 icon flags and its attached access rules.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.io.Serializable;
import java.util.ArrayList;

public class ControlRightInfoOutput implements Serializable {
    public int id;
    public String name;
    /**
     * 云描述信息
     */
    public String description;

    /**
     * VLAN ID, 1-4096
     */
    public int vlan_id;
    /**
     * 客户端最大下载带宽限制
     */
    public long client_down_bandwidth;
    /**
     * 客户端最大上传带宽限制
     */
    public long client_up_bandwidth;
    /**
     * 客户端超时断开, 单位为秒,0为永不超时
     */
    public int client_timeout;
    /**
     * 认证门户弹窗间隔，单位为秒
     */
    public int portal_popup_interval;

    /**
     * 组织id
     */
    public int org_id;

    /**
     * 编辑前台标识是否可见 1:可见 0:不可见
     */
    public int edit_icon_enable;

    /**
     * 删除前台标识是否可见 1:可见 0:不可见
     */
    public int delete_icon_enable;

    /**
     * Access rules attached to this entry, as id-and-name pairs.
     */
    public ArrayList<AccessruleObj> accessrule_objs;
}
