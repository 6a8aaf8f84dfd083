/*
 * Request body carrying a vslan name and its portal_id.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

public class VslanInfoInput {
    public String name;
    public String portal_id;//获取到的portal_id值
}
