/*
 * Holds one organisation's id, name and domain, with online and offline counts for ap and device
 * and authorized and online counts for clients.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class StatsInfoOutput {

	public int org_id;
	public ApObj ap;
	public String org_name;
	public String domain;
	public DeviceObj device;
	public ClientObj client;

	public static class ApObj {
		public int offline;
		public int online;
	}

	public static class DeviceObj {
		public int offline;
		public int online;
	}

	public static class ClientObj {
		public int authorized;
		public int online;
	}
}
