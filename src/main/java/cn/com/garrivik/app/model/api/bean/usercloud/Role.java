package cn.com.garrivik.app.model.api.bean.usercloud;

/**角色表信息
 * id：角色id
 * name：角色名称
 */
public class Role {
	/**
	 * The int id reads as 0 when the response omits it.
	 */
	public int id;
	public String name;
}
