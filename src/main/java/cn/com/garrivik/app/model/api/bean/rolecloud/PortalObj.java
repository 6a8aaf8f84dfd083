/*
 * Serializable id-and-name pair describing a portal.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.io.Serializable;

/**
 * 门户信息
 */

public class PortalObj implements Serializable{
    public int id;
    public String name;
}
