/*
 * Serializable id-and-name pair that fills the access_obj list of ControlCloudInfoOutput.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.io.Serializable;

public class AccessObj implements Serializable{
    public int id;
    public String name;
}
