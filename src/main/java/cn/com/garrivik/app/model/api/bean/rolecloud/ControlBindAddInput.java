/*
 * Request body that names a binding and links it to three other records by int id: identity,
 * condition and access.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

public class ControlBindAddInput {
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
