package cn.com.garrivik.app.module.device.config;

/**
 * FAILD keeps its spelling; name() and valueOf use that exact text.
 */
public enum OnLineStateAP {

      INIT, //配置界面初始状态

      POWER, //配置电源
      POWER_DONE,//配置完毕
      GET_IP,//获取Ip
      GET_IP_DONE,//获取Ip完毕
      GET_IP_CHECK,//检测
      SET_WAN_CHECK,//检测WAN
      SET_CONTROL_CHECK,//检测云
      CONNECTED, //Connect
      CONNECTED_CHECK,//Connect
      SETTING, //设置Wifi


      FAILD,
      SUCCEED;

}
