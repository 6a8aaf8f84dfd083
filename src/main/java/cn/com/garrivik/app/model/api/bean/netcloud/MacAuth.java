/*
 * Serializable holder of the access MAC authentication switch.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.io.Serializable;

//接口Mac认证
public class MacAuth implements Serializable {
    public int enable;//接入Mac认证启用状态
}
