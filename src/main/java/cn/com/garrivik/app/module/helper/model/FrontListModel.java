/*
 * Plain data holder with public mutable mac, times and status fields.
 */
package cn.com.garrivik.app.module.helper.model;

public class FrontListModel {
    public String mac;
    public String times;
    public int status;
}
