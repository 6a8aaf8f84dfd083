/*
 * Holds an int id and a name in package-private fields, reachable only within this package.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class Hardware {

	int id;
	String name;
}
