/*
 * Holds msl, latitude and longitude as doubles in package-private fields.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class Gps {

	double msl;
	double latitude;
	double longitude;
}
