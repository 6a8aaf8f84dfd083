package cn.com.garrivik.app.model.api.bean.devicecloud;

/**
 * latitude and longitude are double, as in DeviceRegisteCloudInput, so fractional degrees are kept.
 */
public class DeviceEditInput {

	public int id;
	public double latitude;// 纬度
	public double longitude;// 经度
	public String name;
	public String address;// 地址
	public String mac;
}
