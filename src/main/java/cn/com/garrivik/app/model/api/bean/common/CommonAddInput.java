/*
 * Carries only a name and a description as public fields.
 */
package cn.com.garrivik.app.model.api.bean.common;

public class CommonAddInput {

    public String name;
    public String description;//描述
}
