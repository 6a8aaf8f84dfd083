/*
 * Serializable pair of an authentication policy's id and name, nothing more.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.io.Serializable;

//认证策略
public class Auth implements Serializable {
    public int id;//认证策略ID
    public String name;//认证策略名称
}
