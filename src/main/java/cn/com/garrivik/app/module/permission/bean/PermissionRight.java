/*
 * Serializable holder for a right's id, title, name and width bounds.
 */
package cn.com.garrivik.app.module.permission.bean;

import java.io.Serializable;

public class PermissionRight implements Serializable {

	public int id;
	public String title;
	public String name;
	public long min_width;
	public long max_width;
}
