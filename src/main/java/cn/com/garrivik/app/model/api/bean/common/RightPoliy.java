package cn.com.garrivik.app.model.api.bean.common;

/**
 * Public id and name pair for the right policy.
 */
public class RightPoliy {

	public int id;
	public String name;
}
