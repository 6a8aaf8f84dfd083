/*
 * Response model listing portal configuration entries. Each entry holds the same fields as
 * PortalConfigEditInput apart from param_alias, plus portal_id and org_id.
 */
package cn.com.garrivik.app.model.api.bean.portal;

import java.util.List;

public class PortalConfigListOutput {

    public List<ListsOutput> lists;

    public static class ListsOutput {

        public int portal_list_id;
        public int auto_login;
        public String name;
        public int portal_type;
        /**
         * A String here, whereas PortalConfigOutput declares id as an int.
         */
        public String id;
        public String portal_id;
        public int org_id;
        public int service_type;
        public int implied;
        public int admin_id;
        public String url;
        public int http_proto;
        /**
         * 是否可编辑 1:是，0:否
         */
        public int edit_icon_enable;

        /**
         * 是否可删除 1:是，0:否
         */
        public int delete_icon_enable;
    }
}
