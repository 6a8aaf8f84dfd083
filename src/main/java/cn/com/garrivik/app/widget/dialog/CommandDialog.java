/*
 * Edits a command's text and its enabled switch in a MaterialDialog hosted by a DialogFragment.
 * newInstance stores the title, the CommandBean and autoDismiss in the arguments. onCreateDialog
 * reads them back, inflates the custom view and sets the switch from the bean's forbid flag, and
 * once the dialog shows it fills the input with the bean's order and opens the keyboard. Button
 * presses pass the fragment itself to the positive or negative callback, which can read the input
 * through getInputText and getSwitchIsChecked. Callbacks and the dismiss listener are plain fields
 * set through chained setters, so a fragment recreated from its arguments does not have them.
 */
package cn.com.garrivik.app.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.model.CommandBean;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.SwitchButton;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class CommandDialog extends DialogFragment {


    CommandBean commandBean;
    String title;
    boolean autoDismiss;
    private ClearEditText et_dialog_label;

    private DialogSingleButtonCallBack onPositiveCallback;
    private DialogSingleButtonCallBack onNegativeCallback;
    private DialogInterface.OnDismissListener onDismissListener;

    private SwitchButton switch_button;//是否启用保存命令的开关
    /**
     * The bean goes through putParcelable, so CommandBean must be Parcelable. It must also be
     * non-null, because onCreateDialog reads commandBean.forbid without a check.
     */
    public static CommandDialog newInstance(String title,CommandBean bean,boolean autoDismiss) {
        CommandDialog f = new CommandDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("commandBean",bean);
        args.putBoolean("autoDismiss",autoDismiss);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = getArguments().getString("title");
        commandBean=getArguments().getParcelable("commandBean");
        // The default of true applies only when the key is absent; newInstance always writes it,
        // so the passed value is used.
        autoDismiss =getArguments().getBoolean("autoDismiss",true);
        // A null or empty title becomes the default prompt label.
        if(TextUtils.isEmpty(title)){
            title="提示";
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_command,null);
        et_dialog_label=view.findViewById(R.id.et_dialog_label);
        switch_button=view.findViewById(R.id.switch_button);
        // The switch is the inverse of forbid: forbid false gives a checked switch.
        switch_button.setChecked(!commandBean.forbid);

        MaterialDialog dialog= new MaterialDialog.Builder(getActivity())
                 .title(title)
                 .customView(view,false)
                 .positiveText("确定")
                 .onPositive(new MaterialDialog.SingleButtonCallback() {
                     @Override
                     public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                         if(onPositiveCallback!=null){
                             onPositiveCallback.onSingleButtonCallBack(CommandDialog.this);
                         }
                     }
                 })
                 .negativeText("取消")
                 .onNegative(new MaterialDialog.SingleButtonCallback() {
                     @Override
                     public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                         if(onNegativeCallback!=null){
                             onNegativeCallback.onSingleButtonCallBack(CommandDialog.this);
                         }
                     }
                 })
                 .autoDismiss(autoDismiss).build();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Posting with a 10 ms delay runs the fill and the keyboard call after onShow
                // returns, once the field is on screen.
                et_dialog_label.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(commandBean.order)){
                            et_dialog_label.setText(commandBean.order);
                            try {
                                // This puts the cursor at the end of the filled text; any
                                // exception is printed, and the keyboard still opens.
                                et_dialog_label.setSelection(commandBean.order.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        KeyBoardUtil.showKeyBoard(et_dialog_label);
                    }
                },10);

            }
        });
        return dialog;
    }

    public boolean getSwitchIsChecked(){
        // Returns false until onCreateDialog has bound the switch.
        return switch_button!=null?switch_button.isChecked():false;
    }
    public String getInputText(){
        // Returns the trimmed text, or null before the view exists, so callers must handle null.
        return et_dialog_label!=null?et_dialog_label.getText().toString().trim():null;
    }


    /**
     * On positive dialog.
     *
     * @param callback the callback
     * @return the dialog
     */
    public CommandDialog onPositive(@NonNull DialogSingleButtonCallBack callback) {
        this.onPositiveCallback = callback;
        return this;
    }

    /**
     * Updates the field and, if the dialog already exists, its title. Before the dialog is
     * created, onCreateDialog overwrites the field from the arguments, so a title set this way
     * before show does not appear.
     */
    public CommandDialog title(String title) {
        this.title=title;
        Dialog dialog=getDialog();
        if(dialog!=null){
            dialog.setTitle(title);
        }
        return this;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss handling runs before the outer listener.
        super.onDismiss(dialog);
        if(onDismissListener!=null){
            onDismissListener.onDismiss(dialog);
        }
    }
    public CommandDialog onDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * On negative dialog.
     *
     * @param callback the callback
     * @return the dialog
     */
    public CommandDialog onNegative(@NonNull DialogSingleButtonCallBack callback) {
        this.onNegativeCallback = callback;
        return this;
    }


    public CommandDialog show(FragmentManager manager) {
        // Uses the class's simple name as the fragment tag.
        super.show(manager, CommandDialog.class.getSimpleName());
        return this;
    }
}
