/*
 * Holds upgrade progress: status text plus start and finish times, state, firmware size and
 * transmitted bytes as ints.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class AcUpgradeInfo {

	public int finish_time;
	public String status;
	public int firmware_size;
	public int start_time;
	public int state;
	public int transmitted_bytes;
}
