/*
 * Serializable portal authentication entry: string id, name and url.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.io.Serializable;

//portal认证
public class Portal implements Serializable {
    public String id;//portal认证ID
    public String name;//portal认证名称
    public String url;//portal认证url
}
