/*
 * Carries a single string id for a created event, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.box;

public class CreateEventOutput {

    public String id;

}
