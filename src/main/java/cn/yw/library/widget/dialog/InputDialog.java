/*
 * Shows a dialog with one text field: a DialogFragment that inflates dialog_simple_input, wraps it
 * in a MaterialDialog and wires its cancel and confirm texts. newInstance stores the title, the
 * initial text and the autoDismiss flag in the arguments Bundle, and onCreateDialog reads them
 * back. Callers chain the setters, attach the edit field hook before onCreateDialog runs, and read
 * the result with getEditTextInput inside a button callback. Once the dialog is shown, the initial
 * text is filled in and the keyboard is raised after a short delay; dismissing hides it again.
 */
package cn.yw.library.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.widget.ClearEditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yw.library.R;

public class InputDialog extends DialogFragment {


    /**
     * Copies of the arguments, loaded again from the Bundle each time onCreateDialog runs.
     */
    String input,title;

    private ClearEditText etDialogInput;
    private TextView tvDialogCancel;
    private TextView tvDialogConfirm;
    private TextView tv_title;
    private DialogSingleButtonCallBack onPositiveCallback;

    private DialogSingleButtonCallBack onNegativeCallback;
    /**
     * When true, each button tap closes the dialog after its callback runs; when false, the
     * callbacks must dismiss it themselves.
     */
    boolean autoDismiss;
    private DialogInterface.OnDismissListener onDismissListener;

    public InputDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public static InputDialog newInstance(String title, String input){
        // Defaults autoDismiss to true.
        return newInstance(title, input,true);
    }

    public static InputDialog newInstance(String title, String input,boolean autoDismiss){
        InputDialog f = new InputDialog();
        // These keys must match the ones read in onCreateDialog and updated by title() and
        // input().
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("input",input);
        args.putBoolean("autoDismiss",autoDismiss);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are read without a null check, so the fragment has to come from newInstance,
        // which always sets them.
        Bundle arguments = getArguments();
        title = arguments.getString("title");
        input = arguments.getString("input");
        autoDismiss = arguments.getBoolean("autoDismiss", true);

        // Inflated with no parent, since the MaterialDialog hosts the view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_simple_input,null);
        etDialogInput = (ClearEditText) view.findViewById(R.id.et_dialog_input);
        // The hook gets the field before any text is set, so input types or filters it installs
        // also apply to the prefilled text.
        if(initEditTextCallBack!=null)
            initEditTextCallBack.initEditText(etDialogInput);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // A null or empty title hides the title row.
        if(TextUtils.isEmpty(title)){
            tv_title.setVisibility(View.GONE);
        }else{
            tv_title.setVisibility(View.VISIBLE);
        }
        tv_title.setText(title);
        tvDialogCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tvDialogConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        // MaterialDialog's own autoDismiss is off; the click handlers below decide about closing
        // from the autoDismiss field.
        final MaterialDialog inputDialog = new MaterialDialog.Builder(getActivity())
                .customView(view,false)
                .autoDismiss(false)
                .contentLineSpacing(0)
                .build();
                tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Callbacks are read at tap time, so ones attached after show still run,
                        // and each runs before any dismissal.
                        if(onPositiveCallback!=null)onPositiveCallback.onSingleButtonCallBack(InputDialog.this);
                        if(autoDismiss)inputDialog.dismiss();
                    }
                });
                tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onNegativeCallback!=null)onNegativeCallback.onSingleButtonCallBack(InputDialog.this);
                        if(autoDismiss)inputDialog.dismiss();
                    }
                });

        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Posted 10 ms later on the field, so the text is set and the keyboard is
                // requested only after onShow has returned.
                etDialogInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(input)){
                            etDialogInput.setText(input);
                            try {
                                // Puts the cursor after the last character; e.g. input "abc" gives
                                // selection 3.
                                etDialogInput.setSelection(input.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The keyboard is raised even when there is no initial text.
                        KeyBoardUtil.showKeyBoard(etDialogInput);
                    }
                }, 10);
            }
        });

        return inputDialog;
    }

    /**
     * Read once in onCreateDialog; setting it later does not affect a dialog that already exists.
     */
    InitEditTextCallBack initEditTextCallBack;
    public interface InitEditTextCallBack{
        void initEditText(EditText editText);
    }

    public InputDialog initEditTextCallBack(InitEditTextCallBack initEditTextCallBack) {
        this.initEditTextCallBack = initEditTextCallBack;
        return this;
    }

    public InputDialog onPositive(@NonNull DialogSingleButtonCallBack callBack){
        this.onPositiveCallback = callBack;
        return this;
    }

    public InputDialog onNegative(@NonNull DialogSingleButtonCallBack callBack){
        this.onNegativeCallback = callBack;
        return this;
    }

    public InputDialog title(String title){
        this.title = title;
        // Stores the title in the arguments, which a later onCreateDialog reads, and updates
        // tv_title as well as the Dialog's own title.
        Bundle arguments = getArguments();
        if(arguments!=null)arguments.putString("title",title);
        if(tv_title!=null){
            tv_title.setText(title);
            tv_title.setVisibility(TextUtils.isEmpty(title)?View.GONE:View.VISIBLE);
        }
        Dialog dialog = getDialog();
        if(dialog!=null){
            dialog.setTitle(title);
        }
        return this;
    }

    public InputDialog input(String input){
        // Updates the field and the arguments, which a later onCreateDialog reads again.
        this.input = input;
        Bundle arguments = getArguments();
        if(arguments!=null)arguments.putString("input",input);
        if(etDialogInput!=null)etDialogInput.setText(input);
        return this;
    }

    /**
     * Uses the simple class name as the fragment tag.
     */
    public InputDialog show(FragmentManager manager){
        super.show(manager, InputDialog.class.getSimpleName());
        return this;
    }

    /**
     * Trimmed text, e.g. "  abc " gives "abc"; null until onCreateDialog has found the field.
     */
    public String getEditTextInput(){
        return etDialogInput != null ? etDialogInput.getText().toString().trim() : null;
    }

    /**
     * Calls the caller's listener first, then hides the keyboard through KeyBoardUtil.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onDismissListener!=null)onDismissListener.onDismiss(dialog);
        KeyBoardUtil.hindKeyBoard(getActivity());
    }
}
