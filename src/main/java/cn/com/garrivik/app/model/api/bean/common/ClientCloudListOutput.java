/*
 * Wraps a list of ClientCloudInfoOutput entries in a single lists field.
 */
package cn.com.garrivik.app.model.api.bean.common;

import java.util.List;

public class ClientCloudListOutput {

	public List<ClientCloudInfoOutput> lists;


}
