/*
 * Holds a list of per-organisation count records, each with online and offline counts for ap,
 * device, vsm and csp, authorized and online client counts, a date, an insert time and a
 * structured _id.
 */
package cn.com.garrivik.app.model.api.bean.devicecloud;

import java.util.List;

public class DeviceNumOutput {

	public List<ListsOutput> lists;

	public static class ListsOutput {

		/**
		 * _id is an object of int and long fields rather than a single string value.
		 */
		public IdOutput _id;
		public ApOutput ap;
		public int org_id;
		public DeviceOutput device;
		public ClientOutput client;
		public VsmOutput vsm;
		public CspOutput csp;
		public int date;
		public long insert_time;

		public static class IdOutput {

			public int timestamp;
			public int machineIdentifier;
			public int processIdentifier;
			public int counter;
			public long time;
			public long date;
			public int timeSecond;
		}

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

	}
}
