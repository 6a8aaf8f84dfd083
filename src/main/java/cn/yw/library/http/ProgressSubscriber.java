/*
 * Base RxJava subscriber that shows an optional MaterialDialog while the request runs and hands
 * results to onSucceed and errors to onFailed. Cancelling the dialog unsubscribes the request.
 * Error details come from a process-wide IProgressSubscriber set through init. Without it, both
 * codes stay -1 and the message stays null.
 */
package cn.yw.library.http;

import android.app.Activity;
import android.content.DialogInterface;

import cn.yw.library.http.inter.IProgressSubscriber;
import cn.yw.library.utils.LogUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

import rx.Subscriber;

public abstract class ProgressSubscriber<T> extends Subscriber<T> {

    private static IProgressSubscriber iProgressSubscriber;

    public static void init(IProgressSubscriber subscriber){
        iProgressSubscriber = subscriber;
    }

    /**
     * Soft reference, so the dialog can be collected under memory pressure. Showing and dismissing
     * then quietly do nothing.
     */
    private SoftReference<MaterialDialog> dialogSoft;// 等待Dialog
    // 结束时是否自动带上dialog取消
    private boolean autoDismiss;

    /**
     * Set only when the error is an ApiException. Otherwise it keeps its earlier value, which is
     * null at first.
     */
    public JSONObject dataObj;

    /**
     * No dialog is created here, so onStart and the dismiss calls do nothing.
     */
    public ProgressSubscriber() {
    }

    public ProgressSubscriber(MaterialDialog dialog, boolean autoDismiss) {
        softDialog(dialog, autoDismiss);
    }

    public ProgressSubscriber(Activity activity, String content) {
        this(activity, content, true);
    }

    /**
     * Builds an indeterminate spinner dialog that touches outside it do not cancel.
     */
    public ProgressSubscriber(Activity activity, String content, boolean autoDismiss) {
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .content(content)
                .canceledOnTouchOutside(false)
                .progress(true, 0)
                .progressIndeterminateStyle(false).build();
        softDialog(dialog, autoDismiss);
    }

    private void softDialog(MaterialDialog dialog, boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        if (dialog != null) {
            dialogSoft = new SoftReference<>(dialog);
            // Cancelling the dialog unsubscribes, so no later result or error reaches onSucceed or
            // onFailed.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelProgress();
                }
            });
        }
    }

    public void onCancelProgress() {
        // The guard keeps a second cancel from unsubscribing again.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Showing a dialog needs the main thread, so subscription has to start there when a dialog
        // is used.
        showDialog();
    }

    private void showDialog() {
        if (dialogSoft != null) {
            MaterialDialog dialog = dialogSoft.get();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (dialogSoft != null) {
            MaterialDialog dialog = dialogSoft.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public final void onNext(T t) {
        onSucceed(t);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.printThrowable(e);
        int httpCode = -1;
        int retCode = -1;
        String msg = null;
        if (iProgressSubscriber != null) {
            msg = iProgressSubscriber.getMessage(e);//错误信息
            httpCode = iProgressSubscriber.getHttpCode(e);//错误http
            retCode = iProgressSubscriber.getRetCode(e);//错误code
        }

        if (e instanceof ApiException) {
            dataObj = ((ApiException) e).getDataObj();

        }

        // onFailed runs before the dialog is dismissed, so the dialog is still showing while it
        // runs.
        onFailed(httpCode, retCode, msg, e);

        // Rx does not call onCompleted after onError, so this is the only automatic dismissal on
        // failure. With autoDismiss false, the caller must dismiss the dialog.
        if (autoDismiss) dismissDialog();
    }

    @Override
    public void onCompleted() {
        if (autoDismiss) dismissDialog();
    }

    protected abstract void onSucceed(T data);

    protected void onFailed(int httpCode, int retCode, String msg, Throwable e) {

    }

}
