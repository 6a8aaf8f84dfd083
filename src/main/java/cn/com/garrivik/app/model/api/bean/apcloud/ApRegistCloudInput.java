/*
 * Input record for registering an access point by MAC address, with position, country, timezone
 * and vsm_ip values. Its linked ids are held as Integer lists.
 */
package cn.com.garrivik.app.model.api.bean.apcloud;

import java.util.ArrayList;

public class ApRegistCloudInput {
    public String name;
    public String mac;
    public String address;
    public double longitude;
    public double latitude;
    public String countrycode;
    public String vsm_ip1;
    public String vsm_ip2;
    public String vsm_ip3;
    public String timezone;
    public ArrayList<Integer> location_ids;
    public ArrayList<Integer> tag_ids;
    public ArrayList<Integer> radio_ids;
    public ArrayList<Integer> wlan_ids;
}
