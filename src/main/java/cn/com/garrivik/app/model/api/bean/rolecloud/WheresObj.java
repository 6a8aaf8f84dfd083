/*
 * Serializable id-and-name pair that fills ControlConnInfoOutput's wheres_obj list.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.io.Serializable;

public class WheresObj implements Serializable{
    public int id;
    public String name;
}
