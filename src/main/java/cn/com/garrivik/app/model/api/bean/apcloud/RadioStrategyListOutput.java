/*
 * Holds a list of radio strategy items, each a flat set of int settings and switches plus two EDCA
 * data lists.
 */
package cn.com.garrivik.app.model.api.bean.apcloud;

import java.util.List;

public class RadioStrategyListOutput {


    public List<Item> lists;

    public static class Item {
        public String id;
        public String name;
        public int ack_enable;
        public int ack_timeout;
        public int channel;
        public int enabled;
        public int flags;
        public int ht40_enable;
        public int txpower;
        public int hwmode;
        public int htmode;
        public int min_dbm;
        public int min_dbm_enable;
        /**
         * The element type is left open, so code reading these lists must check and cast each
         * element.
         */
        public List<?> ap_edca_data;
        public int ap_edca_enable;
        public List<?> sta_edca_data;
        public int sta_edca_enable;
        /**
         * The transient modifier keeps checked out of Gson's default mapping, so every parsed item
         * starts unchecked and the flag lives only in memory.
         */
        public transient boolean checked;

        public int edit_icon_enable;
        public int delete_icon_enable;
    }

}
