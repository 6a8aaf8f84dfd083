/*
 * Holds a list of roles, each with id, owning org id, name, description and int enable and icon
 * flags.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class OrgRoleOutput {
    public List<ListsOutput> lists;

    public static class ListsOutput {
        public long id;
        public long org_id;
        public String name;
        public int enable;
        public String description;
        public int edit_icon_enable;
        public int delete_icon_enable;
    }
}
