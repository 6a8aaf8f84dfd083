/*
 * Holds a list of device token strings and nothing else.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class LoginTokenOutput {
    public List<String> devicetoken;
}
