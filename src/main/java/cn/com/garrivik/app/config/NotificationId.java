/*
 * Holds the integer ids the app passes when posting notifications.
 */
package cn.com.garrivik.app.config;

/**
 * NotificationId是属于NotificationManager的，而不是属于Notification的，即使是
 * startForegroundService添加的前台通知，所以ID相同也要注意，可能只显示一个！
 */

public interface NotificationId {

    int CUSTOMER_SERVICE = 10001;
}
