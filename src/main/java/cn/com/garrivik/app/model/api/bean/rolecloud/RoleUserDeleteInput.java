/*
 * Request body holding the list of user ids for one delete call.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.ArrayList;

public class RoleUserDeleteInput {
    /**
     * 用户uid列表
     */
    public ArrayList<Integer> ids;
}
