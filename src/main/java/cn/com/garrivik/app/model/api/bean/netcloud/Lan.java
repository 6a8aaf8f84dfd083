/*
 * Serializable wired network reference: id and name.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.io.Serializable;

//有线网络
public class Lan implements Serializable {
    public int id;//有线网络ID
    public String name;//有线网络名称
}
