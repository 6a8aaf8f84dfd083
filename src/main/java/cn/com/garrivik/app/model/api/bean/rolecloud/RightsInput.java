/*
 * Request body for a rights entry. Every numeric field is a boxed Long, so any of them can be left
 * null. This differs from the primitive int and long fields on ControlRightInfoOutput, which
 * always hold a value, zero by default.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.ArrayList;

public class RightsInput {
    /**
     * 云名称
     */
    public String name;
    /**
     * VLAN ID, 1-4096
     */
    public Long vlan_id;

    /**
     * 云描述信息
     */
    public String description;

    /**
     * 客户端最大下载带宽限制
     */
    public Long client_max_bandwidth;

    /**
     * 客户端最小上传带宽限制
     */
    public Long client_min_bandwidth;

    /**
     * 客户端超时断开, 单位为秒,0为永不超时
     */
    public Long client_timeout;

    /**
     * 认证门户弹窗间隔，单位为秒
     */
    public Long portal_popup_interval;

    /**
     * 访问控制规则列表
     */
    public ArrayList<Long> accessrule_ids;
}
