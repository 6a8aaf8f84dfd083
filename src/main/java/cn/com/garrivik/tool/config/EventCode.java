/*
 * Defines one integer event code, for a signal configuration update.
 */
package cn.com.garrivik.tool.config;

public class EventCode {

    //更新信号配置。
    public static final int UPDATE_SIGNAL_CONFIG = 0x384;

}
