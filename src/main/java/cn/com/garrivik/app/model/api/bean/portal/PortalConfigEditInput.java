/*
 * Request body for editing one portal configuration entry, with its flags, url and a list of
 * parameter aliases.
 */
package cn.com.garrivik.app.model.api.bean.portal;

import java.util.List;

public class PortalConfigEditInput {

    public int portal_list_id;
    public int auto_login;
    public String name;
    public int portal_type;
    public int service_type;
    public String url;
    public int implied;
    public int admin_id;
    public int http_proto;
    /**
     * 是否可编辑 1:是，0:否
     */
    public int edit_icon_enable;

    /**
     * 是否可删除 1:是，0:否
     */
    public int delete_icon_enable;
    /**
     * A String here, unlike the int portal_list_id.
     */
    public String id;

    public List<ParamAliasInput> param_alias;

    public static class ParamAliasInput {
        public String key;
        public String value;
        public int id;
    }
}
