/*
 * Connection states WsManager uses to gate connecting and disconnecting.
 */
package cn.com.garrivik.app.common.websocket;

public enum WsStatus {
    CONNECT_SUCCESS,//连接成功
    CONNECT_FAIL,//连接失败
    CONNECTING,//连接中
}
