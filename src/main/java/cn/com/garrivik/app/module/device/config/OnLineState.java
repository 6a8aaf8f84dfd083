package cn.com.garrivik.app.module.device.config;

/**
 * Ordinals follow declaration order, so inserting a constant shifts the ordinal of every later
 * one.
 */
public enum OnLineState {
    NONE, //初始状态

    SHOW_IP_FIRST, //显示原始IP

    DELETE_IP, //清空IP
    SET_NET, //设置IP
    SET_IP_SAVE, //设置IP 保存
    SET_NET_CHECK,  //检测IP设置情况

    SET_CONTROL_SERVER, //设置服务器
    SET_CONTROL_SAVE, //设置服务器 保存
    SET_CONTROL_CHECK,  //检测服务器情况

    //重启
    REBOOT,
    REBOOT_PING,

    SUCCEED; //结束 成功
}
