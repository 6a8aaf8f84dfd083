/*
 * Input record for editing an access point, which either starts empty or is prefilled from an
 * ApCloudInfoOutput detail.
 */
package cn.com.garrivik.app.model.api.bean.apcloud;

import java.util.ArrayList;

public class ApEditInput {
    public String name;
    public String address;
    public double longitude;
    public double latitude;
    public ArrayList<String> radio_ids;
    public ArrayList<String> wlan_ids;
    public String vsm_ip1;
    public String vsm_ip2;
    public String vsm_ip3;

    public ApEditInput() {
    }

    /**
     * Copies name, address, coordinates and the three vsm_ip values, and reduces radio_objs and
     * wlan_objs to their id strings in order. For example, radio_objs with ids "3" and "7" gives
     * radio_ids ["3", "7"]. Both id lists are always freshly created, so a null source list yields
     * an empty list, never null.
     */
    public ApEditInput(ApCloudInfoOutput apDetail) {
        this.name = apDetail.name;
        this.address = apDetail.address;
        this.longitude = apDetail.longitude;
        this.latitude = apDetail.latitude;

        radio_ids = new ArrayList<>();
        if (apDetail.radio_objs != null){
            for (ApCloudInfoOutput.RadioOutput r : apDetail.radio_objs) {
                radio_ids.add(r.id);
            }
        }

        wlan_ids = new ArrayList<>();
        if (apDetail.wlan_objs != null){
            for (ApCloudInfoOutput.WlanObjsOutput wlan : apDetail.wlan_objs) {
                wlan_ids.add(wlan.id);
            }
        }

        this.vsm_ip1 = apDetail.vsm_ip1;
        this.vsm_ip2 = apDetail.vsm_ip2;
        this.vsm_ip3 = apDetail.vsm_ip3;
    }
}
