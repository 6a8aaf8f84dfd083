package cn.com.garrivik.app.module.device.bean;

/**
 * 无线控制参数设置 数据bean
 *
 */
public class ClientSettingBean {
	/**
	 * -1 新增配置 否则修改配置
	 */
	public int id = -1;
	/**
	 * AP用户名
	 */
	public String name;
	/**
	 * AP 无线连接密码
	 */
	public String password;
	/**
	 * 角色
	 */
	public String role;
	/**
	 * 所属组 名
	 */
	public String macName;
	/**
	 * 是否黑名单
	 */
	public boolean isBlack;
	/**
	 * 是否白名单
	 */
	public boolean isWhite;
	
}
