/*
 * Groups app-wide constants into nested interfaces: user-facing labels for network quality levels,
 * a title tag for an unknown network, a host name used by a private IP check, and integer codes
 * that select home tabs, detail UI sections and second-level screens. Fields declared in an
 * interface are implicitly public, static and final, so callers read them directly, for example
 * MainConstant.HOME_CONTROL.HOME_USER, without any instance.
 */
package cn.com.garrivik.app.module.main.config;

public interface MainConstant {

    public static interface NETWORK_STATUS {
        /**
         * Display strings for the five network states; they are shown text, not keys, so changing
         * one changes what the user sees.
         */
        public static final String TYPE_FINE = "网络状态极好";
        public static final String TYPE_SIMPLE = "网络状态一般";
        public static final String TYPE_BAD = "网络状态较差";
        public static final String TYPE_DEFAULT = "网络状态良好";
        public static final String TYPE_UNUSE = "网络不可用";
    }

    public static interface NETWORK_TITLE_TAG {
        public static final String TAG_UNUSE = "未知";
    }

    public static interface NETWORK {

        /**
         * 判断是否为私有IP所使用的检测地址
         */
        public static final String PRIV_IP_CHINA = "www.baidu.com";
    }

    /**
     * HOME_CONTROL : 实现在控制器跳转到具体某一个界面
     * HOME_DEVICE : 设备管理  登录界面
     * HOME_NETWORK : 网络检测界面
     * HOME_USER : 用户管理界面
     * HOME_STORE : 存储管理界面
     */
    public interface HOME_CONTROL {
        String TAG = "MAIN_CONTROL";
        /**
         * Home codes run without gaps from 0 to 5, including HOME_GUEST and HOME_MORE.
         */
        int HOME_DEVICE = 0;
        int HOME_USER = 1;
        int HOME_NETWORK = 2;
        int HOME_STORE = 3;
        int HOME_GUEST = 4;
        int HOME_MORE = 5;
    }

    /**
     * INFO_UI_TYPE : 区分详情界面的ui
     * TYPE_NEXT : 表示没有下一个（也就是下一布，重新刷新）
     */
    public interface INFO_UI_TYPE {
        int TYPE_BASIC_INFO = 0;
        int TYPE_STATUS = 1;
        int TYPE_NETWORK = 2;
        int TYPE_WIFI = 3;
        /**
         * TYPE_NEXT takes the value after the four section types 0 to 3.
         */
        int TYPE_NEXT = 4;
    }


    /**
     * SECOND_CONTROL : 实现二级界面相互跳转控制
     * DEVICE_INFO : 实现用户管理界面到设备信息界面
     * USER_FEEDBACK : 设置中意见反馈
     * LIMIT_SPEED : 实现设备管理界面到限速
     * MODIFY_WIFI :  实现设备管理界面到修改WiFi
     * USER_MAN_ACCOUNT : 详细断网用户下线的ID
     * USER_NOTIFY_MSG : 实现通知消息到详细信息界面
     * USER_IDENTIFY : 身份识别
     * NET_SETTING : 联网设置
     * HIGH_SETTING : 高级设置
     * ERROR : 错误
     * USER_GET_HELP : 获取帮助
     */
    public interface SECOND_CONTROL {
        String TAG = "SECOND_CONTROL";
        /**
         * Screen codes are grouped by range: 0 to 4 for device screens, 21 to 24 for user screens
         * and 31 to 33 for settings screens.
         */
        int DEVICE_INFO = 0;
        int MODIFY_WIFI = 1;
        int LIMIT_SPEED = 2;
        int DEVICE_RESTART = 4;
        int USER_MAN_ACCOUNT = 21;
        int USER_NOTIFY_MSG = 22;
        int USER_FEEDBACK = 23;
        int USER_GET_HELP = 24;
        int NET_SETTING = 31;
        int USER_IDENTIFY = 32;
        int HIGH_SETTING = 33;
        /**
         * ERROR is -1, outside every group, so it cannot collide with a real screen code.
         */
        int ERROR = -1;
    }
}
