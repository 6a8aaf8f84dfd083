/*
 * Drives SSHToolActivity's console against an SSH server started for each test on a local port,
 * with user admin and password s3cret. setUp types an ssh command into the console and presses
 * Enter, which opens a session with its own output and input fields. The helpers send lines
 * through that input field and wait for the output to end with an expected text. Each test is a
 * strict dialogue in which every send must be followed by an expect before the next, and tearDown
 * stops the server after each test.
 */
package cn.com.garrivik.tool.module.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.tool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ssh.SshHost;

/**
 * The SSH console (SSHToolActivity, its session fragment and SshHelper on JSch) against the stand-in
 * SSH host: a refused password, the right one, a command answered, exit; three refusals end it.
 */
@RunWith(RobolectricTestRunner.class)
public class SSHToolActivityTest {

    private SshHost host;
    private Activity a;

    @Before
    public void setUp() throws Exception {
        // The server is started before the screen so its port is known when the command is typed.
        host = AppLauncher.startSshServer("admin", "s3cret");
        a = Robolectric.buildActivity(SSHToolActivity.class).setup().get();
        EditText console = a.findViewById(R.id.et_console);
        console.setText("garrivik>ssh -p " + host.port() + " admin@127.0.0.1");
        // Enter as a soft keyboard sends it to a multi-line field: key down and up through its connection
        console.requestFocus();
        // The key events go through the field's own input connection, the route a soft keyboard
        // takes, rather than through the activity's key dispatch.
        InputConnection ic = console.onCreateInputConnection(new EditorInfo());
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The password prompt shows the session has opened, so the first send is read as a
        // password.
        expect("admin@127.0.0.1's password: ");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneLogsInAndACommandIsAnswered() {
        send("wrong");
        expect("Permission denied, please try again.\nadmin@127.0.0.1's password: ");
        send("s3cret");
        expect("Connected to 127.0.0.1.\nStand-in SSH host: a plain shell, it runs nothing.\nadmin@stand-in:~$ ");
        send("echo hello");
        expect("admin@stand-in:~$ echo hello\nhello\nadmin@stand-in:~$ ");
        send("exit");
        // exit ends the session with logout and the closed line.
        expect("exit\nlogout\n\nConnection to 127.0.0.1 closed.\n");
        // Afterwards the input field is disabled, so nothing more can be sent.
        assertFalse(a.findViewById(R.id.et_input).isEnabled());
    }

    @Test
    public void threeRefusedPasswordsCloseTheConnection() {
        send("one");
        expect("Permission denied, please try again.\nadmin@127.0.0.1's password: ");
        send("two");
        // The expected ending overlaps the previous one: it is the tail of the first refusal and
        // its prompt, then the second refusal and a new prompt.
        expect("again.\nadmin@127.0.0.1's password: \nPermission denied, please try again.\nadmin@127.0.0.1's password: ");
        send("three");
        // The third refusal ends the connection instead of prompting again.
        expect("Connection to 127.0.0.1 closed.\n");
        // The login greeting must never have appeared.
        assertFalse(output().contains("Connected to"));
    }

    /** The line typed in the session's field, sent as a soft keyboard's Enter sends it (its action). */
    private void send(String line) {
        EditText input = a.findViewById(R.id.et_input);
        input.setText(line);
        // IME_ACTION_SEND fires the field's editor action listener, the same path a keyboard's
        // send key takes.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private String output() {
        return ((TextView) a.findViewById(R.id.tv_output)).getText().toString();
    }

    /** Waits until the console's output ends with this. */
    private void expect(String end) {
        // tv_output is absent until the session opens; the null checks keep the poll and the
        // failure message from throwing on a missing view.
        assertTrue(a.findViewById(R.id.tv_output) == null ? "no session" : output(),
                Steps.until(() -> a.findViewById(R.id.tv_output) != null && output().endsWith(end)));
    }
}
