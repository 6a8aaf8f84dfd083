/*
 * A single-line EditText that listens to itself. Focus changes go to OnShowChangedListener, and
 * the search action or an Enter key-down hides the keyboard and goes to OnSearchClickListener.
 * reset clears the text and then the focus, so the listener also hears false. A tap on an
 * unfocusable field makes it focusable again and requests focus.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.yw.library.utils.KeyBoardUtil;

/**
 * 搜索输入框：获得焦点即进入搜索状态(OnShowChangedListener)，点软键盘的搜索键回调OnSearchClickListener。
 */
public class SearchEditText extends AppCompatEditText implements View.OnFocusChangeListener,
        TextView.OnEditorActionListener {

    private OnSearchClickListener onSearchClickListener;
    private OnShowChangedListener onShowChangedListener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The view registers itself as its own focus and editor listener. A later outside call to
        // setOnFocusChangeListener or setOnEditorActionListener replaces this wiring, and both
        // callbacks stop.
        setOnFocusChangeListener(this);
        setOnEditorActionListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (onShowChangedListener != null) {
            onShowChangedListener.onShowChanged(hasFocus);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Some keyboards send Enter as a KeyEvent instead of the search action id. Only the down
        // event counts, so a press that sends both down and up triggers one search.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
            hideKeyBoard();
            if (onSearchClickListener != null) {
                onSearchClickListener.onSearchClick(this);
            }
            // Returning true consumes the action, so the editor's default handling for it does not
            // run.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 取消后不可获取焦点，再次点击时恢复
        if (event.getAction() == MotionEvent.ACTION_UP && !isFocusable()) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            // requestFocus triggers onFocusChange(true), so the listener enters the search state
            // before the keyboard is shown.
            requestFocus();
            KeyBoardUtil.showKeyBoard(this);
        }
        // The touch still goes to super, which places the cursor and handles selection.
        return super.onTouchEvent(event);
    }

    /**
     * 清空内容、失去焦点并收起键盘，退出搜索状态。
     */
    public void reset() {
        setText("");
        hideKeyBoard();
        // clearFocus runs after the text is emptied, and it fires onFocusChange(false) when the
        // field held focus.
        clearFocus();
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public void setOnShowChangedListener(OnShowChangedListener onShowChangedListener) {
        this.onShowChangedListener = onShowChangedListener;
    }

    /** 点击软键盘搜索键 */
    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }

    /** 搜索状态变化：true 进入搜索(获得焦点)，false 退出 */
    public interface OnShowChangedListener {
        void onShowChanged(boolean isShow);
    }
}
