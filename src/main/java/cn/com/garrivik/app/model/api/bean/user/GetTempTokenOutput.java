/*
 * Holds one checkcode string and has no other fields.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class GetTempTokenOutput {
    public String checkcode;
}
