/*
 * Reference counts for one switched network: AC, AP and client totals, with per-wireless-network
 * and per-subnet counts in wlan_ref and subnet_ref.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交换网络引用计数
 */
public class VslanRefrence implements Serializable {

    /**
     * Boxed Long, so a count missing from the JSON stays null rather than 0.
     */
    public Long id;
    public Long ac_ref_count;
    public Long ap_ref_count;
    public Long client_ref_count;
    public ArrayList<WlanRef> wlan_ref;
    public ArrayList<SubnetRef> subnet_ref;


    public class WlanRef implements Serializable {
        public Long id;
        public Long ap_ref_count;
        public Long client_ref_count;
    }

    public class SubnetRef implements Serializable {
        public Long id;
        public Long ac_ref_count;
        public Long client_ref_count;
    }

}
