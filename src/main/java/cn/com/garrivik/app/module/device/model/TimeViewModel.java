/*
 * Pairs a timer with a run state and display text for one timed item. status stays null until it
 * is assigned.
 */
package cn.com.garrivik.app.module.device.model;

import cn.com.garrivik.tool.module.control.NetSpeed.TimerHelper;

public class TimeViewModel {
    public enum STATUS {
        NONE, RUNNING, SUCCESS, ERROR
    }

    public TimerHelper timerHelper;
    public STATUS status;
    public String timeContent;
}
