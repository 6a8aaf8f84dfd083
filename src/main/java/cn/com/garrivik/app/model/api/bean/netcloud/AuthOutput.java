/*
 * Response shape for listing authentication policies: lists holds one nested Auth per policy, each
 * carrying its state, service settings and a service_obj list of Service records with id, name,
 * server address and type.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.util.ArrayList;

/**
 * 认证策略
 */
public class AuthOutput {
    public ArrayList<Auth> lists;

    /**
     * Within this class the name Auth resolves to this nested type, not the two-field Auth of the
     * same package.
     */
    public class Auth {
        public int delete_icon_enable;//是否允许删除操作
        public int edit_icon_enable;//是否允许编辑操作
        public String admin_id;
        public String auth_enabled1;//认证策略启用状态
        public String auth_lastmod;//认证策略最后维护时间
        public String exclusive;//认证策略独享类型
        public String flags;
        public int id;//认证策略ID
        public String name;//认证策略名称
        public String org_id;
        public String service_enabled;//认证服务启用状态
        public String service_id;//认证服务ID
        public String service_lastmod;//认证服务最后维护时间
        public String service_name;//认证服务名称
        public ArrayList<Service> service_obj;
        public String service_params;//认证服务类型策略参数
        public String service_type;//认证服务策略类型
    }

    public class Service {
        public int id;//认证服务策略ID
        public String name;//认证服务策略名称
        public String service_ip;//认证服务器地址
        public String service_type;//认证服务策略类型
    }
}
