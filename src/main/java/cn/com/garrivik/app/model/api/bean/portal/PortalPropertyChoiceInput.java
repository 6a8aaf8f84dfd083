/*
 * Request body for setting one portal property. Unlike PortalPropertyTextInput's, its obj_prop
 * also carries an info field.
 */
package cn.com.garrivik.app.model.api.bean.portal;

public class PortalPropertyChoiceInput {

    /**
     * module : 2
     * obj_prop : {"datatype":"1","desc":"无线设备免认证跳转页面URL","info":"[{\"obj_key\":'sign_url1',\"obj_key_desc\":\"免认证访问URL1\",\"obj_value\":\"1111\",\"newline\":1},{\"obj_key\":\"sign_url2\",\"obj_key_desc\":\"免认证访问URL2\",\"obj_value\":\"2222\",\"newline\":1},{\"obj_key\":\"sign_url3\",\"obj_key_desc\":\"免认证访问URL3\",\"obj_value\":\"3333\",\"newline\":0},{\"obj_key\":\"sign_url4\",\"obj_key_desc\":\"免认证访问URL4\",\"obj_value\":\"4xxx\",\"newline\":1}]","infotype":"2","txt_value":"www.baidu.com"}
     * object : sign_url
     */

    public String module;
    public ObjPropInput obj_prop;
    /**
     * module and object are both Strings, even where the sample module is a number.
     */
    public String object;

    public static class ObjPropInput {
        /**
         * datatype : 1
         * desc : 无线设备免认证跳转页面URL
         * info : [{"obj_key":'sign_url1',"obj_key_desc":"免认证访问URL1","obj_value":"1111","newline":1},{"obj_key":"sign_url2","obj_key_desc":"免认证访问URL2","obj_value":"2222","newline":1},{"obj_key":"sign_url3","obj_key_desc":"免认证访问URL3","obj_value":"3333","newline":0},{"obj_key":"sign_url4","obj_key_desc":"免认证访问URL4","obj_value":"4xxx","newline":1}]
         * infotype : 2
         * txt_value : www.baidu.com
         */

        public String datatype;
        public String desc;
        /**
         * A single String holding a JSON array as text. The array must be encoded to a string
         * before it is set, and it is serialized as a quoted string, not a nested array.
         */
        public String info;
        public String infotype;
        public String txt_value;
    }
}
