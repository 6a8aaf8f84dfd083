/*
 * Shows or hides the soft keyboard through the system InputMethodManager. Showing works on a given
 * view, hiding works on an activity's window, and both do nothing when the service is unavailable.
 */
package cn.yw.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 描述：软键盘显示与隐藏
 */
public class KeyBoardUtil {

    /**
     * 让 view 获取焦点并弹出软键盘
     */
    public static void showKeyBoard(View view) {
        // Focus comes first because showSoftInput opens the keyboard for a view that is taking
        // input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏 activity 当前窗口的软键盘
     */
    public static void hindKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's token still names the same window, so hiding
        // works anyway.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
