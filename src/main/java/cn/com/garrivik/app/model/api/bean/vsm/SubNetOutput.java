/*
 * Response listing subnet bindings. Each ListOutput row holds ids, flags and the subnet type, plus
 * an apply list naming the interfaces the binding is applied to.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

import java.util.ArrayList;

/**
 * 备注：
 * id：ID
 * subnet_id：子网ID
 */

public class SubNetOutput
{
    public ArrayList<ListOutput> lists;

    public static class ListOutput
    {
public int delete_icon_enable;
        public int edit_icon_enable;
        /**
         * 子网绑定流量确保条目的ID
         */
        public String id;
        public int org_id;
        /**
         * subnet_id：子网ID
         */
public String subnet_id;
        public int central_forwarding;
        public int stp;

        public int type;
        /**
         * Each ApplyOutput names one interface by id, name and ifname.
         */
        public ArrayList<ApplyOutput> apply;

        public static class ApplyOutput
        {
            public int id;
            public String name;
            public String ifname;
            public int type;
        }
    }
}
