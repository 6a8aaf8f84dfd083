/*
 * Input record for editing an access point's configuration: name, position, the id lists of linked
 * locations, tags, radios, wireless entries and probes, plus band settings.
 */
package cn.com.garrivik.app.model.api.bean.apcloud;

import java.util.List;

public class ApConfigEditInput {

    public String name;
    public String admin_id;
    public String address;
    public double longitude;
    public double latitude;
    public List<String> location_ids;
    public List<String> tag_ids;
    public List<String> radio_ids;
    public List<String> wlan_ids;
    public String vsm_ip1;
    public String vsm_ip2;
    public String vsm_ip3;
    public String countrycode;
    public String bandopr;
    public int bandwidth;
    public int wlan_error_interval;
    public List<String> probe_ids;

}
