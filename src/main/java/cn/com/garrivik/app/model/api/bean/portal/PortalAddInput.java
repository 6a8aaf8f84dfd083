/*
 * Request body for adding a portal, pairing a template id with a display name.
 */
package cn.com.garrivik.app.model.api.bean.portal;

public class PortalAddInput {
    public String template_id;
    public String name;
}
