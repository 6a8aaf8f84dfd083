/*
 * Holds one organisation's online and offline counts for ap, device, vsm, cam and csp, plus
 * authorized and online client counts.
 */
package cn.com.garrivik.app.model.api.bean.devicecloud;

public class HomeNumOutput {

	/**
	 * org_id is a String here, whereas DeviceNumOutput and StatsInfoOutput use an int.
	 */
	public String org_id;
	public ApOutput ap;
	public int date;
	public DeviceOutput device;
	public ClientOutput client;
	public VsmOutput vsm;
	public CamOutput cam;
	public CspOutput csp;


	public static class ApOutput {
		public int offline;
		public int online;
	}

	public static class DeviceOutput {

		public int offline;
		public int online;
	}

	public static class ClientOutput {

		public int authorized;
		public int online;
	}


	public static class VsmOutput {

		public int offline;
		public int online;
	}


	public static class CspOutput {

		public int offline;
		public int online;
	}

	public static class CamOutput {

		public int offline;
		public int online;
	}
}
