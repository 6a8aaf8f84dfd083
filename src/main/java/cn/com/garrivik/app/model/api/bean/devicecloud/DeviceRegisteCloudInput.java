/*
 * Carries a device's name, mac, address, coordinates, group and tag id lists, shared_for_all and
 * admin_id.
 */
package cn.com.garrivik.app.model.api.bean.devicecloud;

import java.util.ArrayList;

public class DeviceRegisteCloudInput {

	public double latitude;// 纬度
	public String mac;
	public ArrayList<Integer> location_ids;// 群组列表
	public String name;
	public int shared_for_all;
	public String address;// 地址
	public String admin_id;
	public ArrayList<Integer> tag_ids;// 标签列表
	public double longitude;// 经度
}
