/*
 * Response model listing the properties of a portal page. Each entry names a property by object
 * and object_name and holds its settings in obj_prop. PortalAddOutput's PagesOutput can hold one
 * of these in its portalProperty field.
 */
package cn.com.garrivik.app.model.api.bean.portal;

import java.util.List;

public class PortalPropertyOutput {

    /**
     * lists : [{"obj_prop":{"ad_cfg_enable":"0","ad_id":"1538737269_7519","ad_name":"默认跑马灯广告","ad_url":"ttt","datatype":"","desc":"","href_enable":"0","img_ad":"no_ad","img_alt":"","img_href":"","img_location":"","info":"","infotype":"1","txt_value":""},"object":"img_ad","object_name":"是否显示广告位"},{"obj_prop":{"ad_cfg_enable":"0","ad_id":"","ad_name":"","ad_url":"","datatype":"","desc":"","href_enable":"0","img_ad":"","img_alt":"","img_href":"","img_location":"","info":"","infotype":"1","txt_value":""},"object":"slide_ad","object_name":"跑马灯广告内容"}]
     */

    public List<ListsOutput> lists;

    public static class ListsOutput {
        /**
         * obj_prop : {"ad_cfg_enable":"0","ad_id":"1538737269_7519","ad_name":"默认跑马灯广告","ad_url":"ttt","datatype":"","desc":"","href_enable":"0","img_ad":"no_ad","img_alt":"","img_href":"","img_location":"","info":"","infotype":"1","txt_value":""}
         * object : img_ad
         * object_name : 是否显示广告位
         */

        public ObjPropOutput obj_prop;
        /**
         * The key that identifies the property; the sample holds two entries with different keys.
         */
        public String object;
        public String object_name;

        /**
         * Every setting is a String, including flags such as ad_cfg_enable and href_enable, so
         * they must be compared as strings such as "0", not as ints.
         */
        public static class ObjPropOutput {
            /**
             * ad_cfg_enable : 0
             * ad_id : 1538737269_7519
             * ad_name : 默认跑马灯广告
             * ad_url : ttt
             * datatype :
             * desc :
             * href_enable : 0
             * img_ad : no_ad
             * img_alt :
             * img_href :
             * img_location :
             * info :
             * infotype : 1
             * txt_value :
             */

            public String ad_cfg_enable;
            public String ad_id;
            public String ad_name;
            public String ad_url;
            public String datatype;
            public String desc;
            public String href_enable;
            public String img_ad;
            public String img_alt;
            public String img_href;
            public String img_location;
            /**
             * datatype, desc, info, infotype and txt_value have the same names as the fields of
             * PortalPropertyChoiceInput.ObjPropInput.
             */
            public String info;
            public String infotype;
            public String txt_value;
        }
    }
}
