/*
 * Implements the screen feedback contract for an Activity, or for a Fragment through its Activity.
 * The loading and error layouts go through a VaryViewHelperController that exists only after
 * setReplaceView gets a non-null view; until then those calls do nothing. The loading dialog and
 * the message bar are each built on first use and then reused. The message bar also shows only
 * after setMsgLayout has supplied a parent and layout params. Tapping the error layout reruns
 * loadNetData on the owning BaseFragment or BaseActivity.
 */
package cn.yw.library.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.yw.library.base.BaseActivity;
import cn.yw.library.base.BaseFragment;
import cn.yw.library.msg.AppMsg;
import cn.yw.library.utils.NetWorkUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yw.library.R;

public class IBaseViewImpl implements IBaseView {

    /**
     * Used for dialogs, messages, resources and finishView; in the fragment case it is whatever
     * getActivity returned at construction.
     */
    private Activity activity;
    /**
     * Null when built from an Activity; when set, it is checked first on retry.
     */
    private Fragment fragment;
    /**
     * Stays null until setReplaceView gets a non-null view, and every layout switch returns early
     * while it is null.
     */
    private VaryViewHelperController mVaryViewHelperController = null;

    private ViewGroup msgParent;
    private ViewGroup.LayoutParams msgLayoutParams;
    private AppMsg mAppMsg;
    private MaterialDialog materialDialog;

    public IBaseViewImpl(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can not be null");
        }
        this.activity = activity;
    }

    public IBaseViewImpl(Fragment fragment) {
        if (fragment == null) {
            throw new IllegalArgumentException("fragment can not be null");
        }
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    @Override
    public void setReplaceView(View view) {
        if (view != null) {
            // Each call replaces the controller, so later switches act on the newest view; a null
            // view keeps the previous one.
            mVaryViewHelperController = new VaryViewHelperController(view);
        }
    }

    @Override
    public void replace2LoadLayout(String loadingMsg) {
        toggleShowLoading(true, loadingMsg);
    }

    @Override
    public void restoreLayout() {
        toggleShowLoading(false, null);
    }

    @Override
    public void replace2ErrorLayout(String errorMsg) {
        toggleNetworkError(errorMsg, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole error layout is the tap target. With no network the tap only shows the
                // net_error_hint message; otherwise it triggers netErrorRetryLoadData.
                if (!NetWorkUtils.isNetworkConnected(getAppContext())) {
                    showMsg(getAppContext().getString(R.string.net_error_hint), false);
                } else {
                    netErrorRetryLoadData();
                }
            }
        });
    }

    @Override
    public void netErrorRetryLoadData() {
        // A BaseFragment owner takes precedence. A plain Fragment falls through to the activity
        // check, and if neither is a Base type nothing reloads.
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).loadNetData();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).loadNetData();
        }
    }

    @Override
    public Dialog showLoadingDialog(String loadingStr) {
        // Built once and then reused, so later calls only change its content text.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(activity)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .build();
        }
        // Null or empty text falls back to the request_server_hint string.
        final String s = TextUtils.isEmpty(loadingStr) ? activity.getString(R.string.request_server_hint) : loadingStr;
        materialDialog.setContent(s);
        // Skipping show on an already visible dialog lets repeated calls just update the text.
        if (!materialDialog.isShowing()) {
            materialDialog.show();
        }
        return materialDialog;
    }

    @Override
    public void hideLoadingDialog() {
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }

    @Override
    public void setMsgLayout(ViewGroup msgParent, ViewGroup.LayoutParams msgLayoutParams) {
        this.msgParent = msgParent;
        this.msgLayoutParams = msgLayoutParams;
    }

    @Override
    public void showMsg(String msg, boolean isRight) {
        // Does nothing until setMsgLayout has given both a parent and layout params, or when msg
        // is null or empty.
        if (msgParent != null && msgLayoutParams != null && !TextUtils.isEmpty(msg)) {
            AppMsg.Style style;
            if (isRight) {
                style = new AppMsg.Style(2000, R.color.msg_hint_right_bg);
            } else {
                style = new AppMsg.Style(2000, R.color.msg_hint_error_bg);
            }
            // The style passed to makeText is used only on first creation. Later calls reuse the
            // message and set the text and background directly.
            if (mAppMsg == null) {
                mAppMsg = AppMsg.makeText(activity, msg, style);
                mAppMsg.setParent(msgParent);
                mAppMsg.setLayoutParams(msgLayoutParams);
            } else {
                mAppMsg.setText(msg);
                if (isRight) {
                    mAppMsg.getView().setBackgroundResource(R.color.msg_hint_right_bg);
                } else {
                    mAppMsg.getView().setBackgroundResource(R.color.msg_hint_error_bg);
                }
            }
            // Text color is set on every call, because a reused message may switch between the
            // success and error colors.
            if (isRight) {
                mAppMsg.setTextColor(getAppContext().getResources().getColor(R.color.msg_hint_right));
            } else {
                mAppMsg.setTextColor(getAppContext().getResources().getColor(R.color.msg_hint_error));
            }
            mAppMsg.show();
        }
    }

    @Override
    public void clearMsg() {
        if (mAppMsg != null) {
            mAppMsg.cancel();
        }
    }

    @Override
    public Context getAppContext() {
        return activity.getApplicationContext();
    }

    @Override
    public void finishView() {
        // Finishes the whole activity, even when this instance was built for a fragment.
        activity.finish();
    }

    /**
     * 切换页面loading显示
     */
    private void toggleShowLoading(boolean toggle, String msg) {
        // A toggle of true shows the loading layout with msg; false restores the original view.
        if (null == mVaryViewHelperController) return;
        if (toggle) {
            mVaryViewHelperController.showLoading(msg);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    /**
     * 切换页面错误显示
     */
    private void toggleNetworkError(String errorMsg, boolean toggle, View.OnClickListener onClickListener) {
        // The false branch also restores the original view; replace2ErrorLayout only ever passes
        // true.
        if (null == mVaryViewHelperController) return;
        if (toggle) {
            mVaryViewHelperController.showErrorLayout(errorMsg, onClickListener);
        } else {
            mVaryViewHelperController.restore();
        }
    }
}
