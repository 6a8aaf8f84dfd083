/*
 * Carries one ArrayList of strings, macs, and nothing else.
 */
package cn.com.garrivik.app.model.api.bean.devicecloud;

import java.util.ArrayList;

public class DeviceDeleteInput {

	/**
	 * 删除列表mac地址
	 */
	public ArrayList<String> macs;

}
