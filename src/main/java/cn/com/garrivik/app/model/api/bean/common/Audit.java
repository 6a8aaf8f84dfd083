/*
 * Holds a status and an expiry in package-private fields, so only same-package code reaches them.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class Audit {

	int status;
	long expire;
}
