/*
 * Wraps one result describing a MAC prefix range: start and end hex, company, country, address and
 * type.
 */
package cn.com.garrivik.app.model.api.bean.devicecloud;

public class MacVendorOutput {

	public ResultOutput result;


	public static class ResultOutput {

		public String end_hex;
		public String country;
		public String address;
		public String company;
		public String type;
		public String start_hex;
		public String mac_prefix;
	}
}
