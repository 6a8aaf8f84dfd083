/*
 * Response model listing a portal's pages, each as a page id and page name, both Strings.
 */
package cn.com.garrivik.app.model.api.bean.portal;

import java.util.List;

public class PortalModuleOutput {

    /**
     * lists : [{"page_id":"1","page_name":"首页"}]
     */

    public List<ListsOutput> lists;

    public static class ListsOutput {
        /**
         * page_id : 1
         * page_name : 首页
         */

        public String page_id;
        public String page_name;
    }
}
