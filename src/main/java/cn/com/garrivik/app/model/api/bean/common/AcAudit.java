/*
 * Holds an audit state, expiry, vendor and version as public fields, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class AcAudit {

	public int state;
	public long expire;
	public int vendor;
	public String version;
}
