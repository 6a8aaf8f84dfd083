package cn.com.garrivik.app.model.api.bean.usercloud;

/**组织表信息
 *
 * id：组织id
 * name：组织名称
 * pid：父组织id
 * hash：节点hash
 *
 */
public class Org {
	/**
	 * The id fields are strings here, while Role uses an int id.
	 */
	public  String id;
	public  String name;
	public  String pid;
	public String hash;

}
