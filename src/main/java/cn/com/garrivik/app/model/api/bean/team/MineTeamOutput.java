/*
 * Holds a list of team records, each with a numeric id and string fields for tag, location,
 * status, description, parent and administrator id.
 */
package cn.com.garrivik.app.model.api.bean.team;

import java.util.ArrayList;

public class MineTeamOutput {
    public ArrayList<TeamOutput> lists;

    public static class TeamOutput {
        public long id;
        public String tag;
        public String location;
        public String status;
        public String description;
        public String parent;
        public String administrator_id;
    }
}
