/*
 * Request body for setting one text portal property, identified by module and object.
 */
package cn.com.garrivik.app.model.api.bean.portal;

public class PortalPropertyTextInput {

    /**
     * module : 1
     * obj_prop : {"datatype":"1","desc":"tab1名称","infotype":"2","txt_value":"12"}
     * object : tab1_name
     */

    public String module;
    public ObjPropInput obj_prop;
    public String object;

    /**
     * Like PortalPropertyChoiceInput.ObjPropInput but without info, so only the single txt_value
     * is carried.
     */
    public static class ObjPropInput {
        /**
         * datatype : 1
         * desc : tab1名称
         * infotype : 2
         * txt_value : 12
         */

        public String datatype;
        public String desc;
        public String infotype;
        public String txt_value;
    }
}
