/*
 * Stand-in for ConnectBot's org.connectbot.service.TerminalBridge (the ConnectBot SSH library is not
 * served here): the text typed into one session (SshHelper's JSch shell), with only the members called.
 */
package org.connectbot.service;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The open session to a host: what the user types goes out with injectString, in order, on the
 * bridge's own writer thread (so the UI thread never does network work).
 */
public class TerminalBridge {

    public final PromptHelper promptHelper = new PromptHelper();

    private final OutputStream out;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public TerminalBridge(OutputStream out) {
        this.out = out;
    }

    /**
     * Sends text to the host as typed, e.g. "show ip\n"; ignored once the bridge is closed.
     */
    public void injectString(final String string) {
        if (string == null || writer.isShutdown()) return;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    out.write(string.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    // 连接已断开，由读取线程报告
                }
            }
        });
    }

    /**
     * Runs close after the text already queued has been sent, then stops the writer.
     */
    public void dispatchDisconnect(Runnable close) {
        // Takes the closing work as a Runnable here; ConnectBot's dispatchDisconnect takes a
        // boolean and closes its own transport.
        if (writer.isShutdown()) return;
        writer.execute(close);
        writer.shutdown();
    }
}
