/*
 * Declares no fields, so every instance is an empty object.
 */
package cn.com.garrivik.app.model.api.bean.portal;

public class PortalConfigCreateInput {
}
