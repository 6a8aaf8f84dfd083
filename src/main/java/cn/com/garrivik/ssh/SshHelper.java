/*
 * Runs one password-only SSH shell per bindService on its own thread and turns its life cycle into
 * SshCallBack events. connect builds a TerminalBridge over a Typed buffer. JSch then logs in, and
 * PasswordPrompt asks the screen for the password through the bridge's promptHelper. After login
 * the shell opens, early typed bytes go into it, the bridge is published and readOutput loops
 * until the stream ends. The connection thread, the screen and disconnect all share sshCallBack,
 * bridge, session and closed, and closed decides whether the final onDisConnected is sent.
 */
package cn.com.garrivik.ssh;

import android.content.Context;

import cn.yw.library.utils.LogUtil;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

import org.connectbot.service.TerminalBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 设备命令行连接. Opens an SSH shell on hostName:port as userName (JSch, password log in) and
 * reports through SshCallBack:
 * <ol>
 * <li>needInputPsw asks for the password when the host wants it; it is answered with
 * bridge.promptHelper.setResponse;</li>
 * <li>a refused password gives onConnectPswError, then a new needInputPsw, at most MAX_TRIES;</li>
 * <li>after login (onConnected) everything the host sends is passed on as chunks to onOutput, and
 * text sent with TerminalBridge.injectString goes to the shell;</li>
 * <li>a failed connect, refused logins or the host closing give onDisConnected.</li>
 * </ol>
 */
public class SshHelper {

    /**
     * Used both as the JSch session timeout and as the shell channel connect timeout: 10 000 ms.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Counts password prompts. With 3, the fourth prompt, after the third refusal, ends the login.
     */
    private static final int MAX_TRIES = 3;

    private volatile SshCallBack sshCallBack;
    private volatile TerminalBridge bridge;
    private volatile Session session;
    /**
     * Set by disconnect or by connect's own finally. When disconnect sets it first, the finally
     * sends no onDisConnected.
     */
    private volatile boolean closed;
    /**
     * Kept so disconnect can interrupt a connection thread that is waiting for a password.
     */
    private Thread thread;

    public void setSshCallBack(SshCallBack sshCallBack) {
        this.sshCallBack = sshCallBack;
    }

    /**
     * Starts connecting to the host of sshBean on a background thread.
     */
    public void bindService(Context context, final SshBean sshBean) {
        // Reset so that the finally of this new session can report its end with onDisConnected.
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
        // Only the callback is cleared and the connection stays open. Every caller copies
        // sshCallBack into a local before the null check, so a clear that happens at the same time
        // never leads to a call on null.
        sshCallBack = null;
    }

    /**
     * Closes the connection once the text already sent is written; no onDisConnected follows.
     */
    public void disconnect() {
        // Set before anything else, so the password prompt and connect's finally both treat this
        // close as asked for.
        closed = true;
        final Session s = session;
        TerminalBridge b = bridge;
        // From here on getRequestedBridge returns null.
        bridge = null;
        if (b != null) {
            // After login, closing the session is handed to the bridge's dispatchDisconnect as a
            // Runnable. Before login, the session is closed directly if JSch has already created
            // it.
            b.dispatchDisconnect(closer(s));
        } else if (s != null) {
            s.disconnect();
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
        TerminalBridge b = null;
        Session s = null;
        try {
            // 输入在 shell 通道打开后直接写入（通道在登录后才打开），断开前已发出的文字都已送达
            Typed typed = new Typed();
            // The bridge writes typed text into Typed, which holds it until the shell's output
            // stream is attached after login.
            b = new TerminalBridge(typed);
            s = new JSch().getSession(sshBean.userName, sshBean.hostName, sshBean.port);
            // Published before connecting, so a disconnect during login can already reach the
            // session.
            session = s;
            s.setConfig("StrictHostKeyChecking", "no");
            // Limits JSch to password authentication, so PasswordPrompt is the only way in.
            s.setConfig("PreferredAuthentications", "password");
            s.setUserInfo(new PasswordPrompt(b));
            // Blocks through the whole login, including each wait in promptPassword. A prompt that
            // returns false makes JSch give up the login with an exception.
            s.connect(CONNECT_TIMEOUT);
            ChannelShell shell = (ChannelShell) s.openChannel("shell");
            // The input stream is taken before shell.connect, the usual JSch order, so output sent
            // as the channel opens is not lost.
            BufferedReader in = new BufferedReader(new InputStreamReader(shell.getInputStream(), StandardCharsets.UTF_8));
            shell.connect(CONNECT_TIMEOUT);
            // Writes everything typed during login into the shell; later writes go straight
            // through.
            typed.open(shell.getOutputStream());
            // The bridge is published only once the shell can take input.
            bridge = b;
            SshCallBack cb = sshCallBack;
            if (cb != null) cb.onConnected(b);
            // Blocks until the host closes the stream or the session is closed, then falls through
            // to finally.
            readOutput(b, in);
        } catch (IOException | JSchException | RuntimeException e) {
            // disconnect() while JSch still connects ends its connect with a RuntimeException
            LogUtil.i("ssh closed: " + e);
        } finally {
            // Runs on every exit: normal end of stream, exception or disconnect.
            bridge = null;
            // Closes the session the same way disconnect does: through the bridge when one was
            // built, otherwise directly.
            if (b != null) b.dispatchDisconnect(closer(s)); else if (s != null) s.disconnect();
            // If closed is still false here, the end was not asked for (connect failed, login was
            // refused or the host closed), so onDisConnected is sent exactly once.
            if (!closed) {
                closed = true;
                SshCallBack cb = sshCallBack;
                if (cb != null) cb.onDisConnected();
            }
        }
    }

    /**
     * JSch asks for the password here each time the host wants one: the first time, and again
     * after a refusal; the answer comes from the screen through the bridge's promptHelper.
     */
    private class PasswordPrompt implements UserInfo {
        private final TerminalBridge b;
        /**
         * Handed to JSch through getPassword after promptPassword returns true.
         */
        private String password;
        /**
         * Number of prompts so far, including the current one.
         */
        private int tries;

        PasswordPrompt(TerminalBridge b) {
            this.b = b;
        }

        @Override
        public boolean promptPassword(String message) {
            SshCallBack cb = sshCallBack;
            // 再次询问说明上次的密码被拒绝
            if (tries++ > 0 && cb != null) cb.onConnectPswError(b);
            // Returning false makes JSch stop the login. With MAX_TRIES at 3, the fourth prompt
            // returns here with tries at 4.
            if (closed || tries > MAX_TRIES) return false;
            b.promptHelper.clearResponse();
            // Read again because unbindService may have cleared the callback during
            // onConnectPswError.
            cb = sshCallBack;
            if (cb != null) cb.needInputPsw(b);
            try {
                // Blocks the connection thread until the screen answers or disconnect interrupts
                // it.
                password = b.promptHelper.requestStringPrompt(null, "Password");
                return true;
            } catch (InterruptedException e) {
                return false;
            }
        }

        @Override
        public String getPassword() {
            return password;
        }

        @Override
        public String getPassphrase() {
            // No key login, so there is never a passphrase.
            return null;
        }

        @Override
        public boolean promptPassphrase(String message) {
            return false;
        }

        @Override
        public boolean promptYesNo(String message) {
            // Declines every yes/no question JSch asks.
            return false;
        }

        @Override
        public void showMessage(String message) {
        }
    }

    /**
     * Passes on what the host sends, one chunk per burst: reading goes on while more text is
     * already waiting, so a command's whole answer usually arrives in one onOutput.
     */
    private void readOutput(TerminalBridge b, BufferedReader in) throws IOException {
        // Reads up to 4096 chars at a time; a chunk is also capped at 64 KiB.
        char[] buf = new char[4096];
        StringBuilder chunk = new StringBuilder();
        int n;
        while ((n = in.read(buf)) != -1) {
            chunk.append(buf, 0, n);
            // ready() false means nothing more is buffered, so the burst is over and the chunk is
            // delivered. The 65 536-char cap flushes long steady output. For example, 10 000 chars
            // that are all buffered are read as 4096, 4096 and 1808 and delivered as one chunk.
            if (!in.ready() || chunk.length() > 64 * 1024) {
                SshCallBack cb = sshCallBack;
                if (cb != null) cb.onOutput(b, chunk.toString());
                // The builder is reused and emptied after each delivery.
                chunk.setLength(0);
            }
        }
    }

    /**
     * What is typed: kept until the shell channel is open, then written to it (JSch sends it as it is
     * written, so it is on its way before a disconnect that follows).
     */
    private static class Typed extends OutputStream {
        /**
         * Holds the bytes typed before the shell is open.
         */
        private final java.io.ByteArrayOutputStream early = new java.io.ByteArrayOutputStream();
        private OutputStream to;

        /**
         * Synchronized with write, so no byte can slip in between draining early and switching to
         * the shell, and typing order is kept.
         */
        synchronized void open(OutputStream shell) throws IOException {
            to = shell;
            early.writeTo(to);
            to.flush();
        }

        @Override
        public void write(int c) throws IOException {
            // Single bytes go through the array write, so both paths share one lock and one
            // switch.
            write(new byte[]{(byte) c}, 0, 1);
        }

        @Override
        public synchronized void write(byte[] bytes, int off, int len) throws IOException {
            if (to == null) early.write(bytes, off, len); else to.write(bytes, off, len);
        }

        @Override
        public synchronized void flush() throws IOException {
            // Before open there is nothing to flush; the early bytes are sent by open.
            if (to != null) to.flush();
        }
    }

    /**
     * Captures the session at call time. When JSch never created one, s is null and the Runnable
     * does nothing.
     */
    private static Runnable closer(final Session s) {
        return new Runnable() {
            @Override
            public void run() {
                if (s != null) s.disconnect();
            }
        };
    }
}
