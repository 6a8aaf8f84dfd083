package cn.com.garrivik.app.model.api.bean.common;

/**
 * Authentication service name and its packet count.
 */
public class AuthService {

	public String name;
	public int tx_pkts;
}
