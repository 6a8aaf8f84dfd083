/*
 * Holds one network status row as a title, a status text and a show flag; the two-argument
 * constructor leaves the flag false.
 */
package cn.com.garrivik.app.module.main.model;

public class NetworkStatusModel {
    public String wTitle;
    public String wStatus;
    public boolean wShow;

    public NetworkStatusModel(String title,String bean) {
        this.wTitle = title;
        this.wStatus = bean;
        this.wShow = false;
    }

    public NetworkStatusModel(String title,String bean,boolean show) {
        this.wTitle = title;
        this.wStatus = bean;
        this.wShow = show;
    }
}
