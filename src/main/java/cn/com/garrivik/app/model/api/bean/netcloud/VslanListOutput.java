/*
 * Response shape wrapping the vslan entries in lists.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.util.ArrayList;

public class VslanListOutput {

    public ArrayList<VslanListInfoOutput> lists;
}
