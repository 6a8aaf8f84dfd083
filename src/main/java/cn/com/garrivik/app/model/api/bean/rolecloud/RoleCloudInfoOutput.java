/*
 * Serializable summary of one item. The type int picks its group kind, and the two icon fields are
 * 0/1 visibility flags, as on the sibling records.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.io.Serializable;

public class RoleCloudInfoOutput implements Serializable{
    public int id;
    public String name;
    /**
     * 云类型 0:身份组 1:身份绑定组 2:限制条件组 3:权限组
     */
    public int type;
    public String description;
    public int edit_icon_enable;
    public int delete_icon_enable;


}
