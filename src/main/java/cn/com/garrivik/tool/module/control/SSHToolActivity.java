/*
 * Emulates a small command shell inside one EditText, which starts with the prompt garrivik>. The
 * key listener stops that prompt being deleted and runs the text after the last prompt when Enter
 * is pressed. help and a bare ssh print usage, and exit closes the activity. A well-formed ssh
 * command hides the console and swaps an SSHToolFragment holding the user, host and port into
 * frame_content. Any other input just gets a fresh prompt.
 */
package cn.com.garrivik.tool.module.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.common.base.BaseToolActivity;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.IPUtils;

public class SSHToolActivity extends BaseToolActivity {

    private EditText etConsole;
    /**
     * Also the marker used to find where the current command starts, so typed text containing it
     * moves that start.
     */
    private static final String PREFIX = "garrivik>";
    private static final String SSH_HELP = "\r\nusage: ssh [options] user@hostname [-p port]\r\n\r\n";
    private static final String HELP = "\r\nAvailable commands:\r\nssh: ssh client.\r\nhelp: Prints this.\r\nexit: Close this shell.\r\n\r\n";
    private static final String command_help = "help";
    private static final String command_exit = "exit";


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ssh_tool;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View v) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(SSHToolActivity.this, toolbar, getString(R.string.ssh_tool), 1);
        etConsole = findViewById(R.id.et_console);
        etConsole.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {//删除键
                    // Delete is swallowed only when the whole text ends with the prompt, which
                    // protects the last prompt; otherwise the key passes through.
                    if (etConsole.getText().toString().endsWith(PREFIX)) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // A true result means the caller should add a line break and prompt. False
                    // means the handler already wrote its own output and prompt, closed the
                    // activity, switched to the fragment, or found an empty command. Enter is
                    // consumed either way, so no newline is typed into the field.
                    boolean enter = handleClickEnter();//点击回车
                    if (enter) {
                        etConsole.append("\r\n" + PREFIX);
                    }
                    return true;
                }

                return false;
            }
        });

        etConsole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int length = etConsole.getText().toString().length();
                etConsole.setSelection(length);//将光标移至文字末尾
            }
        });

        // Starting with the prompt gives handleClickEnter a prompt to find, and the cursor placed
        // after it makes typing land at the end.
        etConsole.setText(PREFIX);
        etConsole.setSelection(PREFIX.length());
    }

    private boolean handleClickEnter() {
        // Trimming drops trailing spaces and line breaks, so "help " still matches help.
        String s = etConsole.getText().toString().trim();
        int lastPrefix = s.lastIndexOf(PREFIX);//寻找最后一个前缀位置
        if (lastPrefix == -1) {//没有找到前缀
            // With no prompt in the text there is no command to read, so the caller just adds a
            // new prompt.
            return true;
        }
        // Only the text after the last PREFIX counts as the command; e.g.
        // "garrivik>help\r\ngarrivik>exit" gives "exit".
        String command = s.substring(PREFIX.length() + lastPrefix, s.length());//获取实际上输入的指令
        // A bare prompt returns false with nothing appended, so Enter on an empty line does
        // nothing.
        if (TextUtils.isEmpty(command)) return false;
        if (command.equals(command_help)) {//指令为help
            etConsole.append(HELP);
            etConsole.append(PREFIX);
            return false;
        }
        if (command.equals(command_exit)) {
            finish();
            return false;
        }
        if (command.equals("ssh")) {
            etConsole.append(SSH_HELP);
            etConsole.append(PREFIX);
            return false;
        }
        // Words such as "sshx" also start with ssh; they match neither pattern below and end in
        // the fallback prompt.
        if (command.startsWith("ssh")) {
            // Splitting on a single space means a double space yields an empty token, e.g. "ssh
            // u@h" has three tokens and matches neither form.
            String[] splits = command.split(" ");
            if (splits.length == 2 && splits[0].equals("ssh") && splits[1].contains("@")) {// ssh user@host
                // Exactly two parts are needed. "u@h@x" gives three, and "u@" gives one because
                // trailing empty parts are dropped. "@h" gives an empty user, which the check
                // below rejects.
                String[] s1 = splits[1].split("@");
                if (s1.length == 2) {
                    String userName = s1[0];
                    String hostName = s1[1];
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(hostName) && IPUtils.isValidIp(hostName)) {
                        int port = 22;
                        replace2Fragment(userName, hostName, port);
                        return false;
                    }
                }
            } else if (splits.length == 4 && splits[0].equals("ssh") && splits[1].equals("-p") && splits[3].contains("@")) {// ssh -p port user@host
                // -1 remains when the port text is not a number, so the range check rejects it;
                // "ssh -p 2222 u@h" gives 2222, "ssh -p abc u@h" gives -1.
                int port = -1;
                try {
                    port = Integer.parseInt(splits[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The range is inclusive, so 0 and 65535 both pass.
                if (port >= 0 && port <= 65535) {
                    String[] s1 = splits[3].split("@");
                    if (s1.length == 2) {
                        String userName = s1[0];
                        String hostName = s1[1];
                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(hostName) && IPUtils.isValidIp(hostName)) {
                            replace2Fragment(userName, hostName, port);
                            return false;
                        }
                    }
                }
            }
        }
        // Every unrecognised command and every ssh form that failed a check land here, giving a
        // new prompt with no error text.
        return true;
    }


    private void replace2Fragment(String userName, String hostName, int port) {
        // The console is hidden and nothing here shows it again, so the fragment becomes the only
        // interface.
        etConsole.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        // The fragment receives user, host and port under exactly these keys.
        bundle.putString("userName", userName);
        bundle.putString("hostName", hostName);
        bundle.putInt("port", port);
        SSHToolFragment sshToolFragment = new SSHToolFragment();
        sshToolFragment.setArguments(bundle);
        // commitNow performs the replacement before returning, so the fragment is attached by the
        // time handleClickEnter returns false.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, sshToolFragment).commitNow();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }


}
