/*
 * Carries a name, description, location ids and an IP range and a VLAN range, each given as start
 * and end fields.
 */
package cn.com.garrivik.app.model.api.bean.common;

import java.util.ArrayList;

public class CommonAddWhereInput {

    public String name;
    public String description;//描述
    public ArrayList<Integer> location_ids;//群组
    public String ip_start;//开始位置
    public String ip_end;//结束位置
    public int vlan_start;//开始vlan
    public int vlan_end;//结束vlan
}
