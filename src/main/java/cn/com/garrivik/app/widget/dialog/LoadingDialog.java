/*
 * Shows an indeterminate spinner with a message in a MaterialDialog hosted by a DialogFragment.
 * The message travels in the fragment arguments, and a dismiss listener set through the chained
 * setter is called after the fragment's own dismiss handling.
 */
package cn.com.garrivik.app.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;

import com.afollestad.materialdialogs.MaterialDialog;

public class LoadingDialog extends DialogFragment {
    String loading;
    private DialogSingleButtonCallBack onPositiveCallback;
    private DialogSingleButtonCallBack onNegativeCallback;
    private DialogInterface.OnDismissListener onDismissListener;
    public static LoadingDialog newInstance(String loading) {
        LoadingDialog f = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString("loading", loading);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading the text from the arguments, not a field, means it is still there when the
        // system recreates the fragment.
        loading = getArguments().getString("loading");

        MaterialDialog dialog= new MaterialDialog.Builder(getActivity())
                 .content(loading)
                 .canceledOnTouchOutside(false)
                 .progress(true, 0).progressIndeterminateStyle(false)
                 .build();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onDismissListener!=null){
            onDismissListener.onDismiss(dialog);
        }
    }

    public LoadingDialog onDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public LoadingDialog show(FragmentManager manager) {
        // Uses the class's simple name as the fragment tag.
        super.show(manager, LoadingDialog.class.getSimpleName());
        return this;
    }

}
