/*
 * Holds a tag's id, name and admin_id as public fields.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class Tags {

	public int admin_id;
	public int id;
	public String name;
}
