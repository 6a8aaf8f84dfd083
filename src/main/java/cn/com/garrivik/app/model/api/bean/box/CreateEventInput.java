/*
 * Carries an event's title, description and box id as public fields, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.box;

public class CreateEventInput {

    public String title;
    public String description;
    public String box_id;

}
