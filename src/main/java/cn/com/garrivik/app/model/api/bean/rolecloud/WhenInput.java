/*
 * Request body for a time window. Its only constructor takes a name and description and sets every
 * other field to a fixed default.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.ArrayList;

public class WhenInput {
    public String name;
    public String description;

    public String date_start;
    public String date_end;

    /**
     * 0-1440分钟，代表24小时
     */
    public Long time_start;
    public Long time_end;

    /**
     * 允许的星期几列表,0,1,2,3,4,5,6代表星期天到六
     */
    public ArrayList<Long> week_days;

    /**
     * Defaults are "0000-00-00" for both dates and 0 for both minute times. week_days holds just
     * 0, which the field comment maps to Sunday, so callers must replace the list to allow other
     * days.
     */
    public WhenInput(String name, String description) {
        this.name = name;
        this.description = description;
        this.date_start = "0000-00-00";
        this.date_end = "0000-00-00";
        this.time_start = new Long(0);
        this.time_end = new Long(0);
        this.week_days = new ArrayList<Long>();
        week_days.add(new Long(0));
    }

}
