/*
 * Request body holding only a name and a description, both public strings.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

public class ControlAddInput {
    /**
     * 认证身份组云名称
     */
    public String name;

    /**
     * 云描述信息
     */
    public String description;
}
