/*
 * Requests READ_EXTERNAL_STORAGE through RxPermissions and reports the outcome to a
 * PermissionCallBack. When the user refuses and handDenied is true, a MaterialDialog built from
 * string resources is shown before denied() is called. Its confirm button passes the activity to
 * StartSystemActivityUtil.startAppDetailActivity.
 */
package cn.com.garrivik.app.helper.permisstion;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;

import cn.com.garrivik.app.R;
import cn.yw.library.utils.StartSystemActivityUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class PermissionReadStorageHelper {


    /**
     * A null activity ends the call with no callback at all, so a caller waiting for granted() or
     * denied() hears nothing. A null permissionCallBack is allowed and just skips the
     * notification.
     */
    public static void requestPermission(final Activity activity, final boolean handDenied, final PermissionCallBack permissionCallBack) {
        if (activity == null) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    if (permissionCallBack != null) {
                        permissionCallBack.granted();
                    }
                } else {
                    // Oups permission denied
                    if (handDenied) {
                        showPermissionDeniedDialog(activity);
                    }
                    if (permissionCallBack != null) {
                        permissionCallBack.denied();
                    }
                }
            }
        });
    }


    private static void showPermissionDeniedDialog(final Activity activity) {
        // All dialog text comes from the activity's resources, so the activity must still be
        // usable when the result arrives. The cancel button gets no handler.
        String content = activity.getString(R.string.denied_read_storage_hint);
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
                .negativeText(activity.getString(R.string.dialog_btn_cancel))
                .build()
                .show();
    }
}
