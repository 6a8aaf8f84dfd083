package cn.com.garrivik.app.model.api.bean.devicecloud;

/**
 * latitude and longitude are long here, so fractional degrees cannot be held, unlike the double
 * fields in DeviceRegisteCloudInput.
 */
public class DeviceEditInput {

	public int id;
	public long latitude;// 纬度
	public long longitude;// 经度
	public String name;
	public String address;// 地址
	public String mac;
}
