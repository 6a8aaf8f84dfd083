/*
 * Response model for portal lookups: a list of portal entries, each with nested audit states, page
 * entries and preview images, whose field names follow the JSON keys shown in the sample. The
 * nested PagesOutput can also hold a PortalPropertyOutput that takes no part in parsing. This lets
 * page properties be kept beside the page they belong to.
 */
package cn.com.garrivik.app.model.api.bean.portal;

import java.util.List;

public class PortalAddOutput {

    /**
     * lists : [{"audit_status":[{"name":"无线未审核","status":0},{"name":"有线未审核","status":0}],"dirname":"181005090432_1","id":"1538744604662214582","name":"默认portal","org_id":0,"status":400,"tplname":"默认portal","pages":[{"page_id":"1","page_name":"首页"}],"preview":[{"img_url":"../resource/themes/admin/portal/detailspreview/181005090432_1\\pics\\A_main.jpg","page_name":"首页"}]}]
     */

    public List<ListsOutput> lists;

    public static class ListsOutput {

        /**
         * audit_status : [{"name":"无线未审核","status":0},{"name":"有线未审核","status":0}]
         * dirname : 181005090432_1
         * id : 1538744604662214582
         * name : 默认portal
         * org_id : 0
         * status : 400
         * tplname : 默认portal
         * pages : [{"page_id":"1","page_name":"首页"}]
         * preview : [{"img_url":"../resource/themes/admin/portal/detailspreview/181005090432_1\\pics\\A_main.jpg","page_name":"首页"}]
         */

        public String dirname;
        /**
         * A String, since the sample id has 19 digits and would not fit an int.
         */
        public String id;
        public String name;
        public int org_id;
        public int status;
        public String tplname;
        /**
         * The sample has one AuditOutput per channel, each pairing a label with a numeric status.
         */
        public List<AuditOutput> audit_status;
        public List<PagesOutput> pages;
        public List<PreviewOutput> preview;
        /**
         * 是否可编辑 1:是，0:否
         */
        public int edit_icon_enable;

        /**
         * 是否可删除 1:是，0:否
         */
        public int delete_icon_enable;
        /**
         * 是否可催办 1:撤回,0:催办，2：预览
         */
        public int urgeIconEnable;
        /**
         * 是否有portal_url字段，1：有，0：没有
         */
        public int revokeIconEnable;
        public String portal_url;
        public String template_id;

        public static class AuditOutput {
            /**
             * name : 无线未审核
             * status : 0
             */

            public String name;
            public int status;
        }

        /**
         * A page of the portal. portalProperty below is transient, so default serialization
         * neither reads nor writes it, and it is null on every parsed instance.
         */
        public static class PagesOutput {
            /**
             * page_id : 1
             * page_name : 首页
             */

            public String page_id;
            public String page_name;
            /**
             * 后台无此字段，若设置完属性，手动补充进实体类
             */
            public transient PortalPropertyOutput portalProperty;
        }

        /**
         * Preview image for one page. The sample img_url is a relative path that mixes forward and
         * back slashes, so it is kept as the raw string.
         */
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
