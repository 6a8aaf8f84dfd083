/*
 * Describes one device summary as public fields: identity, addresses, timestamps, resource usage,
 * ap and client counts and nested gps, audit, hardware and org objects.
 */
package cn.com.garrivik.app.model.api.bean.devicecloud;

import java.util.List;

public class AcCloudOutput {

	public GpsOutput gps;
	public AuditOutput audit;
	public String csp_mac;
	public int disk_free;
	public long boot_timestamp;
	public int device_type;
	public String system_id;
	public HardwareOutput hardware;
	public int status;
	public int id;
	public String audit_ver;
	public long connect_timestamp;
	public OrgOutput org;
	public int total_ap_nums;
	public int memory_free;
	public int total_client_nums;
	public int disk_total;
	public String csp_ip;
	public String last_mod;
	public String public_ip;
	public long offline_timestamp;
	public String mac;
	public int slot;
	public int memory_total;
	public String private_ip;
	public String name;
	public int cpu_usage;
	public String firmware;
	public String upgrade_state;
	public long current_timestamp;
	/**
	 * Wildcard lists, so elements come back untyped and readers must cast them.
	 */
	public List<?> tags;
	public List<?> locations;

	public static class GpsOutput {
		public double latitude;
		public double longitude;
		/**
		 * msl is an int here, while the common Gps class keeps it as a double.
		 */
		public int msl;
	}

	public static class AuditOutput {
		public int vendor;
		public int state;
		public long expire;
		public String version;
	}

	public static class HardwareOutput {
		public int id;
		public String name;
	}

	public static class OrgOutput {
		/**
		 * The org id is a long, unlike the int ids of the other nested objects.
		 */
		public long id;
		public String name;
	}
}
