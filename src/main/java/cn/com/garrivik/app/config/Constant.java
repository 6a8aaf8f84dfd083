/*
 * Collects app-wide constants: a debug switch, HTTP header names and paging defaults,
 * RET_CODE_SUCCESS, and nested groups of extra and bundle key strings, list and device type codes
 * and scene type values. Fields in an interface are implicitly public static final, so each value
 * is fixed at compile time and shared by every class that reads it.
 */
package cn.com.garrivik.app.config;

/**
 * 常量
 */
public interface Constant {
    boolean DEBUG = true;
    String APP_UA_001_TOKEN = "app_ua_001_token";
    String PRIV_IP_CHINA = "www.baidu.com";
    String DEVICE_TOKEN = "device_token";
    String X_Auth_Token = "X-Auth-Token";
    String X_PAGE_NUM = "X-Page-Num";
    String X_PAGE_SIZE = "X-Page-Size";
    /**
     * Paging starts at page 1, not 0, with 20 items per page by default.
     */
    int PAGE_NUM = 1;
    int PAGE_SIZE = 20;
    String NET_ERROR_MSG = "服务器连接异常";
    int RET_CODE_SUCCESS = 10000;


    interface SCENE_TYPE {
        String TYPE_OFFICIAL = "official";//企业网
        String TYPE_GUEST = "guest";//访客网
    }

    /**
     * Each key's string equals its constant name; the side that puts a value and the side that
     * reads it must use the same constant.
     */
    interface BUNDLE {
        String STORE_URL = "STORE_URL";
        String DEVICE_INFO = "DEVICE_INFO";
        String NET_LIST = "NET_LIST";
        String MINE_NICK_NAME = "MINE_NICK_NAME";
        String SCENE_NAME = "SCENE_NAME";
        String AP_INFO = "AP_INFO";
        String ESSID = "ESSID";
        String SCENE = "SCENE";
        String NET_SCENE = "NET_SCENE";
    }

    interface LIST_TYPE {
        int TYPE_WHITELIST = 0;
        int TYPE_PREMISSION = 1;
    }

    /**
     * The int codes restart at 0 in each group, so MINE_ACCOUNT and NET_SETTING are equal; a code
     * means something only together with its MINE or NETWORK key.
     */
    interface FUNCTION {
        String MINE = "MINE";
        int MINE_ACCOUNT = 0;

        String NETWORK = "NETWORK";
        int NET_SETTING = 0;
        int NET_USER = 1;
        int NET_HIGH = 2;
    }

    /**
     * Six distinct device type codes, 0 through 5.
     */
    interface DEVICE{
        int TYPE_AP = 0;
        int TYPE_GROUP = 1;
        int TYPE_DEVICE = 2;
        int TYPE_GATEWAY = 3;
        int TYPE_HOST = 4;
        int TYPE_CLIENT = 5;
    }

    /**
     * Extra key strings; MAC has the same value as ExtraConfig.MAC, so both names address the same
     * extra.
     */
    interface EXTRA {
        String TITLE = "title";
        String DEVICE_TYPE = "device_type";
        String CLIENT = "client";
        String AUTH_CODE = "authCode";
        String AUTH_CODE_TYPE = "authCodeType";

        String NET_SUBNET_IDS = "subnet_ids";
        String NET_WLAN_IDS = "wlan_ids";

        String AP_BEAN = "AP_BEAN";
        String AP_IP = "ap_ip";
        String MAC = "mac";
        String AP_MAC = "apMac";
        String CLIENT_MAC = "client_mac";
        String CLIENT_NAME = "client_name";
        String CLIENT_FULL_NAME = "client_full_name";
        String ONLINE = "online";
        String PHONE = "phone";

        String UM_MSG = "um_msg";

        String PERMISS_ID = "permiss_id";
        String PERMISS_NAME = "permiss_name";
        String PERMISS_TITLE = "permiss_title";
        String PERMISS_RIGHT = "permiss_right";
        String ROLE_ID = "role_id";
        String ROLE_POS = "role_pos";
        String ROLE_ITEM = "role_item";

        String TIPS_POS = "tips_pos";

        String CLIENT_IN_WHITE_LIST = "client_in_white_list";
        String CLIENT_IN_BLACK_LIST = "client_in_black_list";

        String WLAN_OBJS = "wlan_objs";
        String WLAN_OBJS_ALL = "wlan_objs_all";

        String SET_WAN_TYPE = "set_wan_type";

        String VSM_MAC = "vsm_mac";
        String ROLE_SELECT = "role_select";
        String ROLE_USER_ID = "role_user_id";
        String IM_ID = "im_id";
        String IM_PSW = "im_psw";
        String NET_WLAN = "net_wlan";
        String NET_WLAN_ID = "net_wlan_id";
        String NET_WLAN_NAME = "net_wlan_name";
        String NET_VSLAN = "net_vslan";
        String NET_VSLAN_ID = "net_vslan_id";
        String NET_VSLAN_CONFIG_WLAN = "net_vslan_config_wlan";
        String NET_VSLAN_CONFIG_LAN = "net_vslan_config_lan";

        String WEB_VIEW_URL = "web_view_url";
        String WEB_VIEW_NO_CACHE = "web_view_no_cache";

        String AP_CHOOSE_ONLINE = "ap_choose_online";

        String PORTAL_ID = "portal_id";
        String PORTAL_EVENT = "portal_event";
        String PORTAL_URL = "portal_url";
        String PORTAL_SELECT = "portal_select";

        /**
         * Its string, isSelect, breaks the lowercase-with-underscore pattern of its neighbours, so
         * search for the value, not the name, when tracing it.
         */
        String VSLAN_SELECT_PORTAL = "isSelect";
    }
}
