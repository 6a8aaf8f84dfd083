/*
 * Serializable id-and-name pair for an access rule, built either empty or with both values set at
 * once.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.io.Serializable;

public class AccessruleObj implements Serializable {
    public int id;
    public String name;

    /**
     * Leaves id at 0 and name null.
     */
    public AccessruleObj() {

    }

    public AccessruleObj(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
