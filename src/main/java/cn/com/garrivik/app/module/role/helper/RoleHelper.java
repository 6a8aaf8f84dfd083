/*
 * Turns the numeric role types 0 to 4 into localized list titles and into fixed "ab_app_" name
 * keys, with the shared static suffix added to each. It also turns a name back into a title by
 * trying indexes 0 to 4 in getName and passing the first match to getTitle. That reverse lookup
 * only works while both switches use the same index order. Other helpers build access-control and
 * rights-rule keys, test for the blacklist and whitelist names, and build a name from a MAC
 * address.
 */
package cn.com.garrivik.app.module.role.helper;

import android.content.Context;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.util.MacUtil;
import cn.yw.library.utils.StringUtils;

public class RoleHelper {

    /**
     * Static and mutable suffix added to every title and most keys. Changing it also changes which
     * names getTitleByName matches, but isBlackList and isWhiteList compare without it.
     */
    public static String extention = "";

    public void createRole(String roleName) {

    }

    /**
     * A roleType outside 0 to 4 falls through every case and returns an empty string.
     */
    public static String getTitle(int roleType, Context context) {
        String key = "";
        switch (roleType) {
            case 0:
                key = context.getString(R.string.black_list) + extention;
                break;
            case 1:
                key = context.getString(R.string.white_list) + extention;
                break;
            case 2:
                key = context.getString(R.string.employee) + extention;
                break;
            case 3:
                key = context.getString(R.string.guest) + extention;
                break;
            case 4:
                key = context.getString(R.string.vip) + extention;
                break;
        }
        return key;
    }

    /**
     * Returns null when no index matches. For example, with an empty suffix "AB_APP_VIP" matches
     * getName(4) ignoring case and gives the vip title.
     */
    public static String getTitleByName(String name, Context context) {
        String title = null;
        for (int i = 0; i < 5; i++) {
            String s = getName(i);
            if (StringUtils.equalsIgnoreCase(name, s)) {
                title = getTitle(i, context);
                break;
            }
        }
        return title;
    }

    /**
     * Same index order as getTitle. Any other index gives an empty string.
     */
    public static String getName(int roleType) {
        String key = "";
        switch (roleType) {
            case 0:
                key = "ab_app_blacklist" + extention;
                break;
            case 1:
                key = "ab_app_whitelist" + extention;
                break;
            case 2:
                key = "ab_app_employee" + extention;
                break;
            case 3:
                key = "ab_app_guest" + extention;
                break;
            case 4:
                key = "ab_app_vip" + extention;
                break;
        }
        return key;
    }


    /**
     * The numbering differs from getName: employee is 1 here but 2 there. Index 0 gives a fixed
     * "Authenticated" with no suffix.
     */
    public static String accesscontrolName(int roleType) {
        String key = "";
        switch (roleType) {
            case 0:
                key = "Authenticated";
                break;
            case 1:
                key = "ab_app_employee" + extention;
                break;
            case 2:
                key = "ab_app_guest" + extention;
                break;
            case 3:
                key = "ab_app_vip" + extention;
                break;
        }
        return key;
    }

    /**
     * Index 0 here reads "allow_all", while rightsRuleDesc(0) reads "all_allow". Index 1 is the
     * same in both.
     */
    public static String rightsRuleName(int roleType) {
        String key = "";
        switch (roleType) {
            case 0:
                key = "ab_app_allow_all" + extention;
                break;
            case 1:
                key = "ab_app_drop_ssh" + extention;
                break;
        }
        return key;
    }

    public static String rightsRuleDesc(int roleType) {
        String key = "";
        switch (roleType) {
            case 0:
                key = "ab_app_all_allow" + extention;
                break;
            case 1:
                key = "ab_app_drop_ssh" + extention;
                break;
        }
        return key;
    }

    /**
     * Compares without the suffix, so a suffixed name does not match. A null name throws
     * NullPointerException.
     */
    public static Boolean isBlackList(String name) {
        return name.equalsIgnoreCase("ab_app_blacklist");
    }

    public static Boolean isWhiteList(String name) {
        return name.equalsIgnoreCase("ab_app_whitelist");
    }
    /**
     * Adds the "ab_app_" prefix to the uppercased result of MacUtil.replaceColon; the static
     * suffix is not added here.
     */
    public static String fullName(String mac) {
        return "ab_app_" + MacUtil.replaceColon(mac).toUpperCase();
    }


}
