/*
 * Request body for creating a user: login name, password, full name, an optional MAC binding
 * switched on by is_mac_bind, identity group ids and a VLAN.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.ArrayList;

public class RoleUserAddInput {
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
