/*
 * Contract for how a screen gives feedback: swapping its content for loading or error layouts, a
 * loading dialog, short success or error messages shown in a chosen parent, reloading after a
 * network error, and access to a context and to finishing the screen.
 */
package cn.yw.library.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IBaseView {
    /**
     * @param loadingMsg 加载提示
     */
    void replace2LoadLayout(String loadingMsg);

    /**
     * Puts back the original content, the view that was passed to setReplaceView.
     */
    void restoreLayout();

    void setReplaceView(View view);

    /**
     * @param msgParent       添加的控件
     * @param msgLayoutParams 提示框的显示位置
     */
    void setMsgLayout(ViewGroup msgParent, ViewGroup.LayoutParams msgLayoutParams);

    /**
     * 数据错误显示
     */
    void replace2ErrorLayout(String errorMsg);

    /**
     * 网络请求数据错误，若网络恢复正常则可以选择重新加载
     */
    void netErrorRetryLoadData();

    /**
     * 加载提示框
     */
    Dialog showLoadingDialog(String showStr);

    /**
     * 隐藏加载提示框
     */
    void hideLoadingDialog();

    /**
     * 显示提示框
     *
     * @param isRight 是否成功
     */
    void showMsg(String msg, boolean isRight);

    void clearMsg();

    Context getAppContext();

    void finishView();
}
