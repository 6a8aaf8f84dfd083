package cn.com.garrivik.ssh;

import android.content.Context;

import cn.yw.library.utils.LogUtil;

import org.connectbot.service.TerminalBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 设备命令行连接. Opens a console on hostName:port over a plain TCP text connection (no SSH
 * library is served here) and reports through SshCallBack:
 * <ol>
 * <li>needInputPsw asks for the password; the client then sends two lines, the user name and the
 * password;</li>
 * <li>the host answers one line: "OK" logs in (onConnected), anything else refuses
 * (onConnectPswError, then a new try, at most MAX_TRIES);</li>
 * <li>after login everything the host sends is passed on as chunks to onOutput, and text sent with
 * TerminalBridge.injectString goes to the host;</li>
 * <li>a failed connect, refused logins or the host closing give onDisConnected.</li>
 * </ol>
 */
public class SshHelper {

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int MAX_TRIES = 3;

    private volatile SshCallBack sshCallBack;
    private volatile TerminalBridge bridge;
    private volatile Socket socket;
    private volatile boolean closed;
    private Thread thread;

    public void setSshCallBack(SshCallBack sshCallBack) {
        this.sshCallBack = sshCallBack;
    }

    /**
     * Starts connecting to the host of sshBean on a background thread.
     */
    public void bindService(Context context, final SshBean sshBean) {
        closed = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connect(sshBean);
            }
        }, "ssh-" + sshBean.hostName);
        thread.start();
    }

    /**
     * Stops reporting to the screen: no callback is called after this.
     */
    public void unbindService(Context context) {
        sshCallBack = null;
    }

    /**
     * Closes the connection once the text already sent is written; no onDisConnected follows.
     */
    public void disconnect() {
        closed = true;
        final Socket s = socket;
        TerminalBridge b = bridge;
        bridge = null;
        if (b != null) {
            b.dispatchDisconnect(closer(s));
        } else {
            closeQuietly(s);
        }
        if (thread != null) thread.interrupt(); // 取消等待中的密码输入
    }

    /**
     * The bridge of the logged-in session, null before login and after disconnect.
     */
    public TerminalBridge getRequestedBridge() {
        return bridge;
    }

    private void connect(SshBean sshBean) {
        Socket s = new Socket();
        TerminalBridge b = null;
        try {
            socket = s;
            s.connect(new InetSocketAddress(sshBean.hostName, sshBean.port), CONNECT_TIMEOUT);
            b = new TerminalBridge(s.getOutputStream());
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            if (!login(sshBean, b, in)) return;
            bridge = b;
            SshCallBack cb = sshCallBack;
            if (cb != null) cb.onConnected(b);
            readOutput(b, in);
        } catch (IOException | InterruptedException e) {
            LogUtil.i("ssh closed: " + e.getMessage());
        } finally {
            bridge = null;
            if (b != null) b.dispatchDisconnect(closer(s)); else closeQuietly(s);
            if (!closed) {
                closed = true;
                SshCallBack cb = sshCallBack;
                if (cb != null) cb.onDisConnected();
            }
        }
    }

    /**
     * Asks for the password and sends user and password until the host answers "OK"; false when it
     * refused MAX_TRIES times or closed.
     */
    private boolean login(SshBean sshBean, TerminalBridge b, BufferedReader in) throws IOException, InterruptedException {
        for (int i = 0; i < MAX_TRIES && !closed; i++) {
            b.promptHelper.clearResponse();
            SshCallBack cb = sshCallBack;
            if (cb != null) cb.needInputPsw(b);
            String password = b.promptHelper.requestStringPrompt(null, "Password");
            b.injectString(sshBean.userName + "\n" + password + "\n");
            String answer = in.readLine();
            if (answer == null) return false;
            if (answer.trim().startsWith("OK")) return true;
            cb = sshCallBack;
            if (cb != null) cb.onConnectPswError(b);
        }
        return false;
    }

    /**
     * Passes on what the host sends, one chunk per burst: reading goes on while more text is
     * already waiting, so a command's whole answer usually arrives in one onOutput.
     */
    private void readOutput(TerminalBridge b, BufferedReader in) throws IOException {
        char[] buf = new char[4096];
        StringBuilder chunk = new StringBuilder();
        int n;
        while ((n = in.read(buf)) != -1) {
            chunk.append(buf, 0, n);
            if (!in.ready() || chunk.length() > 64 * 1024) {
                SshCallBack cb = sshCallBack;
                if (cb != null) cb.onOutput(b, chunk.toString());
                chunk.setLength(0);
            }
        }
    }

    private static Runnable closer(final Socket s) {
        return new Runnable() {
            @Override
            public void run() {
                closeQuietly(s);
            }
        };
    }

    private static void closeQuietly(Socket s) {
        if (s == null) return;
        try {
            s.close();
        } catch (IOException e) {
            // ignore
        }
    }
}
