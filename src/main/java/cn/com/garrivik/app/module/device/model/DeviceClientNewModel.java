/*
 * Serializable record of one connected client: identity, addresses, timing, speeds, role,
 * authentication and view type, plus per-row UI state.
 */
package cn.com.garrivik.app.module.device.model;

import cn.com.garrivik.app.model.api.bean.common.ClientCloudInfoOutput;

import java.io.Serializable;

public class DeviceClientNewModel implements Serializable{

    public boolean isExpandable;

    public String mac;

    public String name;

    public String ip_v4;

    /**
     * 在线时长
     */
    public String inTime;

    /**
     * 累计时长
     */
    public String clientAuthTime;

    public String essid;

    public ClientCloudInfoOutput.Role role_obj;

    public String speed_up;

    public String speed_down;

    /**
     * Starts with a fixed label instead of null, so this text shows until it is overwritten.
     */
    public String iden_type = "常规认证";

    /**
     * 认证方式
     */
    public String auth_type;

    public String ap_mac;

    public int status;

    /**
     * checked and enable are transient, so they are dropped on serialization and come back false.
     */
    public transient boolean checked;

    public transient boolean enable;

    /**
     * 0 wifi 1 有线
     */
    public int view_type;

    /**
     * 0 is never a valid Android resource id, so this default means no logo is set.
     */
    public int vendorLogoResourceId = 0;


}
