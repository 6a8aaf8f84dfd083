package cn.com.garrivik.app.model.api.bean.common;

/**
 * Per-interface counters; byte totals are long, as they pass Integer.MAX_VALUE after about 2 GB.
 */
public class AcInterfaces {

	public int slot;
	public long rx_bytes;
	public int port;
	public int state;
	public long tx_bytes;
}
