/*
 * Shows a determinate progress bar with a text count in a MaterialDialog hosted by a
 * DialogFragment. Neither the back key nor a tap outside closes it, so it stays until code
 * dismisses it. newInstance stores the bar's maximum in the arguments, onCreateDialog applies it
 * to the bar in the custom layout, and setProgress then updates the bar and the text. setProgress
 * does nothing until onCreateDialog has bound the views.
 */
package cn.com.garrivik.app.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;

import com.afollestad.materialdialogs.MaterialDialog;

/**进度条弹窗*/
public class ProgressDialog extends DialogFragment {


   private ProgressBar progressBar;
    private TextView tvProgress;
    private int maxLen;

    private DialogSingleButtonCallBack onPositiveCallback;
    private DialogSingleButtonCallBack onNegativeCallback;
    private DialogInterface.OnDismissListener onDismissListener;

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public static ProgressDialog newInstance(int len) {
        ProgressDialog f = new ProgressDialog();
        Bundle args = new Bundle();
        args.putInt("maxLen",len);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Defaults to 0 when the argument is missing, which gives a bar with no range.
        maxLen =getArguments().getInt("maxLen");

        MaterialDialog dialog= new MaterialDialog.Builder(getActivity())
                 .canceledOnTouchOutside(false)
                 .title("提示")
                 .customView(R.layout.dialog_progress,false)
                 .cancelable(false)
                 .build();
        // The custom view comes from the layout passed to the builder; if it is absent, both views
        // stay null and setProgress does nothing.
        View customView=dialog.getCustomView();
        if(customView!=null){
            progressBar=customView.findViewById(R.id.progressBar);
            progressBar.setMax(maxLen);
            progressBar.setProgress(0);
            tvProgress=customView.findViewById(R.id.tv_progress);

        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open, and all other keys pass through.
                if (keyCode ==KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onDismissListener!=null){
            onDismissListener.onDismiss(dialog);
        }
    }

    public ProgressDialog onDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public ProgressDialog show(FragmentManager manager) {
        super.show(manager, ProgressDialog.class.getSimpleName());
        return this;
    }

    /**
     * Updates only when progress is an exact multiple of n, then shows progress divided by n. For
     * example, progress 250 with n 5 sets the bar to 50 and the text to 50/100, while progress 251
     * is skipped. An n of 0 throws ArithmeticException from the modulo.
     */
    public void setProgress(int progress, int n) {
        if(tvProgress!=null&&progress%n==0){
            progress=progress/n;
            if(progressBar!=null){
                progressBar.setProgress(progress);
            }
            tvProgress.setText(progress+"/100");
        }

    }
}
