/*
 * Serializable wireless encryption entry reference: id and name.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.io.Serializable;

//无线加密项
public class WlanSecurity implements Serializable {
    public int id;//无线加密项ID
    public String name;//无线加密项名称
}
