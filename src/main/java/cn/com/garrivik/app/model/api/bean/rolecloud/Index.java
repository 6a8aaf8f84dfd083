/*
 * Two plain ints, base_right and offset, nested in ControlCloudInfoOutput's index field.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

public class Index {
    public int base_right;
    public int offset;
}
