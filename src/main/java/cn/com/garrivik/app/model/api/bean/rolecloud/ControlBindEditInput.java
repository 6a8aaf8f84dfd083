/*
 * Same fields as ControlBindAddInput, plus the int id that picks which existing binding record the
 * edit changes.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

public class ControlBindEditInput {

    /**
     * 绑定关系云ID
     */
    public int id;

    /**
     * 绑定关系云名称
     */
    public String name;

    /**
     * 身份云ID
     */
    public int identity_id;

    /**
     * 限制条件云ID
     */
    public int conn_id;

    /**
     * 权限云ID
     */
    public int access_id;

    /**
     * 云描述信息
     */
    public String description;
}
