/*
 * Shows an input dialog for a network entry with name, SSID and client fields, a default switch
 * and a three-way forwarding choice. Listeners on the switch and the radio group copy their state
 * into the public fields `isDefault` and `forwardType`. The layout's own confirm and cancel views
 * run the callbacks, which receive the fragment and read those fields and the public edit texts.
 * The dialog closes after a click only when `autoDismiss` is set, and a dismiss hides the keyboard
 * before notifying an optional listener.
 */
package cn.com.garrivik.app.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.SwitchButton;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;

import com.afollestad.materialdialogs.MaterialDialog;

public class WlanAddDialog extends DialogFragment {
    boolean autoDismiss;

    private TextView tvDialogCancel;
    private TextView tvDialogConfirm;
    public ClearEditText et_name;
    public ClearEditText et_ssid;
    public ClearEditText et_client;
    /**
     * 0, 1 or 2, set from the checked radio button. It stays 0 until a button is checked, whatever
     * the layout's initial selection.
     */
    public int forwardType = 0;
    /**
     * Follows the switch only through its change listener, so it stays false until the switch is
     * toggled.
     */
    public boolean isDefault = false;

    private DialogInterface.OnDismissListener onDismissListener;
    private DialogSingleButtonCallBack onPositiveCallback;
    private DialogSingleButtonCallBack onNegativeCallback;
    /**
     * Filled from the arguments before `initView` runs, because `initView` copies it into the
     * title view.
     */
    String mTitle = "";

    public static WlanAddDialog newInstance(String netTitle, boolean autoDismiss) {
        WlanAddDialog f = new WlanAddDialog();
        Bundle args = new Bundle();
        args.putString("netTitle", netTitle);
        args.putBoolean("autoDismiss", autoDismiss);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        mTitle = arguments.getString("netTitle");
        autoDismiss = arguments.getBoolean("autoDismiss", true);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_net, null);
        initView(view);
        MaterialDialog inputDialog = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .autoDismiss(false)
                .contentLineSpacing(0f)
                .build();
        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the optional dismiss, so it can read the field values
                // while the views are still showing.
                if (onPositiveCallback != null) {
                    onPositiveCallback.onSingleButtonCallBack(WlanAddDialog.this);
                }
                if (autoDismiss) {
                    inputDialog.dismiss();
                }
            }
        });
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNegativeCallback != null) {
                    onNegativeCallback.onSingleButtonCallBack(WlanAddDialog.this);
                }
                if (autoDismiss) {
                    inputDialog.dismiss();
                }
            }
        });
        return inputDialog;
    }

    private void initView(View view) {
        tvDialogCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tvDialogConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        et_name = (ClearEditText) view.findViewById(R.id.et_name);
        et_ssid = (ClearEditText) view.findViewById(R.id.et_ssid);
        et_client = (ClearEditText) view.findViewById(R.id.et_client);
        SwitchButton isDefaultButton = (SwitchButton) view.findViewById(R.id.et_default);
        isDefaultButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isDefault = isChecked;
            }
        });
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(mTitle);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to a fixed index. A checked id outside these three cases
                // leaves `forwardType` unchanged.
                switch (checkedId) {
                    case R.id.net_btn1:
                        forwardType = 0;
                        break;
                    case R.id.net_btn2:
                        forwardType = 1;
                        break;
                    case R.id.net_btn3:
                        forwardType = 2;
                        break;
                }
            }
        });
    }

    public WlanAddDialog onPositive(@NonNull DialogSingleButtonCallBack callBack) {
        onPositiveCallback = callBack;
        return this;
    }

    public WlanAddDialog onNegative(@NonNull DialogSingleButtonCallBack callBack) {
        onNegativeCallback = callBack;
        return this;
    }

    public WlanAddDialog show(FragmentManager manager) {
        super.show(manager, WlanAddDialog.class.getSimpleName());
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard the edit fields may have opened, then forwards the event to the
        // listener if one is set.
        KeyBoardUtil.hindKeyBoard(getActivity());
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Kept only in a field and called from `onDismiss`. Returns this for chaining.
     */
    public WlanAddDialog onDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

}
