/*
 * Request body for editing an existing user. It has the same fields as RoleUserAddInput, plus the
 * int id that selects which user record changes.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.ArrayList;

/**
 * 身份用户编辑input
 */

public class RoleUserEditInput {
    /**
     * 用户id
     */
    public int id;

    /**
     * 用户名,登陆使用
     */
    public String name;
    /**
     * 密码
     */
    public String password;

    public String fullname;

    /**
     * 是否绑定MAC 0:否 1:是
     */
    public int is_mac_bind;

    /**
     * 绑定的MAC
     */
    public String bind_mac;

    /**
     * 绑定身份组列表
     */
    public ArrayList<Integer> indentity_ids;

    /**
     * 所属VLAN
     */
    public int vslan_id;

}
