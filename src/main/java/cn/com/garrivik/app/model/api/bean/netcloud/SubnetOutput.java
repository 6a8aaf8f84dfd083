/*
 * Response shape wrapping the subnet records in lists.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.util.ArrayList;

public class SubnetOutput {

    public ArrayList<SubnetBean> lists;
}
