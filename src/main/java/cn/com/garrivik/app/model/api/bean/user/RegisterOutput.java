/*
 * Declares no fields, so an instance carries no data.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class RegisterOutput {
}
