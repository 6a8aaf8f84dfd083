/*
 * Request body for updating a LAN entry, filled from a fetched WlanListInfoOutput. The constructor
 * copies most scalar settings and the four nested setting objects. The update therefore sends back
 * the entry's current values, except for whatever the caller changed on the source object before
 * building it.
 */
package cn.com.garrivik.app.module.network.bean;

import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;

import com.google.gson.annotations.SerializedName;

public class LanConfigInput {
    public String name;
    public int type;
    public int forwarding_type;
    /**
     * Gson uses each field name as the JSON key, so renaming a field changes the request; this one
     * is mapped to "default" because that word is reserved in Java.
     */
    @SerializedName("default")
    public int Default;
    public int bypass_enable;
    public int bandwidth_limit_enable;
    public int bandwidth_download_limit;
    public int bandwidth_upload_limit;
    public int client_isolation_enable;
    public int band_streering_enable;
    public int wds_enable;
    public int soft_gre_enable;
    public int vpdn_enable;
    public String ssid_encoding;
    public int forwarding_encryption;
    public int broadcast_suppresion_enable;
    public int edit_icon_enable;
    public int delete_icon_enable;
    public int radio_type;
    public String ssid;
    public int enable;
    public int ssid_hidden_enable;
    public int fast_roaming_id;

    public WlanListInfoOutput.LoadBalance load_balance;
    public WlanListInfoOutput.RATE rate;
    public WlanListInfoOutput.Multicast multicast;
    public WlanListInfoOutput.DSCP dscp;
    /**
     * org_id, edit_icon_enable and delete_icon_enable are never set by the constructor, so they
     * hold null or 0 unless assigned afterwards.
     */
    public String org_id;
    public int id;
    public int vlan_id;
    /**
     * name, type, forwarding type, vlan_id, id, enable, ssid, the switch flags, the hidden SSID, radio
     * type, roaming id, encryption and bandwidth limits, and the four nested objects are copied.
     */
    public LanConfigInput(WlanListInfoOutput wlanInfo) {
        // A null wlanInfo fails here with NullPointerException; the constructor does no checks.
        this.name = wlanInfo.name;
        this.type = wlanInfo.type;
        this.forwarding_type = wlanInfo.forwarding_type;
        this.Default = wlanInfo.Default;
        this.bypass_enable = wlanInfo.bypass_enable;
        this.bandwidth_limit_enable = wlanInfo.bandwidth_limit_enable;
        this.client_isolation_enable = wlanInfo.client_isolation_enable;
        this.band_streering_enable = wlanInfo.band_streering_enable;
        this.wds_enable = wlanInfo.wds_enable;
        this.soft_gre_enable = wlanInfo.soft_gre_enable;
        this.vpdn_enable = wlanInfo.vpdn_enable;
        this.broadcast_suppresion_enable = wlanInfo.broadcast_suppresion_enable;
        this.vlan_id = wlanInfo.vlan_id;
        this.id = wlanInfo.id;
        this.enable = wlanInfo.enable;
        this.ssid = wlanInfo.ssid;
        this.ssid_encoding = wlanInfo.ssid_encoding;
        this.ssid_hidden_enable = wlanInfo.ssid_hidden_enable;
        this.radio_type = wlanInfo.radio_type;
        this.fast_roaming_id = wlanInfo.fast_roaming_id;
        this.forwarding_encryption = wlanInfo.forwarding_encryption;
        this.bandwidth_download_limit = wlanInfo.bandwidth_download_limit;
        this.bandwidth_upload_limit = wlanInfo.bandwidth_upload_limit;

        // Shared by reference with wlanInfo rather than cloned; a change made to one of these
        // objects through either reference shows up in both.
        this.load_balance = wlanInfo.load_balance;
        this.rate = wlanInfo.rate;
        this.multicast = wlanInfo.multicast;
        this.dscp = wlanInfo.dscp;
    }
}
