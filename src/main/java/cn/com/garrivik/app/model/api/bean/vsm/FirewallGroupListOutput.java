/*
 * Firewall group list response; each ListsOutput row carries id, name, owning org id and
 * icon-enable flags.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

import java.util.List;

public class FirewallGroupListOutput
{
    public List<ListsOutput> lists;

    public static class ListsOutput
    {
        public int delete_icon_enable;
        public int edit_icon_enable;
        public int id;
        public String name;
        public int org_id;
    }
}
