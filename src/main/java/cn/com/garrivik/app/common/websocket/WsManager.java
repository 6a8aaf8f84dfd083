package cn.com.garrivik.app.common.websocket;

import android.text.TextUtils;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.config.EventCode;
import cn.com.garrivik.app.model.api.bean.user.AuthWebSocketInput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.VerbInfoEntity;
import cn.com.garrivik.app.model.db.helper.DbVerbInfoHelper;
import cn.yw.library.event.EventUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.LogUtil;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WsManager {
    private final String TAG = getClass().getSimpleName();
    private static WsManager mInstance;
    /**
     * Reply sent for every ping frame; the trailing newline is part of the text that goes out.
     */
    private static final String VERB_ANSWER = "{\"type\":\"pong\"}\n";
    private static final String VERB_RECEIVE = "{\"type\":\"ping\"}";
    private WebSocket ws;
    private WsListener mListener;
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * Passed to setFrameQueueSize, which caps how many outgoing frames may wait in the socket's
     * send queue.
     */
    private static final int FRAME_QUEUE_SIZE = 5;
    /**
     * Starts null, which connected() treats the same as CONNECT_FAIL, so the first call always
     * tries to connect.
     */
    private WsStatus mStatus;
    private String wsUrl;

    private WsManager() {

    }

    /**
     * Lazily creates the single instance with a double null check, so only the first caller inside
     * the class lock constructs it.
     */
    public static WsManager getInstance() {
        if (mInstance == null) {
            synchronized (WsManager.class) {
                if (mInstance == null) {
                    mInstance = new WsManager();
                }
            }
        }
        return mInstance;
    }

    public void connected() {
        // Returns early while a connection is open or being opened, so repeated calls from the
        // retry paths do not stack sockets.
        if (mStatus == WsStatus.CONNECT_SUCCESS || mStatus == WsStatus.CONNECTING) {
            return;
        }
        try {
            wsUrl = UrlUtil.getOnlyIp();
            // With an empty host no socket is created and the status stays as it was, so a later
            // call tries again.
            if (!TextUtils.isEmpty(wsUrl)) {
                // the host alone (getOnlyIp strips the scheme and the port), then the push port
                wsUrl = "ws://" + wsUrl + ":12121";
                // connectAsynchronously returns at once and reports the outcome only through the
                // listener callbacks; each attempt replaces mListener with a new WsListener.
                ws = new WebSocketFactory().createSocket(wsUrl, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)
                        .setMissingCloseFrameAllowed(true)
                        .addListener(mListener = new WsListener())
                        .connectAsynchronously();
                setStatus(WsStatus.CONNECTING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a push message into a new unread VerbInfoEntity stamped with the local save time;
     * when msg is null the five msg columns keep the entity's defaults.
     */
    private void insert2Db(WsReceiveBean wsReceiveBean) {
        if (wsReceiveBean != null) {
            VerbInfoEntity verbInfoEntity = new VerbInfoEntity();
            verbInfoEntity.type = wsReceiveBean.type;
            verbInfoEntity.obj = wsReceiveBean.obj;
            verbInfoEntity.event = wsReceiveBean.event;
            verbInfoEntity.to = wsReceiveBean.to;
            verbInfoEntity.time = wsReceiveBean.time;
            verbInfoEntity.ws_client_id = wsReceiveBean.ws_client_id;
            verbInfoEntity.isRead = false;
            verbInfoEntity.saveTime = System.currentTimeMillis();
            if (wsReceiveBean.msg != null) {
                verbInfoEntity.msgIp = wsReceiveBean.msg.ip;
                verbInfoEntity.msgMac = wsReceiveBean.msg.mac;
                verbInfoEntity.msgType = wsReceiveBean.msg.type;
                verbInfoEntity.msgStatus = wsReceiveBean.msg.status;
                verbInfoEntity.msgInfo = wsReceiveBean.msg.info;
            }
            DbVerbInfoHelper.getInstance().insert(verbInfoEntity);
        }
    }

    /**
     * Sends the ws_client_id taken from the bind frame, together with the app key, to
     * UserService.authWebSocket so the server can tie this socket to the account; both outcomes
     * are only logged.
     */
    private void authWebSocket(String ws_client_id) {
        AuthWebSocketInput authWebSocketInput = new AuthWebSocketInput();
        authWebSocketInput.appkey = "YOUR_APP_KEY";
        authWebSocketInput.ws_client_id = ws_client_id;
        Observable<String> observable = RetrofitHelper.tokenCreate(UserService.class).authWebSocket(authWebSocketInput);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.observable(observable).subscriber(new ProgressSubscriber<String>() {

            @Override
            protected void onSucceed(String retData) {
                LogUtil.i("帐号与推送服务绑定成功");
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String message, Throwable error) {
                super.onFailed(httpCode, retCode, message, error);
                LogUtil.i("帐号与推送服务绑定失败");
            }
        });
    }

    /**
     * Callbacks arrive on the socket library's own threads, not the main thread.
     */
    class WsListener extends WebSocketAdapter {
        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);
            // If the result is null, or its type matches none of the four cases below, the frame
            // is dropped without a reply.
            WsReceiveBean wsReceiveBean = GsonUtil.fromJson(text, WsReceiveBean.class);
            if (wsReceiveBean != null) {
                if ("ping".equals(wsReceiveBean.type)) {
                    websocket.sendText(VERB_ANSWER);
                } else if ("push".equals(wsReceiveBean.type)) {
                    LogUtil.i("收到一条push消息 push:" + text);
                    // The row is written before the event goes out under RECEIVE_ONE_VERB.
                    insert2Db(wsReceiveBean);
                    EventUtil.post(EventCode.RECEIVE_ONE_VERB, wsReceiveBean);
                } else if ("bind".equals(wsReceiveBean.type)) {
                    authWebSocket(wsReceiveBean.ws_client_id);
                } else if ("logout".equals(wsReceiveBean.type)) {
                    EventUtil.post(EventCode.SERVER_KICK_OUT, null);
                }
            }
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            LogUtil.i("连接成功");
            // Runs connected() again two seconds later on the main thread; while the status is
            // CONNECTING or CONNECT_SUCCESS that call returns at once.
            Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    connected();
                }
            });
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            LogUtil.i("连接错误");
            // Marking CONNECT_FAIL first is what lets the delayed connected() pass its early
            // return and build a new socket.
            setStatus(WsStatus.CONNECT_FAIL);
            Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    connected();
                }
            });
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            LogUtil.i("断开连接");
            setStatus(WsStatus.CONNECT_FAIL);
            // Only closes started by the server reconnect, and they do so at once on this callback
            // thread; a close started through disconnect() leaves the socket down.
            if (closedByServer) {
                connected();
            }
        }
    }

    private void setStatus(WsStatus status) {
        mStatus = status;
    }

    private WsStatus getStatus() {
        return mStatus;
    }

    public void disconnect() {
        // A socket in CONNECT_FAIL or never started is left alone; after a disconnect the status
        // changes only through onDisconnected.
        if (ws != null && (mStatus == WsStatus.CONNECT_SUCCESS || mStatus == WsStatus.CONNECTING)) {
            ws.disconnect();
        }
    }
}
