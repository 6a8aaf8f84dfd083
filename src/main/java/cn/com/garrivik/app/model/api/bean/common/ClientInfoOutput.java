/*
 * Holds one client's addresses, timestamps, signal and auth details as public fields, with a
 * nested role object.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class ClientInfoOutput {

	public long current_timestamp;
	public String essid;
	public String port;
	public int vslan_id;
	public int status;
	public String username;
	public String ip;
	public String ap_name;
	public String hostname;
	public String ap_mac;
	public String vsm_mac;
	public String mac;
	public String bssid;
	public long auth_timestamp;
	public long associate_timestamp;
	public String associate_from;
	public int rssi;
	public String ip6;
	public int vlan_id;
	public String operator;
	public String slot;
	/**
	 * auth_type is an int here, whereas ClientCloudInfoOutput keeps it as a String.
	 */
	public int auth_type;
	public RoleObjOutput role_obj;


	public static class RoleObjOutput {
		public long id;
		public String name;

	}
}
