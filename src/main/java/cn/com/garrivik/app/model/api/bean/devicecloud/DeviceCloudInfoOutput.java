/*
 * Describes one device in detail as public fields, reusing the common Gps, AcAudit, AcUpgradeInfo,
 * Hardware, Orglation, AcInterfaces and Location holders for its nested parts. Compared with
 * AcCloudOutput it also carries DNS, NTP, load-balancing and SSH settings, admin_user and
 * admin_pwd, several group and policy ids, map address and sn.
 */
package cn.com.garrivik.app.model.api.bean.devicecloud;

import cn.com.garrivik.app.model.api.bean.common.AcAudit;
import cn.com.garrivik.app.model.api.bean.common.AcInterfaces;
import cn.com.garrivik.app.model.api.bean.common.AcUpgradeInfo;
import cn.com.garrivik.app.model.api.bean.common.Gps;
import cn.com.garrivik.app.model.api.bean.common.Hardware;
import cn.com.garrivik.app.model.api.bean.common.Location;
import cn.com.garrivik.app.model.api.bean.common.Orglation;

import java.util.ArrayList;

public class DeviceCloudInfoOutput {

	public String map_address;
	public int sd_firewall_group_id;
	public Gps gps;
	public AcAudit audit;
	public int sd_nat_group_id;
	public String admin_user;
	public String csp_ip;
	public String csp_mac;
	public long boot_timestamp;
	public int ntp_server_master;
	public int lb_algorithm;
	public String system_id;
	public int dns_enable;
	public int slot;
	public String dns_server_ipv6;
	public long connect_timestamp;
	public int timezone;
	public String audit_ver;
	public int total_ap_nums;
	public String shared_for_all;
	public String allow_ssh;
	public int total_client_nums;
	/**
	 * Disk and memory sizes are long here, where AcCloudOutput keeps them as int.
	 */
	public long disk_total;
	public String last_mod;
	public String public_ip;
	public String sn;
	public int mode;
	public AcUpgradeInfo upgrade_info;
	public int lb_enable;
	public long offline_timestamp;
	public String mac;
	public long memory_total;
	public String private_ip;
	public long disk_free;
	public int sd_dns_hijack_policy_id;
	public String name;
	public int cpu_usage;
	public String firmware;
	public String upgrade_state;
	public int ntp_enable;
	public long current_timestamp;
	public String admin_pwd;
	public int ntp_server_slave;
	public int device_type;
	public Hardware hardware;
	public int status;
	public String dns_server_ipv4;
	public int sd_route_group_id;
	public Orglation org;
	public String enable_ssh;
	/**
	 * interfaces is a single AcInterfaces object, not a list.
	 */
	public AcInterfaces interfaces;
	public long memory_free;
	/**
	 * tags holds Integer ids, while locations holds whole Location objects.
	 */
	public ArrayList<Integer> tags;
	public ArrayList<Location> locations;
}
