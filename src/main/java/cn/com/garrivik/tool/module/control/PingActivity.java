/*
 * Runs the platform ping command against an address the user types or picks from a grid of saved,
 * labelled addresses, and streams each output line into a scrolling text area. A click on the ping
 * button starts NetPing: its onPreExecute resets the UI and sets flag, its doInBackground builds
 * the command from stored settings and calls startPing, and its onPostExecute clears flag.
 * startPing reads the process output on the background thread and passes each line to handler as a
 * message, so all text changes happen on the main thread. Labels are loaded and saved through
 * iLabelModel. The last typed address is saved in onDestroy and restored in init.
 */
package cn.com.garrivik.tool.module.control;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.tool.common.base.BaseToolActivity;
import cn.com.garrivik.tool.model.model.ILabelModel;
import cn.com.garrivik.tool.model.model.ILabelModelImpl;
import cn.com.garrivik.tool.model.model.LabelEntity;
import cn.com.garrivik.tool.module.adapter.PingItemAdapter;
import cn.com.garrivik.tool.widget.LoadButton;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.DNSUtils;
import cn.yw.library.utils.IPUtils;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.widget.ClearEditText;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PingActivity extends BaseToolActivity {

    @BindView(R.id.client_msg_info) ClearEditText etAddress;
    @BindView(R.id.ap_role_layout) LoadButton btPing;
    @BindView(R.id.client_content_info) RecyclerView recyclerPing;
    @BindView(R.id.client_role_info) TextView tvContent;
    @BindView(R.id.client_role) ScrollView scrollContent;//scroll为了保证输出内容时总显示最新内容
    @BindView(cn.com.garrivik.tool.R.id.dsa) FrameLayout frameContent;//输出内容显示区域
    @BindView(R.id.client_content) View viewDivider;//分割线

    /**
     * Built in initRecycler over addressList and null until then, which is why dispatchTouchEvent
     * checks it.
     */
    private PingItemAdapter pingItemAdapter;
    private MaterialDialog inputDialog;
    private ILabelModel iLabelModel;
    /**
     * Dialog views, looked up once when showInputDialog first builds inputDialog and reused each
     * time the dialog is shown again.
     */
    ClearEditText etDialogAddress;
    ClearEditText etDialogLabel;
    TextView tvDialogCancel;
    TextView tvDialogConfirm;
    /**
     * Set from the trimmed input on each click, just before the task starts, and read by
     * doInBackground to build the command.
     */
    String ip;
    /**
     * Packet-loss and average-delay strings parsed from ping's summary lines; startPing resets
     * both to empty at the start of each run.
     */
    String lost = "";
    String delay = "";
    /**
     * Shared across runs, so a new run's onPreExecute destroys any process still held from an
     * earlier one, and startPing destroys it again when reading ends.
     */
    private Process process;
    /**
     * True while a run's output should be shown. It is set in onPreExecute and cleared in
     * onPostExecute and stopPing; once it is false, startPing stops forwarding lines and finishes
     * reading.
     */
    private boolean flag;


    private ArrayList<LabelEntity> addressList = new ArrayList<>();

    public static final int MSG_WHAT_UPDATE_TEXT = 0;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and is the only
     * place ping output reaches tvContent.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_UPDATE_TEXT) {
                // The dot animation started in onPreExecute stops when the first line arrives;
                // later lines repeat the stop.
                btPing.stopDotAnimation();
                String msgStr = msg.obj + "\n";
                tvContent.append(msgStr);
                // The scroll is posted so it runs on a later pass of the message loop, after the
                // appended line is in the view, which keeps the newest line in sight.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollContent.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return cn.com.garrivik.tool.R.layout.main_activity_ping;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        // The model must exist before initRecycler reads the saved labels through it.
        iLabelModel=new ILabelModelImpl();
        initTitle();
        initTextView();
        initRecycler();
        displayEtValue();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    private void initTextView() {
        etAddress.setHint(getString(cn.com.garrivik.tool.R.string.input_address));
        btPing.setText(getString(cn.com.garrivik.tool.R.string.ping_title));
    }

    /**
     * 列表处于编辑状态时，点击列表以外的区域则退出编辑状态
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, and the event always goes on to super, so a tap
        // outside the grid both leaves edit mode and still reaches the view that was tapped.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (pingItemAdapter != null && pingItemAdapter.isEditState()) {
                // The grid's window position plus its width and height gives its bounds, which are
                // compared with the touch point; a point exactly on an edge counts as outside.
                int location[] = {0, 0};
                recyclerPing.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + recyclerPing.getHeight();
                int right = left + recyclerPing.getWidth();
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                    return super.dispatchTouchEvent(ev);
                } else {
                    // 点击位置如果是RecyclerView以外的位置，则退出编辑状态
                    pingItemAdapter.setEditStateAndRefreshView(false);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    private void initTitle() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(cn.com.garrivik.tool.R.string.ping_title), 1);
        ToolBarUtil.setToolBarRightImage(toolbar, cn.com.garrivik.tool.R.mipmap.main_ping_set_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(PingSetActivity.class);
            }
        });
    }

    private void initRecycler() {
        // Cleared first so that a repeat call does not add the saved labels twice.
        addressList.clear();
        /**
         * 获取当前连接下的DNS
         */
        String dnsValue=null;
        // The first entry that IPUtils accepts as a valid IP becomes dnsValue; if none does, it
        // stays null and every label keeps its stored address.
        String dnsServers[]= DNSUtils.readDnsServers(getAppContext());
        if(dnsServers.length>0){
            for (String dnsServer : dnsServers) {
                if(IPUtils.isValidIp(dnsServer)){
                    dnsValue=dnsServer;
                    break;
                }
            }
        }
        ArrayList<LabelEntity> labelBeanList=iLabelModel.getPingLabelList(getApplicationContext());
        if(labelBeanList!=null && labelBeanList.size()>0){
            addressList.addAll(labelBeanList);
        }

        // Every label named exactly "DNS" gets the current DNS address, but only in memory; it
        // reaches storage only when a later add or delete saves addressList.
        if(!TextUtils.isEmpty(dnsValue)){
            for (LabelEntity labelEntity : addressList) {
                if ("DNS".equals(labelEntity.label) ) {
                    labelEntity.address=dnsValue;
                }
            }
        }

        // Four columns, filled top to bottom.
        recyclerPing.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        pingItemAdapter = new PingItemAdapter(appContext, addressList);
        pingItemAdapter.setOnPingItemAdapterListener(new PingItemAdapter.OnPingItemAdapterListener() {
            @Override
            public void onAddItemClick(View v) {
                showInputDialog();
            }

            @Override
            public void onDeleteItemClick(int id) {
                pingItemAdapter.deleteItem(id);
                // The whole list is saved again after each delete, with null entries left out.
                saveLabelListRemoveEmpty(addressList);
            }

            @Override
            public void onItemSelected(LabelEntity labelBean) {
                // While the grid is in edit state, tapping an item does not fill the address.
                if(pingItemAdapter.isEditState()){
                    return;
                }
                // An entry with no address is ignored; otherwise its address replaces the input
                // and the keyboard is hidden.
                if (labelBean != null && !TextUtils.isEmpty(labelBean.address)) {
                    etAddress.setText(labelBean.address);
                    KeyBoardUtil.hindKeyBoard(getActivity());
                }
            }
        });

        recyclerPing.setAdapter(pingItemAdapter);

    }

    /**
     * 保存列表，并过滤为null的条目
     * @param labelList
     */
    private void saveLabelListRemoveEmpty(ArrayList<LabelEntity> labelList) {
        // A new list is built and saved, so null entries are dropped without changing the caller's
        // list; a null or empty input saves an empty list.
        ArrayList<LabelEntity> labelBeenList=new ArrayList<>();
        if(labelList!=null && labelList.size()>0){
            for (LabelEntity labelBean : labelList) {
                if(labelBean!=null){
                    labelBeenList.add(labelBean);
                }
            }
        }
        iLabelModel.savePingLabelList(getApplicationContext(),labelBeenList);
    }

    private void showInputDialog() {
        // The dialog and its views are built only once and kept in fields; later calls just clear
        // the two inputs before showing it again.
        if (inputDialog == null) {
            View view = getLayoutInflater().inflate(cn.com.garrivik.tool.R.layout.dialog_input_layout, null);
            etDialogAddress = (ClearEditText) view.findViewById(cn.com.garrivik.tool.R.id.et_dialog_address);
            etDialogLabel = (ClearEditText) view.findViewById(cn.com.garrivik.tool.R.id.et_dialog_label);
            tvDialogCancel = (TextView) view.findViewById(cn.com.garrivik.tool.R.id.tv_dialog_cancel);
            tvDialogConfirm = (TextView) view.findViewById(cn.com.garrivik.tool.R.id.tv_dialog_confirm);

            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                }
            });
            tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String address = etDialogAddress.getText().toString().trim();
                    String label = etDialogLabel.getText().toString().trim();
                    // Checking happens in saveLabelData; if the input is invalid the dialog stays
                    // open.
                    saveLabelData(address, label);
                }
            });

            inputDialog = new MaterialDialog.Builder(this)
                    .customView(view, false)
                    .contentLineSpacing(0)
                    .build();

            inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Runs shortly after the dialog shows. If the main input holds an address it
                    // is copied into the dialog and the keyboard opens on the label field;
                    // otherwise the keyboard opens on the address field.
                    etAddress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 主输入框有内容时预填地址，焦点移到标签输入框
                            String address = etAddress.getText().toString().trim();
                            if (TextUtils.isEmpty(address)) {
                                KeyBoardUtil.showKeyBoard(etDialogAddress);
                            } else {
                                etDialogAddress.setText(address);
                                KeyBoardUtil.showKeyBoard(etDialogLabel);
                            }
                        }
                    }, 10);
                }
            });
        } else {
            // Clearing happens before show, so the show listener can still refill the address from
            // the main input.
            etDialogAddress.setText("");
            etDialogLabel.setText("");
        }
        // Keeps a second click from showing the dialog again while it is already open.
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    private void saveLabelData(String address, String label) {
        // The address is checked before the label, so with both empty only the empty-address
        // message appears.
        if (TextUtils.isEmpty(address)) {
            showMsg(getString(cn.com.garrivik.tool.R.string.empty_address), false);
        } else if (TextUtils.isEmpty(label)) {
            showMsg(getString(cn.com.garrivik.tool.R.string.empty_tag), false);
        } else {
            LabelEntity labelBean = new LabelEntity();
            labelBean.address = address;
            labelBean.label = label;
            pingItemAdapter.addItemBean(labelBean);
            // The dialog is dismissed only on success, and the list is saved after the adapter has
            // received the new item.
            inputDialog.dismiss();
            saveLabelListRemoveEmpty(addressList);
        }
    }

    @Override
    protected void setListener() {

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The ping button is enabled only while the input is not empty.
                if(s.length()==0){
                    btPing.setEnabled(false);
                }else{
                    btPing.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void loadNetData() {

    }

    @OnClick({cn.com.garrivik.tool.R.id.bt_ping})
    public void onClick() {
        ip = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(ip)) {
            showMsg(getString(cn.com.garrivik.tool.R.string.empty_address), false);
        } else {
            // Runs on the shared thread pool rather than the default serial executor.
            new NetPing().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,ip);
        }

    }

    private class NetPing extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kills any process left from an earlier run before the output area is cleared and
            // shown.
            if (process != null)
                process.destroy();
            tvContent.setText("");
            btPing.setEnabled(false);
            btPing.startDotAnimation();
            frameContent.setVisibility(View.VISIBLE);
            // Set before doInBackground starts, so startPing forwards lines from the first one.
            flag = true;
        }
        @Override
        protected String doInBackground(String... params) {
            // The -s value is read from the "sp_ping_size" preference, default 64; count defaults
            // to 4, and -w, the settings' timeout "sp_ping_time" (default 4), ends the run after
            // that many seconds whatever the count.
            int count=SPHelper.getIntData("sp_ping_count",4);
            int timeout=SPHelper.getIntData("sp_ping_size",64);
            int wait=SPHelper.getIntData("sp_ping_time",4);
            // With every setting at its default, the command is "ping -c 4 -s 64 -w 4" followed by
            // the ip field.
            String command = "ping"
                    + " -c " + count
                    + " -s " + timeout
                    + " -w " + wait
                    + " "+ip;
            startPing(command);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Clearing flag after startPing has returned ends the run; the button is re-enabled
            // whatever the input currently holds.
            flag = false;
            btPing.setEnabled(true);
        }
    }

    /**
     * 执行ping命令
     * @param command
     */
    private String startPing(String command) {
        // Both readers start as null so that finally closes only the ones that were opened.
        BufferedReader successReader = null;
        BufferedReader errorReader  = null;
        Log.i(tag, "startPing: "+command);
        //重置丢包率延时状态
        delay = "";
        lost = "";
        try {
            // Null environment and directory make the child inherit the app's own; if exec throws,
            // the catch logs it and finally still runs.
            process = Runtime.getRuntime().exec(command, null, null);
            Log.i(tag, "====收到结果====:");

            InputStream in = process.getInputStream();
            successReader = new BufferedReader(new InputStreamReader(in));
            errorReader =new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // Standard output is read first, one message per line. When it ends or flag is
            // cleared, the else branch reads standard error and the loop then exits.
            while (true) {
                String lineStr = successReader.readLine();
                if (lineStr != null&&flag) {
                    Message message = new Message();
                    message.what = MSG_WHAT_UPDATE_TEXT;
                    message.obj = lineStr;
                    handler.sendMessage(message);

                    Log.i(tag, "====success====:" + lineStr);
                    if (lineStr.contains("packet loss")) {
                        Log.i(tag, "=====Message=====" +
                                lineStr.toString());
                        // For a line like "4 packets transmitted, 4 received, 0% packet loss, time
                        // 3004ms", i points at "received", i + 10 skips "received, ", and the
                        // substring through the "%" gives "0%".
                        int i = lineStr.indexOf("received");
                        int j = lineStr.indexOf("%");
                        LogUtil.i("====丢包率====:" + lineStr.substring(i + 10, j + 1));
                        lost = lineStr.substring(i + 10, j + 1);
                        Message message1 = new Message();
                        message1.what = MSG_WHAT_UPDATE_TEXT;
                        message1.obj = getString(cn.com.garrivik.tool.R.string.ping_lost) + lost;
                        handler.sendMessage(message1);
                    }
                    if (lineStr.contains("avg")) {
                        // For a line like "rtt min/avg/max/mdev = 10.123/12.456/15.789/1.234 ms",
                        // searching from index 20 skips the slashes in the field names and finds
                        // the one after 10.123 (index 29). The text up to the next "." is "12", so
                        // delay becomes "12ms" with the fraction dropped.
                        int i = lineStr.indexOf("/", 20);
                        int j = lineStr.indexOf(".", i);
                        LogUtil.i("====平均时延:====" + lineStr.substring(i + 1, j));
                        delay = lineStr.substring(i + 1, j);
                        delay = delay + "ms";
                        Message message1 = new Message();
                        message1.what = MSG_WHAT_UPDATE_TEXT;
                        message1.obj = getString(cn.com.garrivik.tool.R.string.ping_delay) + delay;
                        handler.sendMessage(message1);
                    }
                }else {
                    // 标准输出读完后读取错误输出
                    while (true) {
                         // Error lines are shown without parsing; reading stops at end of stream
                         // or once flag is false.
                         lineStr = errorReader.readLine();
                        if (lineStr != null&&flag) {
                            LogUtil.i("==error======" + lineStr);
                            Message message = new Message();
                            message.what = MSG_WHAT_UPDATE_TEXT;
                            message.obj = lineStr;
                            handler.sendMessage(message);
                        }else
                            break;
                    }
                    break;
                }
            }//end-while
        } catch (Exception e) {
            // Any failure, including exec itself, is only logged; the run ends with whatever
            // output was already sent.
            e.printStackTrace();
        }finally {
            try {
                if (successReader != null )
                          successReader.close();
                if (errorReader != null )
                    errorReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The process is destroyed even after a normal end, so a run cut short by flag also
            // stops ping itself.
            if (process != null)
                process.destroy();
        }
        // Always returns null; results reach the screen only through handler messages.
        return null;
    }

    private void stopPing() {
        // Only clears flag. startPing stops forwarding output once its current blocking read
        // returns, then destroys the process on its way out.
        flag = false;
    }

    private void displayEtValue(){
        // Restores the address saved by saveEtValue. With a value, the cursor moves to the end and
        // the keyboard opens in a post after the field is ready; with none, the keyboard is
        // hidden.
        String etValue= SPHelper.getStringData("sp_ping_last_et_value_key",null);
        if(!TextUtils.isEmpty(etValue)){
            etAddress.setText(etValue);
            etAddress.setSelection(etValue.length());
            etAddress.post(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtil.showKeyBoard(etAddress);
                }
            });
        }else{
            KeyBoardUtil.hindKeyBoard(this);
        }
    }

    private void saveEtValue(){
        String etValue=etAddress.getText().toString().trim();
        // The trimmed input is saved even when empty, and displayEtValue then treats it as no
        // saved value.
        SPHelper.saveStringData("sp_ping_last_et_value_key",etValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy");
        // Stops output forwarding and drops already queued UI updates, so a run still in progress
        // no longer changes the views.
        stopPing();
        saveEtValue();
        handler.removeCallbacksAndMessages(null);
    }
}
