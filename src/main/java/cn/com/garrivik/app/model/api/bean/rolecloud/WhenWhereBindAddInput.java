/*
 * Request body that names a new record and links it to lists of location ids and time ids.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.ArrayList;

public class WhenWhereBindAddInput {
    /**
     * 云名称
     */
    public String name;

    /**
     * 云描述信息
     */
    public String description;

    /**
     * 接入位置ID列表
     */
    public ArrayList<Integer> wheres_ids;

    /**
     * 接入时间ID列表
     */
    public ArrayList<Integer> whens_ids;
}
