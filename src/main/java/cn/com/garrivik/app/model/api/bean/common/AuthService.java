/*
 * Serializable holder of a service name and an int tx_pkts count, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.common;

import java.io.Serializable;

public class AuthService implements Serializable {

	public String name;
	public int tx_pkts;
}
