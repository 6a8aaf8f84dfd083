/*
 * Names four kinds of network object: VSLAN, WLAN, LAN and subnet.
 */
package cn.com.garrivik.app.module.network.config;

public enum NetType {
    VSLAN,
    WLAN,
    LAN,
    SUBNET
}
