/*
 * Int codes for a device user's online status and device kind, plus a string key for the status.
 */
package cn.com.garrivik.app.module.device.config;

/**
 * 设备用户状态字符串常量类
 */

public interface DeviceUserConstant {
    interface USER_STATUS {
        String TAG = "USER_STATUS";
        int STATUS_ON = 0;
        int STATUS_OFF = 1;
        int STATUS_ERROR = 2;
    }

    interface USER_TYPE {
        int TYPE_PHONE = 0;
        int TYPE_PAD = 1;
        int TYPE_COMPUTER = 2;
    }
}
