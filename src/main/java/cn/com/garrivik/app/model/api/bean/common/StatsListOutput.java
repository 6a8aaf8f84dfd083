/*
 * Wraps a list of StatsInfoOutput entries in a single lists field.
 */
package cn.com.garrivik.app.model.api.bean.common;

import java.util.List;

public class StatsListOutput {

	public List<StatsInfoOutput> lists;
}
