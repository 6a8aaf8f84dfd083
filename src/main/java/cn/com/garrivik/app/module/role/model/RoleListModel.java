/*
 * Plain row holder pairing an id, title and content with one cloud role-user record.
 */
package cn.com.garrivik.app.module.role.model;

import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserCloudInfoOutput;

public class RoleListModel {
    public int id;
    public String title;
    public String content;
    public RoleUserCloudInfoOutput mRole;
}
