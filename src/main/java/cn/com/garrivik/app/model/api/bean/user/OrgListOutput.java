/*
 * Describes one organization with its id, hash, name, level and update time, plus a list of direct
 * subsidiaries.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.ArrayList;

public class OrgListOutput {
    public long id;
    public String hash;
    /**
     * locked is a String here, unlike the int or boolean used in other organization types.
     */
    public String locked;
    public String name;
    public int level;
    public int subsidiary_num;
    public String update_time;
    public ArrayList<OrgChildOutput> subsidiaries;

    public static class OrgChildOutput {
        public long id;
        public String name;
        public int level;
        public int subsidiary_num;
    }
}
