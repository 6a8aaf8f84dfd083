/*
 * Keeps one process-wide binding to WebSocketService and reports binding changes to a single
 * callback. start stores the context, callback and URL and binds; onServiceConnected then opens
 * the WebSocket on that URL and calls serviceBind. stop, or an unexpected disconnect, closes the
 * socket, calls serviceUnbind and clears all stored state so start can be called again.
 */
package cn.com.garrivik.app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class WebSocketServiceManager {

    private WebSocketService mService = null;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile WebSocketServiceManager instance = null;
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast holds only when the service returns its LocalBinder, which means it runs in
            // this process.
            WebSocketService.LocalBinder binder = (WebSocketService.LocalBinder) service;
            mService = binder.getService();
            mService.connectWebSocket(wsUrl);
            callback.serviceBind(mService);
        }

        // The system calls this when the service's process is lost, not on unbindService.
        public void onServiceDisconnected(ComponentName className) {
            if (mService != null) {
                mService.disconnectWebSocket();
            }

            if (callback != null) {
                callback.serviceUnbind();
            }

            mService = null;
            callback = null;
            applicationContext = null;
            wsUrl = null;
        }
    };

    WebSocketServiceManagerCallback callback = null;
    private Context applicationContext = null;
    private String wsUrl = null;

    private WebSocketServiceManager() {
    }

    public static WebSocketServiceManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketServiceManager.class) {
                if (instance == null) {
                    instance = new WebSocketServiceManager();
                }
            }
        }
        return instance;
    }

    public void start(Context applicationContext, WebSocketServiceManagerCallback callback, String url) throws NoSuchMethodException {

        // Leftover state means a binding is active or still pending, so a second start is refused
        // until stop or a disconnect clears it.
        if (this.applicationContext != null || this.callback != null || mService != null) {
            throw new NoSuchMethodException("Service has bound");
        }
        if (null == applicationContext) {
            throw new NullPointerException("Application content required");
        }
        if (null == callback) {
            throw new NullPointerException("WebSocketServiceManager callback required");
        }
        wsUrl = url;
        this.applicationContext = applicationContext;
        this.callback = callback;
        Intent intent = new Intent(applicationContext, WebSocketService.class);
        applicationContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void stop() {
        // Before onServiceConnected runs, mService is null and stop does nothing, leaving the
        // stored state in place so start still refuses.
        if (mService != null) {
            mService.disconnectWebSocket();

            applicationContext.unbindService(mConnection);
            // unbindService does not trigger onServiceDisconnected, so the callback is told here.
            callback.serviceUnbind();

            mService = null;
            callback = null;
            applicationContext = null;
            wsUrl = null;
        }
    }

    public interface WebSocketServiceManagerCallback {
        void serviceBind(WebSocketService mService);

        void serviceUnbind();
    }
}
