/*
 * Serializable id-and-name pair that fills ControlCloudInfoOutput's conn_obj list.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.io.Serializable;

public class ConnObj implements Serializable {
    public int id;
    public String name;
}
