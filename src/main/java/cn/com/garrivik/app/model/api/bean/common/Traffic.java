/*
 * Serializable byte and packet counters; each is a long except tx_g_bytes and tx_pkts, which are
 * int.
 */
package cn.com.garrivik.app.model.api.bean.common;

import java.io.Serializable;

public class Traffic implements Serializable {

	public int tx_g_bytes;
	public long rx_g_bytes;
	public long rx_bytes;
	public long rx_pkts;
	public long tx_bytes;
	public int tx_pkts;
}
