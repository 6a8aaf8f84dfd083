/*
 * An Android screen that runs a traceroute to a typed address and streams each output line into a
 * scrolling text view. A TraceRouteLog worker reports lines and completion through a listener.
 * Those callbacks post messages to a Handler, so the text view and the button change only on the
 * Handler's thread, the one that built the activity. A grid of saved label/address pairs from
 * ILabelModel fills the address field when tapped, and the list is saved again after each add or
 * delete. The last typed address is written to SPHelper on destroy and read back during init.
 */
package cn.com.garrivik.tool.module.control;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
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
import cn.com.garrivik.tool.module.tracert.TraceRouteLog;
import cn.com.garrivik.tool.module.tracert.TracerouteContainer;
import cn.com.garrivik.tool.widget.LoadButton;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.DNSUtils;
import cn.yw.library.utils.IPUtils;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.widget.ClearEditText;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public class TracertActivity extends BaseToolActivity {

    @BindView(R.id.client_role_info)
    TextView tvContent;
    @BindView(R.id.client_msg_info)
    ClearEditText etAddress;
    @BindView(R.id.ap_role_layout)
    LoadButton btPing;
    @BindView(R.id.client_role)
    ScrollView scrollContent;
    @BindView(R.id.client_content_info)
    RecyclerView recyclerPing;

    @BindView(R.id.client_content)
    View viewDivider;

    ClearEditText etDialogAddress;
    ClearEditText etDialogLabel;
    TextView tvDialogCancel;
    TextView tvDialogConfirm;


    /**
     * Message codes for the handler: 0 appends one line of trace output, 1 ends the running state
     * of the button.
     */
    public static final int MSG_WHAT_UPDATE_TEXT = 0;
    public static final int MSG_WHAT_TRACEROUTE_STOP = 1;
    /**
     * True from a start click until the listener reports the trace finished. While true, clicks
     * are ignored and text edits cannot re-enable the button.
     */
    private boolean traceState;
    private TraceRouteLog mTraceRouteLog;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity. That
     * lets the listener callbacks update views by posting messages here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_UPDATE_TEXT) {
                String msgStr = msg.obj + "\n";
                tvContent.append(msgStr);
                //显示内容滚动到最底部
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollContent.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } else if (msg.what == MSG_WHAT_TRACEROUTE_STOP) {
                // The button stays disabled for the whole trace and is given back only here, after
                // onTraceFinished.
                btPing.stopDotAnimation();
                btPing.setEnabled(true);
            }
        }
    };

    private ArrayList<LabelEntity> addressList = new ArrayList<>();
    private PingItemAdapter pingItemAdapter;
    private MaterialDialog inputDialog;
    private ILabelModel iLabelModel;

    private void initTextView() {
        etAddress.setHint(getString(cn.com.garrivik.tool.R.string.input_address));
        btPing.setText(getString(cn.com.garrivik.tool.R.string.tracert_title));
    }

    /**
     * While the grid is in edit state, any press that lands outside the grid's window rectangle
     * leaves edit state. Example: a grid at window position (0, 300) that is 1080 by 400 spans y
     * 300 to 700, so a press at y 800 exits. The comparisons are strict, so a press exactly on an
     * edge counts as outside. The event is still passed on in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (pingItemAdapter.isEditState()) {
                int[] l = {0, 0};
                recyclerPing.getLocationInWindow(l);
                int left = l[0];
                int top = l[1];
                int bottom = top + recyclerPing.getHeight();
                int right = left + recyclerPing.getWidth();
                if (!((ev.getX() > left) && (ev.getX() < right) &&
                        (ev.getY() > top) && (ev.getY() < bottom))) {
                    pingItemAdapter.setEditStateAndRefreshView(false);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getContentViewLayoutID() {
        return cn.com.garrivik.tool.R.layout.main_activity_tracert;
    }

    @Override
    protected void findView(View view) {
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void init() {
        // The model must exist before initRecycler, which loads the saved list through it.
        iLabelModel = new ILabelModelImpl();
        mTraceRouteLog = new TraceRouteLog();
        initTitle();
        initTextView();
        initRecycler();
        displayEtValue();

        // The callbacks only post messages to the handler and change traceState. All view work
        // happens in handleMessage.
        mTraceRouteLog.initListener(new TraceRouteLog.TraceRouteListener() {
            @Override
            public void onTraceUpdated(String log) {
                Message.obtain(handler, MSG_WHAT_UPDATE_TEXT, log).sendToTarget();
            }

            @Override
            public void onTraceFinished() {
                LogUtil.i("TraceFinished");
                traceState = false;
                Message.obtain(handler, MSG_WHAT_TRACEROUTE_STOP).sendToTarget();
            }
        });

    }

    private void initTitle() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(cn.com.garrivik.tool.R.string.tracert_title), 1);
    }

    private void initRecycler() {
        // The list is cleared first so that calling this again cannot duplicate entries.
        addressList.clear();
        ArrayList<LabelEntity> tracertLabelList = iLabelModel.getTracertLabelList(getAppContext());
        if (tracertLabelList != null && tracertLabelList.size() > 0) {
            addressList.addAll(tracertLabelList);
        }

        // 读取当前的DNS
        String currentDns = null;
        // Only the first DNS server string that passes the IP check is used. Any that fail are
        // skipped, and if none pass, currentDns stays null.
        String[] strings = DNSUtils.readDnsServers(getAppContext());
        if (strings.length > 0) {
            for (String string : strings) {
                if (IPUtils.isValidIp(string)) {
                    currentDns = string;
                    break;
                }
            }
        }

        // Every entry labeled exactly "DNS" gets the current server address. This change is only
        // in memory until the list is next saved after an add or delete.
        if (!TextUtils.isEmpty(currentDns)) {
            for (LabelEntity labelEntity : addressList) {
                if ("DNS".equals(labelEntity.label)) {
                    labelEntity.address = currentDns;
                }
            }
        }

        // Four columns, filled vertically.
        recyclerPing.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        pingItemAdapter = new PingItemAdapter(this, addressList);
        pingItemAdapter.setOnPingItemAdapterListener(new PingItemAdapter.OnPingItemAdapterListener() {
            @Override
            public void onAddItemClick(View v) {
                showInputDialog();
            }

            @Override
            public void onDeleteItemClick(int pos) {
                pingItemAdapter.deleteItem(pos);
                // Saving reads addressList, the same list object given to the adapter, right after
                // the adapter deletes the item.
                saveLabelListRemoveEmpty(addressList);
            }

            @Override
            public void onItemSelected(LabelEntity labelEntity) {
                // Taps are ignored in edit state and for entries without an address. A valid tap
                // fills the field and hides the keyboard.
                if (!pingItemAdapter.isEditState() && labelEntity != null && !TextUtils.isEmpty(labelEntity.address)) {
                    etAddress.setText(labelEntity.address);
                    KeyBoardUtil.hindKeyBoard(getActivity());
                }
            }
        });
        recyclerPing.setAdapter(pingItemAdapter);
    }

    @Override
    public void loadNetData() {


    }

    /**
     * The dialog is built once and reused. On reuse, both fields are cleared before showing, so
     * the show listener can then prefill the address.
     */
    private void showInputDialog() {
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
                    handleSaveAddress();
                }
            });
            inputDialog = new MaterialDialog.Builder(this).customView(view, false).contentLineSpacing(0.0f).build();
            inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // After a 10 ms delay, the dialog's address field is prefilled from the main
                    // field when that field has text, and focus moves to the label field.
                    // Otherwise focus goes to the empty address field.
                    etAddress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
            etDialogAddress.setText("");
            etDialogLabel.setText("");
        }

        // The check skips a second show call if the dialog is already visible.
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    private void handleSaveAddress() {
        String address = etDialogAddress.getText().toString().trim();
        String label = etDialogLabel.getText().toString().trim();

        // The address is validated before the label. On either error a message is shown and the
        // dialog stays open with its input kept.
        if (TextUtils.isEmpty(address)) {
            showMsg(getString(cn.com.garrivik.tool.R.string.empty_address), false);
        } else if (TextUtils.isEmpty(label)) {
            showMsg(getString(cn.com.garrivik.tool.R.string.empty_tag), false);
        } else {
            LabelEntity labelEntity = new LabelEntity();
            labelEntity.address = address;
            labelEntity.label = label;
            // The new entry goes through the adapter first. The whole list is then saved.
            pingItemAdapter.addItemBean(labelEntity);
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
                // An empty field always disables the button. Non-empty text re-enables it only
                // when no trace is running, so typing during a trace cannot allow a second start.
                if (s.length() == 0) {
                    btPing.setEnabled(false);
                } else {
                    if (!traceState) {
                        btPing.setEnabled(true);
                    }
                }
            }
        });
    }

    @OnClick(R.id.ap_role_layout)
    public void onClick() {
        // The address is not checked here beyond the button being enabled. traceState is set after
        // startTraceRoute returns.
        if (!traceState) {
            String ip = etAddress.getText().toString().trim();
            btPing.setEnabled(false);
            // Output from any earlier trace is cleared before the new one starts.
            tvContent.setText("");
            btPing.startDotAnimation();
            mTraceRouteLog.startTraceRoute(ip);
            traceState = true;
        }
    }

    public void refreshList(TracerouteContainer trace) {
    }

    /**
     * Only non-null entries are copied into a new list. That list is saved even when empty, which
     * stores an empty list.
     */
    private void saveLabelListRemoveEmpty(ArrayList<LabelEntity> list) {
        ArrayList<LabelEntity> labelBeenList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (LabelEntity labelEntity : list) {
                if (labelEntity != null) {
                    labelBeenList.add(labelEntity);
                }
            }
        }
        iLabelModel.saveTracertLabelList(getAppContext(), labelBeenList);
    }


    private void displayEtValue() {
        // A stored empty string counts as absent, so the field keeps its default. The cursor is
        // placed at the end of restored text.
        String etValue = SPHelper.getStringData("sp_tracert_last_et_value_key", null);
        if (!TextUtils.isEmpty(etValue)) {
            etAddress.setText(etValue);
            etAddress.setSelection(etValue.length());
        }
    }

    private void saveEtValue() {
        // The trimmed text is stored as is, including an empty string, under the same key that
        // displayEtValue reads.
        String etValue = etAddress.getText().toString().trim();
        SPHelper.saveStringData("sp_tracert_last_et_value_key", etValue);
    }

    StringBuilder log = new StringBuilder();

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the running trace.
        mTraceRouteLog.stopTraceRote();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy");
        saveEtValue();
        // Pending messages and posted scroll runnables are dropped so that none of them touch
        // views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
