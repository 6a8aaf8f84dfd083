/*
 * Asks the server for the latest app release, decides whether the caller should be offered an
 * update, and shows an update dialog that reacts to being closed. checkUpdate runs first and
 * reports through UpdateCallBack. onSuccess carries the server response only when its version code
 * is higher than the installed one, and other failures go to onError. A caller can then pass that
 * response to handleUpdate, which shows an UpdateDialog. Closing the dialog either exits the app
 * or notifies DismissNotForceCallBack, depending on the response's isForce flag.
 */
package cn.com.garrivik.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.old.bean.AppUpdateOutput;
import cn.com.garrivik.app.service.UpdateService;
import cn.com.garrivik.app.widget.UpdateDialog;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.utils.AppUtils;

import rx.Observable;

/**
 * 类描述：App更新处理类
 */
public class AppUpdateHelper {

    /**
     * 检测app更新
     */
    public static void checkUpdate(final Context context, final UpdateCallBack updateCallBack) {
        // While UpdateService reports a download in progress, no request is made and the callback
        // gets code -100 with an empty message. That lets callers tell this case apart from the 0
        // "already newest" code used below.
        if (UpdateService.isDownLoading) {
            if (updateCallBack != null) {
                updateCallBack.onError(-100, "");
            }
        } else {
            Observable<AppUpdateOutput> upObserver = AppDataManager.loadAppUpdate();
            new HttpHelper()
                    .observable(upObserver)
                    .subscriber(new ProgressSubscriber<AppUpdateOutput>() {
                        @Override
                        protected void onSucceed(AppUpdateOutput appUpdateOutput) {
                            // A null response reaches neither callback method, so the caller hears
                            // nothing in that case.
                            if (appUpdateOutput != null) {
                                try {
                                    int curVersionCode = AppUtils.getVersionCode(context);
                                    // Defaults to 0 when the response has no app entry, so that
                                    // case always lands in the "already newest" branch below.
                                    int serverVersionCode = 0;
                                    if (appUpdateOutput.app != null) {
                                        serverVersionCode = appUpdateOutput.app.versionCode;
                                    }
                                    // Equal codes count as up to date. For example, installed 12
                                    // with server 12 gives onError(0, newest-version text), while
                                    // server 13 gives onSuccess with the whole response.
                                    if (serverVersionCode <= curVersionCode) {
                                        if (updateCallBack != null) {
                                            updateCallBack
                                                    .onError(0,
                                                            context.getString(R.string.app_version_newest));
                                        }
                                    } else {
                                        if (updateCallBack != null) {
                                            updateCallBack.onSuccess(appUpdateOutput);
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                            // Network or server failures pass the library's retCode and message
                            // straight through to the caller.
                            super.onFailed(httpCode, retCode, errorMsg, e);
                            if (updateCallBack != null) {
                                updateCallBack.onError(retCode, errorMsg);
                            }
                        }
                    });
        }
    }

    public static void handleUpdate(Activity activity,
                                    final AppUpdateOutput appUpdateOutput,
                                    final DismissNotForceCallBack dismissNotForceCallBack) {
        // Nothing is shown unless the response carries app details and an activity is given.
        if (appUpdateOutput != null && appUpdateOutput.app != null && activity != null) {
            UpdateDialog updateDialog = new UpdateDialog(activity, appUpdateOutput);
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 强制更新时关闭弹窗即退出应用
                    if (appUpdateOutput.isForce == 1) {
                        // With isForce equal to 1, any dismissal of the dialog ends the
                        // application. Any other value leaves the app running and only calls the
                        // optional callback.
                        BaseApplication.appExit();
                    } else {
                        if (dismissNotForceCallBack != null) {
                            dismissNotForceCallBack.onDismissNotForce();
                        }
                    }
                }
            });
            // Touches outside the dialog do not close it, so dismissal comes only from the
            // dialog's own controls.
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        }
    }

    public interface UpdateCallBack {
        void onSuccess(AppUpdateOutput appUpdateOutput);

        void onError(int errCode, String message);
    }

    public interface DismissNotForceCallBack {
        void onDismissNotForce();
    }
}
