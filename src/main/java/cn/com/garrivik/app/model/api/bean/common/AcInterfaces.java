package cn.com.garrivik.app.model.api.bean.common;

/**
 * Per-interface counters; byte totals are int and overflow past Integer.MAX_VALUE.
 */
public class AcInterfaces {

	public int slot;
	public int rx_bytes;
	public int port;
	public int state;
	public int tx_bytes;
}
