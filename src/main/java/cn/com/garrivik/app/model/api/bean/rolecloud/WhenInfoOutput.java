/*
 * Response record for one time window. It holds the date and time bounds as strings, unlike the
 * Long minute counts that WhenInput sends. It also has the allowed week days as Long values, an
 * enabled switch and 0/1 icon flags.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.ArrayList;

public class WhenInfoOutput {
    public int id;
    public String name;
    public String description;
    public int org_id;
    public int admin_id;
    public String date_start;
    public String date_end;
    public String time_start;
    public String time_end;
    public ArrayList<Long> week_days;
    public int whens_enabled;

    /**
     * 编辑前台标识是否可见 1:可见 0:不可见
     */
    public int edit_icon_enable;

    /**
     * 删除前台标识是否可见 1:可见 0:不可见
     */
    public int delete_icon_enable;

}
