/*
 * Requests the camera permission through RxPermissions and reports the result to a
 * PermissionCallBack. On denial it can first show a MaterialDialog whose confirm button hands the
 * activity to StartSystemActivityUtil.startAppDetailActivity, and then it calls denied(). The
 * dialog method is public and takes its own text and dismiss listener, so other code can reuse it.
 */
package cn.com.garrivik.app.helper.permisstion;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import cn.com.garrivik.app.R;
import cn.yw.library.utils.StartSystemActivityUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class PermissionCameraHelper {


    /**
     * A null activity returns at once and neither callback runs. handDenied decides whether the
     * denial dialog appears. A null permissionCallBack is allowed, and then only the dialog, if
     * any, follows a denial.
     */
    public static void requestPermission(final Activity activity, final boolean handDenied, final PermissionCallBack permissionCallBack) {
        if (activity == null) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    if (permissionCallBack != null) {
                        permissionCallBack.granted();
                    }
                } else {
                    // Oups permission denied
                    if (handDenied) {
                        // The dialog is shown before denied() is called, so callback code runs
                        // after show() has been requested. No dismiss listener is passed from
                        // here.
                        showPermissionDeniedDialog(activity, activity.getString(R.string.denied_camera_hint),
                                null);
                    }
                    if (permissionCallBack != null) {
                        permissionCallBack.denied();
                    }
                }
            }
        });
    }


    public static void showPermissionDeniedDialog(final Activity activity, String content, DialogInterface.OnDismissListener onDismissListener) {
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.hint))
                .content(content)
                .positiveText(activity.getString(R.string.dialog_btn_sure))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        StartSystemActivityUtil.startAppDetailActivity(activity);
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The wrapper checks the caller's listener for null, which lets callers
                        // such as requestPermission pass null.
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss(dialog);
                        }
                    }
                })
                .negativeText(activity.getString(R.string.dialog_btn_cancel))
                .build()
                .show();
    }
}
