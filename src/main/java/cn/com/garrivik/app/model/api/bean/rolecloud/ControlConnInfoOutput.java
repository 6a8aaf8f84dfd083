package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.ArrayList;

/**
 * Connection (restriction) group: one group can hold several location and time entries.
 */
public class ControlConnInfoOutput {

    /**
     * The int fields default to 0 when missing from the response, so 0 cannot be told apart from
     * absent.
     */
    public int id;
    public String name;
    /**
     * 云描述信息
     */
    public String description;

    /**
     * 接入位置云组
     */
    public ArrayList<WheresObj> wheres_obj;

    /**
     * 接入时间云组
     */
    public ArrayList<WhensObj> whens_obj;

    /**
     * 加密方式
     * 0:无加密
     * 1:WPA (PSK)
     * 2:WPA (EAP)
     * 3:WPA2 (EAP)
     * 4:WPA2 (PSK)
     * 5:WPA/WPA2 (EAP)
     * 6:WPA1/WPA2 (PSK)
     */
    public int crypto;

    /**
     * 编辑前台标识是否可见 1:可见 0:不可见
     */
    public int edit_icon_enable;

    /**
     * 删除前台标识是否可见 1:可见 0:不可见
     */
    public int delete_icon_enable;
}
