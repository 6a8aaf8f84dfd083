/*
 * Response model for a list of portal instances, parsed with Gson. Each item carries the same
 * scalar fields as PortalInfoOutput plus portal_uri, tplname and a list of pages. It is a plain
 * class that implements neither Parcelable nor Comparable, so it cannot be put in a Parcel as it
 * stands.
 */
package cn.com.garrivik.app.model.api.bean.portal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PortalInstanceListOutput {

    /**
     * lists : [{"delete_icon_enable":1,"dirname":"181005090432_1","edit_icon_enable":1,"id":"1538744604662214582","name":"默认portal","org_id":0,"revokeIconEnable":0,"status":400,"template_id":"0000000000000005_7","urgeIconEnable":0,"audit_status":[{"name":"无线未审核","status":0},{"name":"有线未审核","status":0}],"preview":[{"img_url":"../resource/themes/admin/portal/detailspreview/181005090432_1\\pics\\A_main.jpg","page_name":"首页"}]}]
     */

    @SerializedName("lists")
    public List<ItemOutput> list;

    public static class ItemOutput {
        /**
         * delete_icon_enable : 1
         * dirname : 181005090432_1
         * edit_icon_enable : 1
         * id : 1538744604662214582
         * name : 默认portal
         * org_id : 0
         * revokeIconEnable : 0
         * status : 400
         * template_id : 0000000000000005_7
         * urgeIconEnable : 0
         * audit_status : [{"name":"无线未审核","status":0},{"name":"有线未审核","status":0}]
         * preview : [{"img_url":"../resource/themes/admin/portal/detailspreview/181005090432_1\\pics\\A_main.jpg","page_name":"首页"}]
         */

        public int delete_icon_enable;
        public String dirname;
        public int edit_icon_enable;
        /**
         * A String, since the sample id has 19 digits, too many for an int.
         */
        public String id;
        public String name;
        public int org_id;
        public int revokeIconEnable;
        public int status;
        public String template_id;
        public int urgeIconEnable;
        public String portal_url;
        public String valid_url;
        public String audit_url;

        public List<AuditOutput> audit_status;
        public List<PreviewOutput> preview;
        /**
         * portal_uri and portal_url are separate keys and are filled independently.
         */
        public String portal_uri;
        public String tplname;

        /**
         * Pages are not in the sample above; if the key is absent, the list stays null.
         */
        public List<PagesOutput> pages;

        public static class AuditOutput {
            /**
             * name : 无线未审核
             * status : 0
             */

            public String name;
            public int status;
        }

        public static class PagesOutput {
            /**
             * page_id : 1
             * page_name : 首页
             */

            public String page_id;
            public String page_name;
        }

        public static class PreviewOutput {
            /**
             * img_url : ../resource/themes/admin/portal/detailspreview/181005090432_1\pics\A_main.jpg
             * page_name : 首页
             */

            public String img_url;
            public String page_name;
        }
    }
}
