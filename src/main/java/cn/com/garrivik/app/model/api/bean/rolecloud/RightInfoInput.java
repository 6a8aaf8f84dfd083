/*
 * Request body that picks a rights entry by id and name, with its rule ids and bandwidth limits.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.ArrayList;

public class RightInfoInput {
    /**
     * 云名称
     */
    public String name;

    /**
     * ID
     */
    public int id;

    /**
     * Rule ids are sent as strings here, unlike the Long ids in RightsInput.
     */
    public ArrayList<String> accessrule_ids;

    /**
     * 客户端最大上传带宽限制
     */
    public long client_up_bandwidth;

    /**
     * 客户端最大下载带宽限制
     */
    public long client_down_bandwidth;
}
