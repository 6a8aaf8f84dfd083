/*
 * Takes a device online over its SSH console. It pings the console host, opens a session, lets the
 * user pick network settings on another screen, then scripts console commands one at a time and
 * reboots the device. A single onLineState field drives the sequence. onOutput inspects each chunk
 * of terminal output, looks for the echo of the last command followed by a fresh prompt, and on a
 * match sends the next command and advances the state. The chosen settings come back as an event
 * bus event, which starts the sequence with show ip. After the reboot, pingHelper probes the host
 * until it answers, SSH reconnects, and the device pings out to confirm it can reach the internet.
 */
package cn.com.garrivik.app.module.device.control;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.module.device.bean.VsmNetSettingBean;
import cn.com.garrivik.app.module.device.config.OnLineState;
import cn.com.garrivik.ssh.SshBean;
import cn.com.garrivik.ssh.SshCallBack;
import cn.com.garrivik.ssh.SshHelper;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.PingHelper;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import java.util.concurrent.TimeUnit;

import org.connectbot.service.TerminalBridge;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VsmOnlineSecondActivity extends BaseAppActivity {

    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.bt_nextStep)
    Button btNextStep;

    private String vsmMac;//VSM 的MAC地址
    private String actionShowIp = "show ip";//查询IP 命令
    private String actionReboot = "reboot";//设置完IP 重启设备命令

    private String actionSave = "save config";//保存配置命令
    private String actionShowServer = "show controlserver";//查看服务器
    private static final String PING_HOST = "www.baidu.com";
    private String actionPing = "ping " + PING_HOST;//ping 百度

    private static final String NEW_LINE_RETURN = "\r\n";//回车
    private static final String NEW_LINE_ACTION = "\n";//回车
    /**
     * Header row of the show ip table, trailing CRLF included, matched character for character.
     * Chunks without it are ignored in SHOW_IP_FIRST and SET_NET_CHECK, so only a chunk holding
     * the table is parsed.
     */
    private static final String SHOW_IP_FIRST_LINE = "Interface         IP/Netmask                     Control   Type      Admin     WanIp Weight\r\n";//ip第一行
    private String actionDeleteIp;//删除ip
    private String actionSaveSever;//设置控制服务器

    /**
     * Embeds the same host as PING_HOST, so changing one without the other means REBOOT_PING never
     * matches a result.
     */
    private static final String PING_RESULT_LINE = "--- www.baidu.com ping statistics ---";//ping 结果行

    private String actionSetIp;//设置设备上网 IP

    /**
     * Prompt text captured from the first show ip echo. Every success check appends it after the
     * echoed command, so a check only passes when the device printed nothing between the command
     * and its next prompt.
     */
    private String consolePrefix;//模拟终端前缀

    private SshHelper sshHelper;
    /**
     * VSM 命令行地址的设置（host:port），默认 192.192.100.1:22
     */
    public static final String CONSOLE_ADDRESS_KEY = "vsm_console_address_key";
    /**
     * Read once when the activity is created, in host:port form. init and bindSsh take the host
     * from before the colon, and bindSsh parses the port after it, so a stored value without a
     * colon fails with an index exception in bindSsh.
     */
    private String consoleAddress = SPHelper.getStringData(CONSOLE_ADDRESS_KEY, "192.192.100.1:22");
    /**
     * 设备的控制服务器地址的设置，默认 172.16.20.80
     */
    public static final String CONTROL_SERVER_KEY = "vsm_control_server_key";
    /**
     * Built in init and shared by startPing and startRebootPing, each of which replaces its
     * listener before pinging.
     */
    private PingHelper pingHelper;

    /**
     * Current step of the online sequence. Both onOutput and the posted runnables read and change
     * it.
     */
    private OnLineState onLineState = OnLineState.NONE;

    private VsmNetSettingBean vsmNetSettingBean; //上网网络配置
    /**
     * Set only by the dialog's positive button, so onDismiss can tell a chosen setting apart from
     * any other way of closing the dialog.
     */
    private boolean isSelect;
    /**
     * Pending one-shot delay before the next reboot ping. Kept so it can be cancelled on restart
     * or destroy.
     */
    private Subscription subscription;

    /**
     * Both colors are resolved on the first setTextHint call and then cached; zero means not yet
     * resolved.
     */
    private int textErrorColor; //错误颜色
    private int textRightColor; //正确颜色

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    /**
     * Touches tvHint, so it has to run on the main thread. This is why the SSH callbacks post
     * their calls to the content view.
     */
    private void setTextHint(String string, boolean isRight) {
        if (textErrorColor == 0) {
            textErrorColor = Color.parseColor("#fe0103");
        }
        if (textRightColor == 0) {
            textRightColor = getResources().getColor(R.color.colorAccentGarrivik);
        }
        if (isRight) {
            tvHint.setTextColor(textRightColor);
        } else {
            tvHint.setTextColor(textErrorColor);
        }
        tvHint.setText(string);
    }

    @Override
    protected void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only an event with code 200 whose payload is a VsmNetSettingBean starts configuring; any
        // other event gets only the base class handling.
        if (eventBean.eventCode == 200) {
            if (eventBean.obj != null) {
                if (eventBean.obj instanceof VsmNetSettingBean) {
                    VsmNetSettingBean vsmNetSettingBean = (VsmNetSettingBean) eventBean.obj;
                    setVsmNetInfo(vsmNetSettingBean);
                }
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Assumes extras is non-null; a missing key leaves vsmMac null.
        vsmMac = extras.getString("vsm_mac");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_vsm_online_second;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View contentView) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, "VSM上线", 1);
        // Probes only the host part of the console address, three packets per run.
        pingHelper = new PingHelper.Builder().count(3).host(consoleAddress.split(":")[0]).build();
    }


    /**
     * Builds a new SshHelper on every call, so the first connection and the reconnect after reboot
     * each get a fresh session and callback. UI changes from these callbacks are posted so they
     * run on the main thread.
     */
    private void bindSsh() {
        sshHelper = new SshHelper();
        sshHelper.setSshCallBack(new SshCallBack() {
            @Override
            public void onConnected(TerminalBridge bridge) {
                LogUtil.i("onConnected");
                getContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        setTextHint("设备已连接", true);
                    }
                });
            }

            @Override
            public void onConnectPswError(TerminalBridge bridge) {
                LogUtil.i("onConnectPswError");
            }

            @Override
            public void needInputPsw(TerminalBridge bridge) {
                //重启后重新连接同样需要登录
                LogUtil.i("needInputPsw");
                // The password prompt is answered inside the callback, so the login after a reboot
                // needs no user input.
                bridge.promptHelper.setResponse("YOUR_DEVICE_PASSWORD");
            }

            @Override
            public void onDisConnected() {
                // During REBOOT the session is dropped on purpose, and the failure path after the
                // device's ping also sets REBOOT before disconnecting. In both cases the drop
                // shows no error here.
                if (onLineState != OnLineState.REBOOT) {
                    LogUtil.i("onDisConnected");
                    getContentView().post(new Runnable() {
                        @Override
                        public void run() {
                            // Going back to NONE lets the retry click start again from the first
                            // ping, and later brings up the settings dialog again at the welcome
                            // banner.
                            onLineState = OnLineState.NONE;
                            setTextHint("设备断开连接", false);
                            btNextStep.setEnabled(true);
                            btNextStep.setText("重试");
                        }
                    });
                }
            }

            @Override
            public void onOutput(TerminalBridge bridge, String outputLine) {
                LogUtil.i("outputLine:" + outputLine);
                // The state blocks below run in order on the same chunk, so a state set by one
                // block is tested again by later blocks. For example, SHOW_IP_FIRST with no
                // address calls doSetVsmNetInfo, which sets SET_NET. The SET_NET block then sees
                // the show ip chunk, which does not contain actionSetIp, so nothing more happens
                // until the command's echo arrives.
                if (outputLine != null) {
                    //从 show ip 的回显中解析终端前缀
                    if (TextUtils.isEmpty(consolePrefix)) {
                        if (outputLine.contains(actionShowIp)) {//先show ip ,如果设备已经配置IP 不能再做配置IP 只能做删除操作
                            int outputIndex = outputLine.indexOf("Garrivik@");
                            if (outputIndex != -1) {
                                // Keeps the text from the prompt marker to the end of the chunk.
                                // The marker sits after the echoed command, so what follows is the
                                // prompt.
                                consolePrefix = outputLine.substring(outputIndex, outputLine.length());
                                if (consolePrefix.contains("\r\n")) {
                                    // Only the text up to the first newline is kept, so the prefix
                                    // is just the prompt itself. For example "Garrivik@vsm>
                                    // \r\nInterface..." becomes "Garrivik@vsm> ", without the
                                    // trailing CR.
                                    consolePrefix = consolePrefix.split(NEW_LINE_RETURN)[0];
                                }
                                LogUtil.i("consolePrefix:" + consolePrefix);
                            }
                        }
                    }
                    //第一步,查询IP 如果已经有IP 先删除,再配置IP
                    if (onLineState == OnLineState.SHOW_IP_FIRST) {
                        if (!outputLine.contains(SHOW_IP_FIRST_LINE)) {
                            // This return also skips the later blocks, including the welcome
                            // banner check, for this chunk.
                            return;
                        }
                        String[] outputLines = outputLine.split(NEW_LINE_RETURN);
                        String netIp = null;
                        String netMask = null;
                        for (String line : outputLines) {
                            if (line.startsWith("Slot/Port 0/1")) {
                                String[] values = line.split("\\s+");
                                if (values.length > 2) {
                                    String netInfo = values[2];
                                    String[] netInfos = netInfo.split("/");
                                    if (netInfos.length > 1) {
                                        netIp = netInfos[0];
                                        netMask = netInfos[1];
                                    }
                                }
                                // Stops at the first 0/1 row even if its address column had no
                                // slash, which leaves both values null.
                                break;
                            }
                        }
                        // An empty or unparsable address column counts as no address, and the flow
                        // goes straight to setting one.
                        if (TextUtils.isEmpty(netIp) || TextUtils.isEmpty(netMask)) {
                            //没有IP,直接设置
                            doSetVsmNetInfo(bridge);
                        } else {//删除旧IP state :DELETE_IP
                            // Deletes with the exact address and mask just read. The command is
                            // kept in a field so the DELETE_IP block can find its echo in later
                            // chunks.
                            actionDeleteIp = "delete ip " + netIp + " " + netMask;
                            onLineState = OnLineState.DELETE_IP;
                            bridge.injectString(actionDeleteIp + NEW_LINE_ACTION);
                        }

                    }
                    //删除IP state: DELETE_IP
                    if (onLineState == OnLineState.DELETE_IP) {
                        // Success means the command's echo is followed directly by a new prompt.
                        // If the device printed anything in between, only a log line is written
                        // and the state stays DELETE_IP.
                        if (outputLine.contains(actionDeleteIp + NEW_LINE_RETURN + consolePrefix)) {
                            LogUtil.i("删除IP成功:" + outputLine);
                            //直接删除,再设置  SET_NET
                            doSetVsmNetInfo(bridge);
                        } else if (outputLine.contains(actionDeleteIp)) {
                            LogUtil.i("删除IP失败:" + outputLine);
                        }
                    }
                    //设置网络信息 state:SET_NET
                    if (onLineState == OnLineState.SET_NET) {
                        // Same echo-then-prompt test as the delete step. On failure the state
                        // stays SET_NET and only a log line is written.
                        if (outputLine.contains(actionSetIp + NEW_LINE_RETURN + consolePrefix)) {
                            LogUtil.i("设置IP成功:" + outputLine);
                            //保存 state:SET_IP_SAVE
                            onLineState = OnLineState.SET_IP_SAVE;
                            // Saving first means the new address is stored before show ip re-reads
                            // it.
                            bridge.injectString(actionSave + NEW_LINE_ACTION);
                        } else if (outputLine.contains(actionSetIp)) {
                            LogUtil.i("设置IP失败:" + outputLine);
                        }
                    }
                    //保存IP配置,成功后查询IP检查  state:SET_IP_SAVE
                    if (onLineState == OnLineState.SET_IP_SAVE) {
                        if (outputLine.contains(actionSave + NEW_LINE_RETURN + consolePrefix)) {
                            LogUtil.i("保存IP成功:" + outputLine);
                            //查询IP检查 state:SET_NET_CHECK
                            onLineState = OnLineState.SET_NET_CHECK;
                            // show ip is sent again, and its table is checked against the
                            // requested settings in SET_NET_CHECK.
                            bridge.injectString(actionShowIp + NEW_LINE_ACTION);
                        } else if (outputLine.contains(actionSave)) {
                            LogUtil.i("保存IP失败:" + outputLine);
                        }
                    }
                    //检查网络是否设置成功,成功的话设置CONROLSERVER
                    if (onLineState == OnLineState.SET_NET_CHECK) {
                        // Same gate and parse as SHOW_IP_FIRST, this time reading back the address
                        // the device now reports.
                        if (!outputLine.contains(SHOW_IP_FIRST_LINE)) {
                            return;
                        }
                        String[] outputLines = outputLine.split(NEW_LINE_RETURN);
                        String netIp = null;
                        String netMask = null;
                        for (String line : outputLines) {
                            if (line.startsWith("Slot/Port 0/1")) {
                                String[] values = line.split("\\s+");
                                if (values.length > 2) {
                                    String netInfo = values[2];
                                    String[] netInfos = netInfo.split("/");
                                    if (netInfos.length > 1) {
                                        netIp = netInfos[0];
                                        netMask = netInfos[1];
                                    }
                                }
                                break;
                            }
                        }

                        // Without the chosen settings there is nothing to compare against, so the
                        // chunk is dropped.
                        if (vsmNetSettingBean == null) {
                            return;
                        }
                        boolean isSuucess = false;
                        if (vsmNetSettingBean.type == 3) {
                            String showIpStringFormat = "add ip 0/1 %s %s control on admin on wan_ip off";
                            String ipString = String.format(showIpStringFormat, netIp, netMask);
                            if (ipString.equals(actionSetIp)) {
                                isSuucess = true;
                            }
                        } else if (vsmNetSettingBean.type == 2) {
                            if (!TextUtils.isEmpty(netIp) && !TextUtils.isEmpty(netMask)) {
                                isSuucess = true;
                            }
                        } else if (vsmNetSettingBean.type == 1) {
                            isSuucess = true;
                        }
                        if (isSuucess) {
                            LogUtil.i("设置IP 检查成功");
                            //设置控制服务器 state:SET_CONTROL_SERVER
                            onLineState = OnLineState.SET_CONTROL_SERVER;
                            // Control server address is read from preferences at this point, with
                            // a default if it is not set.
                            actionSaveSever = "set controlserver " + SPHelper.getStringData(CONTROL_SERVER_KEY, "172.16.20.80");
                            bridge.injectString(actionSaveSever + NEW_LINE_ACTION);
                        } else if (outputLine.contains(actionShowIp)) {
                            LogUtil.i("设置IP 检查失败");
                        }
                    }
                    //检测Sever配置成功,保存设置  SET_CONTROL_SAVE
                    if (onLineState == OnLineState.SET_CONTROL_SERVER) {
                        // Same echo-then-prompt test as the IP steps. On success the config is
                        // saved before show controlserver reads it back.
                        if (outputLine.contains(actionSaveSever + NEW_LINE_RETURN + consolePrefix)) {
                            LogUtil.i("设置Server成功:" + outputLine);
                            //保存 state:SET_CONTROL_SAVE
                            onLineState = OnLineState.SET_CONTROL_SAVE;
                            bridge.injectString(actionSave + NEW_LINE_ACTION);
                        } else if (outputLine.contains(actionSaveSever)) {
                            LogUtil.i("设置Server失败:" + outputLine);
                        }
                    }
                    //检测Sever保存 SET_CONTROL_CHECK
                    if (onLineState == OnLineState.SET_CONTROL_SAVE) {
                        // The state becomes SET_CONTROL_CHECK before show controlserver goes out,
                        // so the block below can see that command's echo.
                        if (outputLine.contains(actionSave + NEW_LINE_RETURN + consolePrefix)) {
                            LogUtil.i("保存Server成功:" + outputLine);
                            onLineState = OnLineState.SET_CONTROL_CHECK;
                            bridge.injectString(actionShowServer + NEW_LINE_ACTION);
                        } else if (outputLine.contains(actionSave)) {
                            LogUtil.i("保存Server失败:" + outputLine);
                        }
                    }
                    //检测Sever配置成功,重启设备 REBOOT ---
                    if (onLineState == OnLineState.SET_CONTROL_CHECK) {
                        LogUtil.i("检查SEVER:" + outputLine);
                        // Only the command echo and a following prompt are checked here, not the
                        // server address in the output.
                        if (outputLine.contains(actionShowServer + NEW_LINE_RETURN + consolePrefix)) {
                            LogUtil.i("检查Server成功:" + outputLine);
                            // Posted because setTextHint and startReboot touch the views.
                            getContentView().post(new Runnable() {
                                @Override
                                public void run() {
                                    setTextHint("网口信息设置成功", true);
                                    startReboot(bridge);
                                }
                            });
                        } else if (outputLine.contains(actionSave)) {
                            LogUtil.i("检查Server失败:" + outputLine);
                        }
                    }

                    //重启提示 REBOOT ---
                    if (onLineState == OnLineState.REBOOT) {
                        // The device asks for confirmation before shutting down. After the answer
                        // the session is dropped on purpose, and the REBOOT guard in onDisConnected
                        // keeps that drop from being reported as an error.
                        if (outputLine.contains("Are you sure you want to shutdown this system [n]?")) {
                            onLineState = OnLineState.REBOOT;
                            bridge.injectString("yes" + NEW_LINE_ACTION);
                            //断开连接,延迟后开始ping设备
                            sshHelper.unbindService(getActivity());
                            sshHelper.disconnect();
                            // Probing starts 11 seconds after the answer. startPingTimer adds one
                            // more second, so the first probe goes out about 12 seconds after yes
                            // is sent.
                            getContentView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startPingTimer();
                                }
                            }, 11 * 1000);
                        }
                    }


                    //判断重启之后ping 状态  PING_RESULT
                    if (onLineState == OnLineState.REBOOT_PING) {
                        // The summary is read between the two markers. For example, "3 packets
                        // transmitted, 2 packets received, 33% packet loss" yields "2", so
                        // pkgsReceive is 2 and the device counts as online. Text that does not
                        // parse leaves the count at 0, which takes the failure path.
                        if (outputLine.contains(PING_RESULT_LINE)) {
                            String PKGS_TRANSMITTED = "packets transmitted, ";
                            String PKGS_RECEIVE = " packets received,";
                            int outReceIndex = outputLine.indexOf(PKGS_TRANSMITTED);
                            int outIndex = outputLine.indexOf(PKGS_RECEIVE);
                            int pkgsReceive = 0;
                            if (outReceIndex != -1 && outIndex != -1) {
                                //packets transmitted, 2 packets received, 0% packet loss
                                String packageReceive = outputLine.substring(outReceIndex + PKGS_TRANSMITTED.length(), outIndex);
                                try {
                                    pkgsReceive = Integer.parseInt(packageReceive);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if (pkgsReceive > 0) {
                                    getContentView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onLineState = OnLineState.SUCCEED;
                                            setTextHint("设备已上线", false);
                                            btNextStep.setText("完成");
                                        }
                                    });
                                } else {
                                    getContentView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setTextHint("网络不通,请检查后重试", false);
                                            btNextStep.setText("重试");
                                            btNextStep.setEnabled(true);
                                            onLineState = OnLineState.REBOOT;
                                            sshHelper.unbindService(getActivity());
                                            sshHelper.disconnect();
                                        }
                                    });
                                }
                                LogUtil.i("packageReceive:" + packageReceive);
                            }
                        }
                    }

                    // Runs for every chunk that was not returned from above. The banner means a
                    // fresh login.
                    if (outputLine.contains("Welcome Garrivik Remote Console")) {
                        //连接成功
                        if (outputLine.endsWith("Press return for console:")) {
                            // In NONE this is the first connection and the user is asked for
                            // settings. In REBOOT the device is back up and pings out. Any other
                            // state ignores the banner.
                            if (onLineState == OnLineState.NONE) {
                                //设置网络
                                showNetSelectDialog();
                            } else if (onLineState == OnLineState.REBOOT) {
                                onLineState = OnLineState.REBOOT_PING;
                                bridge.injectString(actionPing + NEW_LINE_ACTION);
                            }
                        }
                    }
                }
            }
        });
        // Host and port come from consoleAddress, and the login user is fixed. bindService starts
        // the session whose events reach the callback above.
        SshBean sshBean = new SshBean();
        sshBean.hostName = consoleAddress.split(":")[0];
        sshBean.port = Integer.parseInt(consoleAddress.split(":")[1]);
        sshBean.userName = "admin";
        sshHelper.bindService(this, sshBean);
    }

    /**
     * The state is set before reboot is sent, so the REBOOT block in onOutput handles the
     * confirmation prompt the device prints next.
     */
    private void startReboot(TerminalBridge bridge) {
        setTextHint("正在重启设备..", true);

        onLineState = OnLineState.REBOOT;
        bridge.injectString(actionReboot + NEW_LINE_ACTION);
    }

    private void stopPingTimer() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Cancels any pending delay first so at most one is pending. It fires once after one second
     * and runs startRebootPing on the main thread.
     */
    private void startPingTimer() {
        stopPingTimer();
        subscription = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                startRebootPing();
            }
        });
    }

    /**
     * onError reschedules through startPingTimer, so probing repeats until the device answers. The
     * success flag lives in each new listener, so one run of three packets binds SSH only once,
     * even if several replies succeed.
     */
    private void startRebootPing() {
        pingHelper.setOnPingListener(new PingHelper.OnPingListener() {
            boolean success;

            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(String succeedStr) {
                if (!success) {
                    success = true;
                    setTextHint("设备已重启,正在连接", true);
                    sshConnected();
                }
            }

            @Override
            public void onError(String errorStr) {
                startPingTimer();
            }

            @Override
            public void onStop() {
            }
        });
        pingHelper.startPing();
    }

    /**
     * The command is chosen by type: 3 sends a static address, 2 dhclient and 1 pppoe. It is kept
     * in actionSetIp so the SET_NET and SET_NET_CHECK steps can match against it.
     */
    private void doSetVsmNetInfo(TerminalBridge bridge) {
        if (vsmNetSettingBean != null) {
            if (vsmNetSettingBean.type == 3) {
                // The static form asks for no netmask, so the typed address takes 255.255.255.0.
                actionSetIp = "add ip 0/1 " + vsmNetSettingBean.ip + " 255.255.255.0 control on admin on wan_ip off";
            } else if (vsmNetSettingBean.type == 2) {
                actionSetIp = "set dhclient 0/1 on control on admin on weight 1";
            } else if (vsmNetSettingBean.type == 1) {
                // Name and password go into the command separated by single spaces, with no
                // quoting.
                actionSetIp = "set pppoe 0/1 " + vsmNetSettingBean.name + " " + vsmNetSettingBean.psw + " control on admin on weight 1";
            }
            // The state is set before the command is sent, so its echo is matched in the SET_NET
            // block.
            onLineState = OnLineState.SET_NET;
            bridge.injectString(actionSetIp + NEW_LINE_ACTION);
            // Posted because this method is called from onOutput.
            getContentView().post(new Runnable() {
                @Override
                public void run() {
                    setTextHint("正在设置网口信息", true);

                }
            });

        }
    }

    @Override
    public void loadNetData() {

    }

    @OnClick(R.id.bt_nextStep)
    public void onViewClicked() {
        // Only NONE and REBOOT start a new attempt. The button is disabled until an error or
        // disconnect enables it again, so one attempt runs at a time.
        if (onLineState == OnLineState.NONE || onLineState == OnLineState.REBOOT) {
            btNextStep.setEnabled(false);
            startPing();
        }
    }

    /**
     * Checks once that the console host is reachable, then opens SSH. Unlike startRebootPing, an
     * error here does not retry; it waits for the user.
     */
    private void startPing() {
        setTextHint("正在连接..", true);
        pingHelper.setOnPingListener(new PingHelper.OnPingListener() {
            private boolean success;

            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(String succeedStr) {
                // Guards against several successful replies in one three-packet run, each of which
                // would open another SSH session.
                if (!success) {
                    success = true;
                    sshConnected();
                }
            }

            @Override
            public void onError(String errorStr) {
                setTextHint("设备连接失败,请检查是否连接正确wifi信号", false);
                btNextStep.setEnabled(true);
                btNextStep.setText("重试");
                //首次连接前尚未创建 sshHelper
                if (sshHelper != null) {
                    sshHelper.unbindService(getActivity());
                    sshHelper.disconnect();
                }
            }

            @Override
            public void onStop() {

            }
        });
        pingHelper.startPing();
    }

    private void showNetSelectDialog() {
        // Reset on each showing, so any close other than the positive button ends the session.
        // That triggers onDisConnected in NONE state, which offers a retry.
        isSelect = false;
        TextDialog.newInstance("提示", "已连接上设备,请配置设备上网信息?").onDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isSelect) {
                    sshHelper.unbindService(getActivity());
                    sshHelper.disconnect();
                }
            }
        }).onPositive(new DialogSingleButtonCallBack() {
            @Override
            public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                isSelect = true;
                // The chosen settings are expected back as the event handled in onEventMainThread,
                // while the SSH session stays open.
                readyGo(VsmSettingActivity.class);
            }
        }).show(getSupportFragmentManager());
    }


    private void sshConnected() {
        LogUtil.i("开始ssh 连接.");
        bindSsh();
    }

    /**
     * The settings are stored only when a live bridge exists; otherwise the event is dropped. The
     * state is set to SHOW_IP_FIRST, so the next show ip table decides between deleting an old
     * address and setting the new one.
     */
    private void setVsmNetInfo(VsmNetSettingBean vsmNetSettingBean) {
        if (vsmNetSettingBean != null) {
            TerminalBridge bridge = sshHelper.getRequestedBridge();
            if (bridge != null) {
                this.vsmNetSettingBean = vsmNetSettingBean;
                //开始检测IP属性
                bridge.injectString(actionShowIp + NEW_LINE_ACTION);
                onLineState = OnLineState.SHOW_IP_FIRST;
            }
        }
    }

    /**
     * Cancels any pending reboot probe and closes the session, so no callback acts on the
     * destroyed activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPingTimer();
        if (sshHelper != null) {
            sshHelper.unbindService(this);
            sshHelper.disconnect();
        }
    }
}
