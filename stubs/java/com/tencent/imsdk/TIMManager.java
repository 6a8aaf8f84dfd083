// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the IM SDK. Login succeeds locally; while logged in, the custom messages the IM server
 * holds for the account are fetched from it (the system property "tim.server" gives its address;
 * without it there is no IM server) and reach the listeners on the main thread through
 * onNewMessages.
 */
public class TIMManager {
    /** The IM server's address, as the host gives it. */
    public static final String SERVER_PROPERTY = "tim.server";
    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;
    /** Counts logins and logouts: a receiver runs for its own login only. */
    private volatile int session;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            callBack.onError(6017, "invalid identifier or user sig");
        } else {
            loginUser = identifier;
            final int mine = ++session;
            Thread receiver = new Thread(() -> receive(identifier, mine), "tim-receiver");
            receiver.setDaemon(true);
            receiver.start();
            callBack.onSuccess();
        }
    }

    public void logout(TIMCallBack callBack) {
        if (loginUser == null) {
            callBack.onError(6014, "not logged in");
        } else {
            loginUser = null;
            session++;
            callBack.onSuccess();
        }
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands received messages to the listeners while logged in, stopping at the first that
     * consumes them.
     */
    public void onNewMessages(List<TIMMessage> msgs) {
        if (loginUser == null) return;
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) break;
        }
    }

    /** Fetches the account's new messages about once a second while it stays logged in. */
    private void receive(String identifier, int mine) {
        Handler main = new Handler(Looper.getMainLooper());
        while (mine == session) {
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null) {
                try {
                    final List<TIMMessage> msgs = fetch(server, identifier);
                    if (!msgs.isEmpty()) {
                        main.post(() -> onNewMessages(msgs));
                    }
                } catch (Exception e) {
                    // the server is not reachable now: try again
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Each message the server answers as one custom element: its data as JSON bytes, its desc. */
    private static List<TIMMessage> fetch(String server, String identifier) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/tim/v1/users/" + identifier + "/messages").openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        List<TIMMessage> msgs = new ArrayList<>();
        JsonElement data = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject().get("data");
        for (JsonElement e : data == null || !data.isJsonArray() ? new com.google.gson.JsonArray() : data.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            String sender = m.has("sender") && !m.get("sender").isJsonNull() ? m.get("sender").getAsString() : "admin";
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(m.get("data").toString().getBytes(StandardCharsets.UTF_8));
            elem.setDesc(m.has("desc") && !m.get("desc").isJsonNull() ? m.get("desc").getAsString() : null);
            TIMMessage msg = new TIMMessage(sender, new TIMConversation());
            msg.addElement(elem);
            msgs.add(msg);
        }
        return msgs;
    }
}
