/*
 * Holds type, pn_code, sn, name and mac, all as public strings.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class DeviceTypeOutput {

	public String type;
	public String pn_code;
	public String sn;
	public String name;
	public String mac;
}
