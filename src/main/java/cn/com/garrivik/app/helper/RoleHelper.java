/*
 * Translates between the server's role identifiers for VIP, guest and employee and their localized
 * display names, and checks identifiers against those three constants.
 */
package cn.com.garrivik.app.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.app.R;

/**
 * 类描述：VIP员工访客角色处理
 */
public class RoleHelper {

    public static final String VIP = "ab_app_vip";
    public static final String GUEST = "ab_app_guest";
    public static final String EMPLOYEE = "ab_app_employee";

    /**
     * 服务器的角色转换为带有显示的角色
     */
    public static String getRoleByName(Context context, String roleName) {
        // Returns null for an empty or unknown role name, so callers must handle missing display
        // text.
        String roleStr = null;
        if (!TextUtils.isEmpty(roleName)) {
            if (EMPLOYEE.equals(roleName)) {
                roleStr = context.getString(R.string.employee);
            } else if (VIP.equals(roleName)) {
                roleStr = context.getString(R.string.vip);
            } else if (GUEST.equals(roleName)) {
                roleStr = context.getString(R.string.guest);
            }
        }
        return roleStr;
    }

    /**
     * 角色显示名字转换为可切换的值
     */
    public static String getRoleByShowName(Context context, String showRoleName) {
        // Matches against the current locale's resource text, so a display name produced under
        // another language returns null.
        if (context.getString(R.string.employee).equals(showRoleName)) {
            return EMPLOYEE;
        } else if (context.getString(R.string.vip).equals(showRoleName)) {
            return VIP;
        } else if (context.getString(R.string.guest).equals(showRoleName)) {
            return GUEST;
        }
        return null;
    }

    /**
     * 是否是已有角色
     */
    public static boolean hasInRole(String roleName) {
        // True only for one of the three identifiers, compared case-sensitively; null or empty
        // gives false.
        boolean result = false;
        if (!TextUtils.isEmpty(roleName)) {
            if (EMPLOYEE.equals(roleName)) {
                result = true;
            } else if (VIP.equals(roleName)) {
                result = true;
            } else if (GUEST.equals(roleName)) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isVip(String roleName) {
        // The constant sits on the left, so a null role name simply returns false.
        return VIP.equals(roleName);
    }

    public static boolean isGuest(String roleName) {
        return GUEST.equals(roleName);
    }

    public static boolean isEmployee(String roleName) {
        return EMPLOYEE.equals(roleName);
    }
}
