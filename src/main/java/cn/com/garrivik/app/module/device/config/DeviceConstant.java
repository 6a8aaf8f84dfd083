/*
 * Shared constant keys and codes for device pages.
 */
package cn.com.garrivik.app.module.device.config;

/**
 * 设备页面通用字符串常量类
 */

public interface DeviceConstant {
    interface DEVICE_INFO {
        String MAC = "MAC";
    }

    interface DEVICE {
        String DEVICE_TYPE = "DEVICE_TYPE";

        /**
         * Connection-mode codes here are ints 1 to 3, while the device-type codes below are
         * strings, so compare each with a value of the matching type.
         */
        int TYPE_PPPOE = 1;
        int TYPE_DHCP = 2;
        int TYPE_STATIC = 3;

        String TYPE_AP = "0";
        String TYPE_VSM = "2";
        String TYPE_CSP = "1";
    }
}
