/*
 * Wraps an ArrayList of AcCloudOutput entries in a single lists field.
 */
package cn.com.garrivik.app.model.api.bean.devicecloud;

import java.util.ArrayList;

public class AcListCloudOutput {

	public ArrayList<AcCloudOutput> lists;
	
}
