/*
 * Builds the request body for updating a VSLAN from a fetched VslanListInfoOutput, turning the
 * linked portal, auth, WLAN and LAN objects into plain ids. Fields that cannot be read keep their
 * defaults. The setters let a caller swap in new id lists or ids before sending.
 */
package cn.com.garrivik.app.module.network.bean;

import cn.com.garrivik.app.model.api.bean.netcloud.Lan;
import cn.com.garrivik.app.model.api.bean.netcloud.MacAuth;
import cn.com.garrivik.app.model.api.bean.netcloud.ScheduleLogout;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.Wlan;

import java.util.ArrayList;

public class VslanConfigInput {
    public String name;
    public long vslan_id;
    public String auth_service_mode;
    public long is_uniqe_ip;
    public long is_isolate;
    public String description;
    public MacAuth mac_auth;
    public long portal_id;
    public long auth_id;
    public int is_url_capture;
    public int url_degree;
    public ArrayList<Integer> wlan_ids;
    public ScheduleLogout schedule_logout;
    public ArrayList<Integer> lan_ids;

    public VslanConfigInput(VslanListInfoOutput vslanListInfo) {
        name = vslanListInfo.name;
        vslan_id = vslanListInfo.vslan_obj;
        auth_service_mode = vslanListInfo.auth_service_mode;
        is_uniqe_ip = vslanListInfo.is_uniqe_ip;
        // Any parse failure, including a null string, is swallowed and leaves is_isolate at 0; "1"
        // gives 1.
        try {
            is_isolate = Integer.parseInt(vslanListInfo.is_isolate);
        } catch (Exception e) {
        }
        description = vslanListInfo.description;
        mac_auth = vslanListInfo.mac_auth;
        // portal_id stays 0 when there is no portal or no id; unlike is_isolate, a non-numeric id
        // is not caught and propagates NumberFormatException out of the constructor.
        if (vslanListInfo.portal_obj != null && vslanListInfo.portal_obj.id != null) {
            portal_id = Integer.parseInt(vslanListInfo.portal_obj.id);
        }
        // auth_obj is read without a check, so it must be non-null.
        auth_id = vslanListInfo.auth_obj.id;
        url_degree = vslanListInfo.url_degree;
        is_url_capture = vslanListInfo.is_url_capture;
        schedule_logout = vslanListInfo.schedule_logout;
        // Both id lists are always created, so they are empty rather than null when the source has
        // no objects; a source list of two WLANs yields two ids in the same order.
        wlan_ids = new ArrayList<Integer>();
        if (vslanListInfo.wlan_objs != null) {
            for (Wlan wlan : vslanListInfo.wlan_objs) {
                wlan_ids.add(Integer.valueOf(wlan.id));
            }
        }
        lan_ids = new ArrayList<Integer>();
        if (vslanListInfo.lan_objs != null) {
            for (Lan lan : vslanListInfo.lan_objs) {
                lan_ids.add(Integer.valueOf(lan.id));
            }
        }
    }


    public ArrayList<Integer> getWlan_ids() {
        return wlan_ids;
    }

    public void setWlan_ids(ArrayList<Integer> wlan_ids) {
        this.wlan_ids = wlan_ids;
    }

    public ArrayList<Integer> getLan_ids() {
        return lan_ids;
    }

    public void setLan_ids(ArrayList<Integer> lan_ids) {
        this.lan_ids = lan_ids;
    }

    public long getPortal_id() {
        return portal_id;
    }

    public void setPortal_id(long portal_id) {
        this.portal_id = portal_id;
    }

    public void setAuth_id(long auth_id) {
        this.auth_id = auth_id;
    }
}
