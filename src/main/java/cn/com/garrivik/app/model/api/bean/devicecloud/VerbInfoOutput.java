/*
 * Holds one page of entries with total, page and pagesize, each entry giving a mac, org, level,
 * event, time and a nested msg.
 */
package cn.com.garrivik.app.model.api.bean.devicecloud;

import java.util.List;

public class VerbInfoOutput {


	public int total;
	public int page;
	public int pagesize;
	public List<ListOutput> list;

	public static class ListOutput {
		public String mac;
		public MsgOutput msg;
		public int orgId;
		public String orgName;
		public int level;
		public int event;
		public int time;


		public static class MsgOutput {
			public String ip;
			public int type;
			public int status;
		}
	}

}
