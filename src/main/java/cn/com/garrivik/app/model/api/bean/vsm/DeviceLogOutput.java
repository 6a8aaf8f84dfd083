/*
 * Holds one page of device logs returned by the server. The paging counters sit at the top level,
 * and each LogInfo row nests a MsgOutput with the event details. The classes only carry data: Gson
 * fills them field by field, so each un-annotated field name must match its JSON key exactly. The
 * isFirst and isToday booleans are kept in each row next to the server fields.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 备注：
 * total：记录总数
 * pagesize：当前页面内日志数量
 * page：总页数
 * name：设备昵称
 * orgname:组织名称
 * mac：设备MAC地址
 * time：日志时间戳
 * msg：日志详细信息
 * event：事件监听：0表示管理员日志,1表示系统日志
 * isfirst：是否为号阔的第一条日志，如果isFirst为true则widget1不可见；若为false，则widget1显示“|”
 * isToday：当前日期是否为今天时间，如果为true则signline隐藏；若为false，则signline显示时间；
 */
public class DeviceLogOutput {
	public int total;
	public int pagesize;
	public int page;



	/**
	 * Gson reads the JSON array under the key list into this field, which lets the Java name
	 * differ from the wire name. Without the annotation Gson would look for a key named logInfo.
	 */
	@SerializedName("list")
	public ArrayList<LogInfo> logInfo;
	public static class LogInfo {
		public MsgOutput msg;

		public int event;
		public int authtype;
		public long time;
		public String orgId;
		public String orgName;
		public boolean isFirst,isToday;
		/**
		 * Static nested, so Gson can build it without an enclosing LogInfo. The byte counters are
		 * long, while the packet counts stay int.
		 */
		public static class MsgOutput{
			 public String vsm_mac;
			 /**
			  * status：数据通道状态，1通道正常，0通道异常
			  */
			 public int status;

			 public String ap_mac;
			/**
			 * type：“0”开启数据通道，“1”关闭数据通道，“2”空口协商，“3”通道错误
			 */
			 public int type;

			 public String slot_id;
			 public String port_id;
			 public String mac;
			 public String bssid;
			 public String info;
			 public String client_mac;
			 public String name;
			/**
			 * essid：基站名称
			 */
			public String essid;

			 public String ip;
			 public int data_forward_type;
			 public String des_ip;
			 public int des_port;
			 public String vslan_id;
			 public String nat_ip_before;
			 public String nat_ip_after;
			 public int nat_port_before;
			 public int nat_port_after;
			 public long send_byte_num;
			 public int send_data_package_num;
			public long send_gbyte_num;
			 public long receice_byte_num;
			 public int receive_data_package_num;
			public long receice_gbyte_num;
		}

		}


}
