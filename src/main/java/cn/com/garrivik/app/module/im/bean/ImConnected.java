/*
 * Plain data holder pairing a connection flag with an info string.
 */
package cn.com.garrivik.app.module.im.bean;

public class ImConnected {
    public boolean isConnected;
    public String info;
}
