/*
 * Drives an ssh console through SshHelper. init creates the helper, registers a callback and binds
 * the service with the session details. Every callback posts its work to the root view so it runs
 * on the UI thread. The callbacks keep the current TerminalBridge in bridge, which sendLine needs,
 * and switch the input between password and command mode. The input is disabled while connecting,
 * after a password is sent and after a disconnect, and setPasswordMode re-enables it. onDestroy
 * unbinds the service and disconnects.
 */
package cn.com.garrivik.tool.module.control;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.garrivik.ssh.SshBean;
import cn.com.garrivik.ssh.SshCallBack;
import cn.com.garrivik.ssh.SshHelper;
import cn.com.garrivik.tool.R;
import cn.yw.library.base.BaseFragment;

import org.connectbot.service.TerminalBridge;

/**
 * The console of one ssh session started from SSHToolActivity (arguments userName, hostName,
 * port): the host's output scrolls above, a line typed below is sent on Enter; while the host asks
 * for the password the line is masked and answers the prompt instead.
 */
public class SSHToolFragment extends BaseFragment {

    private TextView tvOutput;
    private ScrollView scrollOutput;
    private EditText etInput;

    private String userName;
    private String hostName;
    /**
     * Used when the arguments carry no port.
     */
    private int port = 22;
    private SshHelper sshHelper;
    private TerminalBridge bridge;
    /**
     * True while the host waits for a password; it decides where sendLine delivers the typed text.
     */
    private boolean askPassword;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ssh_tool;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        userName = bundle.getString("userName");
        hostName = bundle.getString("hostName");
        // Falls back to 22 when the bundle has no port entry.
        port = bundle.getInt("port", 22);
    }

    @Override
    protected void findView(View view) {
        tvOutput = (TextView) view.findViewById(R.id.tv_output);
        scrollOutput = (ScrollView) view.findViewById(R.id.scroll_output);
        etInput = (EditText) view.findViewById(R.id.et_input);
    }

    @Override
    protected void init() {
        // Typing stays blocked until a callback supplies a bridge and calls setPasswordMode.
        etInput.setEnabled(false);
        append("Connecting to " + hostName + " port " + port + "...\n");
        sshHelper = new SshHelper();
        sshHelper.setSshCallBack(new SshCallBack() {
            @Override
            public void onConnected(final TerminalBridge b) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The bridge is stored before input is enabled, so sendLine finds it on
                        // the first Enter.
                        bridge = b;
                        setPasswordMode(false);
                        append("Connected to " + hostName + ".\n");
                    }
                });
            }

            @Override
            public void onConnectPswError(TerminalBridge b) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Only prints the message; it does not re-enable the input.
                        append("Permission denied, please try again.\n");
                    }
                });
            }

            @Override
            public void needInputPsw(final TerminalBridge b) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        bridge = b;
                        setPasswordMode(true);
                        append(userName + "@" + hostName + "'s password: ");
                    }
                });
            }

            @Override
            public void onDisConnected() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing bridge makes sendLine ignore any later input.
                        bridge = null;
                        etInput.setEnabled(false);
                        append("\nConnection to " + hostName + " closed.\n");
                    }
                });
            }

            @Override
            public void onOutput(TerminalBridge b, final String outputLine) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Carriage returns are dropped so CRLF line ends from the host show as
                        // plain newlines.
                        append(outputLine.replace("\r", ""));
                    }
                });
            }
        });
        // These session details are what bindService passes on to the helper.
        SshBean sshBean = new SshBean();
        sshBean.userName = userName;
        sshBean.hostName = hostName;
        sshBean.port = port;
        sshHelper.bindService(getActivity(), sshBean);
    }

    @Override
    protected void setListener() {
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME Send or Done action, or a hardware Enter on key down only, so
                // one press sends once. Returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    sendLine();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The typed line answers the password prompt (echoed as a new line only) or goes to the host
     * with "\n".
     */
    private void sendLine() {
        // Nothing is sent before a callback has supplied a bridge, or after a disconnect.
        if (bridge == null) return;
        String line = etInput.getText().toString();
        etInput.setText("");
        if (askPassword) {
            // Returns the field to plain text for the next command; the enable done inside
            // setPasswordMode is undone on the next line.
            setPasswordMode(false);
            etInput.setEnabled(false); // 等待主机应答
            // The password itself is never appended to the output, only a line break after the
            // prompt.
            append("\n");
            bridge.promptHelper.setResponse(line);
        } else {
            // Commands get a trailing newline, as pressing Enter in a terminal would add.
            bridge.injectString(line + "\n");
        }
    }

    private void setPasswordMode(boolean password) {
        askPassword = password;
        // Every mode switch re-enables the input; this is how a connect or a password prompt
        // unlocks typing.
        etInput.setEnabled(true);
        // Password mode masks the text; command mode turns off suggestions so the keyboard does
        // not alter commands.
        etInput.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etInput.requestFocus();
    }

    private void append(String text) {
        tvOutput.append(text);
        // The scroll is posted so it runs after the TextView has laid out the appended text;
        // scrolling at once could stop short of the new end.
        scrollOutput.post(new Runnable() {
            @Override
            public void run() {
                scrollOutput.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void post(Runnable runnable) {
        // Callbacks that arrive after the view is gone are dropped.
        if (getRootView() != null) getRootView().post(runnable);
    }

    @Override
    public void loadNetData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the service first, then ends the session.
        sshHelper.unbindService(getActivity());
        sshHelper.disconnect();
    }
}
