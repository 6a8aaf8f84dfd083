package cn.com.garrivik.app.model.api.bean.usercloud;

/**云端用户登录成功返回的数据
 *
 *admin：用户表信息
 *org：组织信息
 *link：garrivik connect链接地址
 *role：角色
 */
public class CloudLoginOutput {
	/**
	 * Each nested object stays null when the login response omits it.
	 */
	public Admin admin;
	public Org org;
	public String link;
	public Role role;

}
