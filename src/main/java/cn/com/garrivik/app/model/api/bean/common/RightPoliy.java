/*
 * Serializable id and name pair with public fields and no logic.
 */
package cn.com.garrivik.app.model.api.bean.common;

import java.io.Serializable;

public class RightPoliy implements Serializable {

	public int id;
	public String name;
}
