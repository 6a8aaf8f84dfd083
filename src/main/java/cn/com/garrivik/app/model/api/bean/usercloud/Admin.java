package cn.com.garrivik.app.model.api.bean.usercloud;

/**用户表信息
 * id：用户ID
 * name：用户名称
 *
 */
public class Admin {
	/**
	 * Field names match the JSON keys of the login response, so renaming a field breaks Gson
	 * mapping.
	 */
	public String id;
	public String name;
}
