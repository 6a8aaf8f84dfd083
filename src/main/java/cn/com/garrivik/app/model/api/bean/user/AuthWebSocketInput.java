/*
 * Pairs an appkey with a websocket client id, both as strings.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class AuthWebSocketInput {
    public String appkey;
    public String ws_client_id;
}
