/*
 * Clients bind and get the instance through LocalBinder, then call connectWebSocket or
 * disconnectWebSocket. Both only delegate to the WsManager singleton, so the service holds no
 * connection state of its own.
 */
package cn.com.garrivik.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.com.garrivik.app.common.websocket.WsManager;
import cn.yw.library.utils.LogUtil;

/**
 * 推送长连接服务。由WebSocketServiceManager绑定，连接本身由WsManager维持（断线自动重连）。
 */
public class WebSocketService extends Service {

    private final IBinder binder = new LocalBinder();

    /**
     * 绑定者通过它拿到服务实例。
     */
    public class LocalBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 建立推送长连接。WsManager按当前服务器地址自己拼出推送地址，url只用于日志。
     *
     * @param url 调用方给出的推送地址
     */
    public void connectWebSocket(String url) {
        LogUtil.i("WebSocketService connect " + url);
        WsManager.getInstance().connected();
    }

    /**
     * 断开推送长连接。
     */
    public void disconnectWebSocket() {
        WsManager.getInstance().disconnect();
    }

    @Override
    public void onDestroy() {
        // Disconnecting here keeps the connection from outliving the service.
        disconnectWebSocket();
        super.onDestroy();
    }
}
