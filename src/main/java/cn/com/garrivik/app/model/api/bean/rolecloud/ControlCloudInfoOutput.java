/*
 * Response record for one item. It carries ids, a description, group counts, and four lists of
 * id-and-name references: portals, identities, connection conditions and access rights. Two 0/1
 * flags tell the front end whether the edit and delete icons are shown.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import cn.com.garrivik.app.model.api.bean.netcloud.Portal;

import java.util.ArrayList;

public class ControlCloudInfoOutput {
    public int id;
    public String name;
    public int org_id;
    public int admin_id;
    public String description;

    /**
     * Nested Index value made of the base_right and offset ints.
     */
    public Index index;

    /**
     * 权限组个数
     */
    public int rights_seq;

    /**
     * 身份组个数
     */
    public int seq_show;

    /**
     * 认证门户组
     */
    public ArrayList<Portal> portal_obj;
    /**
     * 身份组
     */
    public ArrayList<IndentityObj> identity_obj;

    /**
     * 接入位置组
     */
    public ArrayList<ConnObj> conn_obj;

    /**
     * 权限组
     */
    public ArrayList<AccessObj> access_obj;

    /**
     * 编辑前台标识是否可见 1:可见 0:不可见
     */
    public int edit_icon_enable;

    /**
     * 删除前台标识是否可见 1:可见 0:不可见
     */
    public int delete_icon_enable;
}
