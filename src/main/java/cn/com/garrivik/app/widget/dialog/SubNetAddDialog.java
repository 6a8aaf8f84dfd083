/*
 * Shows an input dialog for a subnet's name, address and mask, optionally prefilled from a
 * `SubNetBean` passed through the arguments. The dialog uses the layout's own confirm and cancel
 * views instead of MaterialDialog's buttons. Each click runs the matching callback, and closes the
 * dialog only when `autoDismiss` is set. Callbacks receive the fragment and read the input through
 * `getName`, `getIp` and `getMask`. On dismiss the keyboard is hidden before an optional listener
 * is told.
 */
package cn.com.garrivik.app.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;

import com.afollestad.materialdialogs.MaterialDialog;

public class SubNetAddDialog extends DialogFragment {
    private SubNetBean subNetBean;
    boolean autoDismiss;

    private TextView tvDialogCancel;
    private TextView tvDialogConfirm;
    private ClearEditText et_name;
    private ClearEditText et_ip;
    private ClearEditText et_mask;


    private DialogInterface.OnDismissListener onDismissListener;
    private DialogSingleButtonCallBack onPositiveCallback;
    private DialogSingleButtonCallBack onNegativeCallback;

    /**
     * The bean is stored as a Parcelable, so it travels through `SubNetBean`'s `writeToParcel` and
     * its `CREATOR`.
     */
    public static SubNetAddDialog newInstance(SubNetBean subNetBean, boolean autoDismiss) {
        SubNetAddDialog f = new SubNetAddDialog();
        Bundle args = new Bundle();
        args.putParcelable("subNetBean", subNetBean);
        args.putBoolean("autoDismiss", autoDismiss);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        subNetBean = arguments.getParcelable("subNetBean");
        autoDismiss = arguments.getBoolean("autoDismiss", true);
        // Inflated before the builder so that `initView` has bound `tvDialogConfirm` and
        // `tvDialogCancel` before the click listeners are attached below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_subnet, null);
        initView(view,subNetBean);
        MaterialDialog inputDialog = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .autoDismiss(false)
                .contentLineSpacing(0f)
                .build();
        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before any dismiss, so the fields can still be read through
                // the getters.
                if (onPositiveCallback != null) {
                    onPositiveCallback.onSingleButtonCallBack(SubNetAddDialog.this);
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
                    onNegativeCallback.onSingleButtonCallBack(SubNetAddDialog.this);
                }
                if (autoDismiss) {
                    inputDialog.dismiss();
                }
            }
        });
        return inputDialog;
    }

    private void initView(View view, SubNetBean subNetBean) {
        tvDialogCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tvDialogConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        et_name = (ClearEditText) view.findViewById(R.id.et_name);
        et_ip = (ClearEditText) view.findViewById(R.id.et_ip);
        et_mask = (ClearEditText) view.findViewById(R.id.et_mask);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_ip = (TextView) view.findViewById(R.id.tv_ip);
        TextView tv_mask = (TextView) view.findViewById(R.id.tv_mask);
        // A non-null bean fills the fields, with the mask shown as a decimal integer, and chooses
        // the title resource. A null bean leaves the fields empty and uses the other title
        // resource.
        if (subNetBean != null) {
            et_name.setText(subNetBean.name);
            et_ip.setText(subNetBean.address);
            et_mask.setText(String.valueOf(subNetBean.netMask));
            tv_title.setText(getString(R.string.subnet_add_title));
        }else{
            tv_title.setText(getString(R.string.subnet_edit_title));
        }

        tv_name.setText(getString(R.string.subnet_add_name));
        et_name.setHint(getString(R.string.subnet_add_name_hint));


        tv_ip.setText(getString(R.string.subnet_add_ip));
        et_ip.setHint(getString(R.string.subnet_add_ip_hint));

        tv_mask.setText(getString(R.string.subnet_add_mask));
        et_mask.setHint(getString(R.string.subnet_add_mask_hint));
    }

    /**
     * Returns null until `onCreateDialog` has bound the field; afterwards returns the trimmed
     * text.
     */
    public String getName() {
        return et_name != null ? et_name.getText().toString().trim() : null;
    }

    public String getIp() {
        return et_ip != null ? et_ip.getText().toString().trim() : null;
    }

    /**
     * Returned as text; the caller must parse it to compare it with `SubNetBean.netMask`.
     */
    public String getMask() {
        return et_mask != null ? et_mask.getText().toString().trim() : null;
    }

    public SubNetAddDialog onPositive(@NonNull DialogSingleButtonCallBack callBack) {
        onPositiveCallback = callBack;
        return this;
    }

    public SubNetAddDialog onNegative(@NonNull DialogSingleButtonCallBack callBack) {
        onNegativeCallback = callBack;
        return this;
    }

    public SubNetAddDialog show(FragmentManager manager) {
        super.show(manager, SubNetAddDialog.class.getSimpleName());
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard that the edit fields may have raised, then forwards the event.
        KeyBoardUtil.hindKeyBoard(getActivity());
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Kept only in a field. Returns this for chaining.
     */
    public SubNetAddDialog onDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Carries subnet values into the dialog. `assignmentMode` and `protocol` are passed through
     * the parcel but not shown in the form.
     */
    public static class SubNetBean implements Parcelable {
        public String name;
        private int assignmentMode;
        public String address;
        public int netMask;
        public int protocol;

        public SubNetBean() {
        }

        /**
         * Must read fields in the same order that `writeToParcel` writes them: address, `netMask`,
         * `protocol`, `assignmentMode`, name. Changing one order without the other would shift
         * every value.
         */
        protected SubNetBean(Parcel in) {
            address = in.readString();
            netMask = in.readInt();
            protocol = in.readInt();
            assignmentMode = in.readInt();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeInt(netMask);
            dest.writeInt(protocol);
            dest.writeInt(assignmentMode);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SubNetBean> CREATOR = new Creator<SubNetBean>() {
            @Override
            public SubNetBean createFromParcel(Parcel in) {
                return new SubNetBean(in);
            }

            @Override
            public SubNetBean[] newArray(int size) {
                return new SubNetBean[size];
            }
        };
    }
}
