package cn.com.garrivik.ssh;

import org.connectbot.service.TerminalBridge;

/**
 * Events of an SshHelper session; all are called on the connection thread.
 */
public interface SshCallBack {
    /**
     * Logged in; commands can be sent with bridge.injectString.
     */
    void onConnected(TerminalBridge bridge);

    /**
     * The host refused the password; needInputPsw follows while tries are left.
     */
    void onConnectPswError(TerminalBridge bridge);

    /**
     * The host wants the password: answer with bridge.promptHelper.setResponse(password).
     */
    void needInputPsw(TerminalBridge bridge);

    /**
     * The connection could not be made or was closed by the host.
     */
    void onDisConnected();

    /**
     * Text the host sent, as one chunk (it may hold several "\r\n" separated lines).
     */
    void onOutput(TerminalBridge bridge, String outputLine);
}
