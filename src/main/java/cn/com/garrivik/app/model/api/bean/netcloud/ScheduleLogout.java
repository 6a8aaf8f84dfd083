/*
 * Serializable scheduled logout policy: its enable switch and its logout time as text.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.io.Serializable;

//定时下线策略
public class ScheduleLogout implements Serializable {
    public int enable;//是否启用定时下线
    public String point_time;//定时下线时间
}
