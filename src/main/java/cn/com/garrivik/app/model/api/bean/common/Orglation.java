package cn.com.garrivik.app.model.api.bean.common;

/**
 * Package-private id and name pair for an org.
 */
public class Orglation {

	int id;
	String name;
}
