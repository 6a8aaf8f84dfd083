/*
 * Requests the coarse location permission through RxPermissions and reports the result to a
 * PermissionCallBack, optionally showing a denial dialog first. The dialog method here is private,
 * and its title, content and button labels are fixed Chinese text written in the code rather than
 * loaded from string resources.
 */
package cn.com.garrivik.app.helper.permisstion;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;

import cn.yw.library.utils.StartSystemActivityUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class PermissionLocationHelper {


    /**
     * Returns silently for a null activity. On denial the dialog, when handDenied is true, comes
     * before denied(). Either callback is skipped when permissionCallBack is null.
     */
    public static void requestPermission(final Activity activity, final boolean handDenied, final PermissionCallBack permissionCallBack) {
        if (activity == null) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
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
        // The text is fixed here rather than loaded from resources, so it does not follow the
        // device language.
        String content = "您拒绝了定位请求,导致该功能无法使用,是否设置定位权限为允许?";
        new MaterialDialog.Builder(activity)
                .title("提示")
                .content(content)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the confirm button has a handler; the cancel button is given none.
                        StartSystemActivityUtil.startAppDetailActivity(activity);
                    }
                })
                .negativeText("取消")
                .build()
                .show();
    }
}
