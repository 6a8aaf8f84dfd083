/*
 * Serializable id and name pair whose fields are package-private, so outside code cannot read them
 * directly.
 */
package cn.com.garrivik.app.model.api.bean.common;

import java.io.Serializable;

public class Orglation implements Serializable {

	int id;
	String name;
}
