/*
 * Shows a text message in a MaterialDialog hosted by a DialogFragment, with a positive button and,
 * unless hidden, a negative one. Every newInstance overload ends in the five-argument one, which
 * stores the title, content, button texts and autoDismiss in the arguments Bundle. onCreateDialog
 * reads them back, fills an empty title and empty button texts from string resources, and forwards
 * button taps to DialogSingleButtonCallBack handlers. title and content also update a dialog that
 * already exists.
 */
package cn.yw.library.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.yw.library.R;

public class TextDialog extends DialogFragment {


    /**
     * Loaded again from the arguments in onCreateDialog, so title() and content() only reach a
     * dialog that already exists.
     */
    String content;
    String title;
    private DialogSingleButtonCallBack onPositiveCallback;

    private DialogSingleButtonCallBack onNegativeCallback;
    boolean autoDismiss;
    private DialogInterface.OnDismissListener onDismissListener;
    private String positiveText;
    private String negativeText;
    /**
     * Kept only in this field, not in the arguments, and read in onCreateDialog, so
     * hideNegativeText must be called before that runs.
     */
    private boolean hideNegativeText = false;

    public static TextDialog newInstance(String content) {
        // The null title is later replaced by the default title string.
        return newInstance(null, content);
    }

    public static TextDialog newInstance(String title, String content) {
        return newInstance(title, content, true);
    }

    public static TextDialog newInstance(String title, String content, boolean autoDismiss) {
        return newInstance(title, content, null, null, autoDismiss);
    }

    public static TextDialog newInstance(String content, boolean autoDismiss) {
        return newInstance(null, content, null, null, autoDismiss);
    }

    public static TextDialog newInstance(String title, String content, String positiveText, boolean autoDismiss) {
        return newInstance(title, content, positiveText, null, autoDismiss);
    }

    /**
     * content is stored under the key "input", the same key that onCreateDialog reads.
     */
    public static TextDialog newInstance(String title, String content, String positiveText, String negativeText, boolean autoDismiss) {
        TextDialog f = new TextDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("input", content);
        args.putBoolean("autoDismiss", autoDismiss);
        args.putString("positiveText", positiveText);
        args.putString("negativeText", negativeText);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = getArguments().getString("title");
        content = getArguments().getString("input");
        positiveText = getArguments().getString("positiveText");
        negativeText = getArguments().getString("negativeText");
        // A missing key means autoDismiss is true.
        autoDismiss = getArguments().getBoolean("autoDismiss", true);

        // An empty title and an empty positive text fall back to resource strings, so the dialog
        // always has a title and a positive label.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.dialog_title_hint);
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveText = getString(R.string.dialog_btn_sure);
        }

        // hideNegativeText takes priority and sets negativeText to null even if one was passed;
        // otherwise an empty one gets the default cancel label.
        if (hideNegativeText) {
            negativeText = null;
        } else if (TextUtils.isEmpty(negativeText)) {
            negativeText = getString(R.string.dialog_btn_cancel);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .autoDismiss(autoDismiss)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The callback field is read at tap time, so a callback attached after
                        // show still runs; null means the tap does nothing beyond the dialog's own
                        // dismissal.
                        if (onPositiveCallback != null) onPositiveCallback.onSingleButtonCallBack(TextDialog.this);
                    }
                })
                .negativeText(negativeText)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (onNegativeCallback != null) onNegativeCallback.onSingleButtonCallBack(TextDialog.this);
                    }
                });
        return builder.build();
    }

    public TextDialog onPositive(@NonNull DialogSingleButtonCallBack callBack) {
        this.onPositiveCallback = callBack;
        return this;
    }

    public TextDialog title(String title) {
        this.title = title;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(title);
        }
        return this;
    }

    public TextDialog content(String content) {
        this.content = content;
        Dialog dialog = getDialog();
        // Only a MaterialDialog has setContent, and that is the type onCreateDialog returns.
        if (dialog != null && dialog instanceof MaterialDialog) {
            ((MaterialDialog) dialog).setContent(content);
        }
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards to the listener set through onDismissListener after the fragment's own dismiss
        // handling.
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }

    public TextDialog onDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }


    public TextDialog onNegative(@NonNull DialogSingleButtonCallBack callBack) {
        this.onNegativeCallback = callBack;
        return this;
    }

    public TextDialog hideNegativeText() {
        this.hideNegativeText = true;
        return this;
    }

    public TextDialog show(FragmentManager manager) {
        // Tags the fragment with the simple class name.
        super.show(manager, TextDialog.class.getSimpleName());
        return this;
    }
}
