/*
 * Serializable id and name pair with an isCheck flag that defaults to false.
 */
package cn.com.garrivik.app.model.api.bean.common;

import java.io.Serializable;

public class CommonObj implements Serializable {

    public String name;
    public String id;
    public boolean isCheck;


}
