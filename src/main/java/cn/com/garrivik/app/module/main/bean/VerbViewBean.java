/*
 * Event record for a list view, sorted newest first by its unix time, with flags the list uses to
 * mark the first entry and today's entries.
 */
package cn.com.garrivik.app.module.main.bean;

import android.support.annotation.NonNull;

public class VerbViewBean implements Comparable<VerbViewBean> {
    //事件发生时间，unix时间戳
    public long time;
    //事件类型
    public String type;
    //事件详细信息
    public String info;
    //描述事件对应的状态
    public long status;
    //触发事件的从设备ip
    public String ip;
    //触发事件的从设备mac
    public String mac;
    public boolean isFirst;
    //标记是否今天
    public boolean isToday;

    // 按时间倒序排列
    @Override
    public int compareTo(@NonNull VerbViewBean verbViewBean) {
        // Subtracts this time from the other's time. Example: this 100, other 200 gives 100, so
        // this sorts after the later event.
        return (int)(verbViewBean.time - time);
    }
}
