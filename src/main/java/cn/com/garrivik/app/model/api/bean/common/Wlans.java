/*
 * Holds an ssid, bssid and channel, all as strings, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class Wlans {

	public String ssid;
	public String bssid;
	public String channel;
}
