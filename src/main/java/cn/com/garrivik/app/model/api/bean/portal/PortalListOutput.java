/*
 * Response model for the portal template library, parsed with Gson. Each item describes one
 * template with its counters, flags, supported authentication types, categories and page previews.
 */
package cn.com.garrivik.app.model.api.bean.portal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PortalListOutput {
    /**
     * lists : [{"auth_types":[4,3,2,5],"category":[],"create_time":1538704417,"id":"0000000000000001_8","inheritable":1,"last_mod":19,"name":"默认portal页面库","org_id":0,"tpl_dir_name":"0000000000000001_8","use_cnt":3,"user_type":0,"version":0,"delete_icon_enable":1,"edit_icon_enable":1,"template_url":"0000000000000001_8\\template.zip","preview":[{"img_url":"../resource/themes/admin/portal/detailspreview/0000000000000001_8\\pics\\A_main.jpg","page_name":"首页"},{"img_url":"../resource/themes/admin/portal/detailspreview/0000000000000001_8\\pics\\B_ad.jpg","page_name":"短信认证"},{"img_url":"../resource/themes/admin/portal/detailspreview/0000000000000001_8\\pics\\C_pub.jpg","page_name":"微信认证"},{"img_url":"../resource/themes/admin/portal/detailspreview/0000000000000001_8\\pics\\D_sales.jpg","page_name":"微博认证"},{"img_url":"../resource/themes/admin/portal/detailspreview/0000000000000001_8\\pics\\E_oa.jpg","page_name":"QQ认证"}]}]
     */

    @SerializedName("lists")
    public List<ItemOutput> list;

    /**
     * The sample's create_time is a ten-digit number that still fits the int field. In the sample,
     * id and tpl_dir_name hold the same value.
     */
    public static class ItemOutput {
        /**
         * auth_types : [4,3,2,5]
         * category : []
         * create_time : 1538704417
         * id : 0000000000000001_8
         * inheritable : 1
         * last_mod : 19
         * name : 默认portal页面库
         * org_id : 0
         * tpl_dir_name : 0000000000000001_8
         * use_cnt : 3
         * user_type : 0
         * version : 0
         * delete_icon_enable : 1
         * edit_icon_enable : 1
         * template_url : 0000000000000001_8\template.zip
         * preview : [{"img_url":"../resource/themes/admin/portal/detailspreview/0000000000000001_8\\pics\\A_main.jpg","page_name":"首页"},{"img_url":"../resource/themes/admin/portal/detailspreview/0000000000000001_8\\pics\\B_ad.jpg","page_name":"短信认证"},{"img_url":"../resource/themes/admin/portal/detailspreview/0000000000000001_8\\pics\\C_pub.jpg","page_name":"微信认证"},{"img_url":"../resource/themes/admin/portal/detailspreview/0000000000000001_8\\pics\\D_sales.jpg","page_name":"微博认证"},{"img_url":"../resource/themes/admin/portal/detailspreview/0000000000000001_8\\pics\\E_oa.jpg","page_name":"QQ认证"}]
         */

        public int create_time;
        /**
         * A String, as the sample id contains an underscore.
         */
        public String id;
        public int inheritable;
        public int last_mod;
        public String name;
        public int org_id;
        public String tpl_dir_name;
        public int use_cnt;
        public int user_type;
        public int version;
        public int delete_icon_enable;
        public int edit_icon_enable;
        /**
         * The sample value uses a backslash as separator, so it is kept as the raw server string.
         */
        public String template_url;

        /**
         * Whole numbers only, boxed as Integer; a non-numeric element makes parsing fail.
         */
        public List<Integer> auth_types;
        /**
         * Empty in the sample; its elements are also read as Integer, so they must be whole
         * numbers.
         */
        public List<Integer> category;
        /**
         * One preview per page; the sample has five, each with its own image path.
         */
        public List<PreviewOutput> preview;

        /**
         * Has the same two fields as the preview types in the other portal models, but is a
         * separate class.
         */
        public static class PreviewOutput {
            /**
             * img_url : ../resource/themes/admin/portal/detailspreview/0000000000000001_8\pics\A_main.jpg
             * page_name : 首页
             */

            public String img_url;
            public String page_name;
        }
    }
}
