/*
 * Serializable id-and-name pair used in the identity lists of control and user records.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.io.Serializable;

public class IndentityObj implements Serializable{
    public int id;
    public String name;
}
