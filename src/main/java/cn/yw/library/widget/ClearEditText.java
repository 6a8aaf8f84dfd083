/*
 * Extends the edit text with up to two touchable icons that share the right compound drawable
 * slot. Three boolean fields hold the state, and updateIcons alone turns them into a drawable, so
 * every setter ends by calling it. Focus and text callbacks drive the clear icon. The touch
 * handler tests the x position inside the icon area and either toggles the password transformation
 * or clears the text.
 */
package cn.yw.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yw.library.R;

/**
 * EditText with a clear icon on the right, shown while the field has focus and is not empty;
 * touching it clears the text. Optionally a password-eye icon sits right of it and switches
 * between plain and masked text (see setPswVisibleEnable).
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;
    private Drawable mPswVisibleDrawable;
    private Drawable mPswHideDrawable;
    /**
     * The state read by updateIcons: whether the clear icon is shown, whether the eye is enabled,
     * and whether the password is in plain text now.
     */
    private boolean clearIconVisible;
    private boolean pswVisibleEnable;
    private boolean pswVisible;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // xml 里设置了 drawableRight 就用它作清除图标
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.mipmap.et_clear_icon);
        }
        mPswVisibleDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_psw_visible);
        mPswHideDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_psw_not_visible);
        // Starts from the current transformation, so an xml password input type gives false.
        pswVisible = !(getTransformationMethod() instanceof PasswordTransformationMethod);
        // With both icon flags false, this empties the right slot, so an xml drawableRight shows
        // only once the field has focus and text.
        updateIcons();
    }

    /**
     * A touch released on the eye toggles the password; released on the clear icon clears the text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is handled, and the event still goes to super so cursor and focus
        // work as usual. Slot 2 is null whenever no icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            int iconsRight = getWidth() - getPaddingRight();
            // The icon area runs from the end of the text area to the inner edge of the right
            // padding.
            if (x > getWidth() - getTotalPaddingRight() && x < iconsRight) {
                // The eye takes the rightmost intrinsic width. For example, width 600,
                // paddingRight 20 and a 48 px eye make x from 532 to 580 toggle. The rest of the
                // area clears the text only if the clear icon is shown.
                if (pswVisibleEnable && x >= iconsRight - mPswVisibleDrawable.getIntrinsicWidth()) {
                    setPswVisible(!pswVisible);
                } else if (clearIconVisible) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus always hides the icon; gaining focus shows it only when there is text.
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 构造期间父类会先回调这里，此时图标还没有初始化
        if (mClearDrawable != null && hasFocus()) {
            setClearIconVisible(text.length() > 0);
        }
    }

    /**
     * Shows or hides the clear icon; focus and typing update it again later.
     */
    public void setClearIconVisible(boolean visible) {
        clearIconVisible = visible;
        updateIcons();
    }

    /**
     * Whether the password-eye icon is shown and can be touched.
     */
    public void setPswVisibleEnable(boolean enable) {
        pswVisibleEnable = enable;
        updateIcons();
    }

    /**
     * true shows the text in plain, false masks it as a password. The cursor stays at the end.
     */
    public void setPswVisible(boolean visible) {
        pswVisible = visible;
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        setSelection(length());
        updateIcons();
    }

    public boolean getPswVisible() {
        return pswVisible;
    }

    /**
     * Puts the clear icon and/or the eye icon (eye rightmost) in the right compound drawable slot,
     * keeping the other compound drawables.
     */
    private void updateIcons() {
        // The eye picks its image from the state: the visible image while the text is plain, the
        // other while it is masked.
        Drawable eye = pswVisibleEnable ? (pswVisible ? mPswVisibleDrawable : mPswHideDrawable) : null;
        Drawable right = clearIconVisible ? mClearDrawable : eye;
        // When both icons show, the clear layer is inset on the right by the eye's width and the
        // eye is inset on the left by the clear icon's width, so they sit side by side. For
        // example, 40 and 48 px icons make one 88 px wide drawable.
        if (clearIconVisible && eye != null) {
            LayerDrawable both = new LayerDrawable(new Drawable[]{mClearDrawable, eye});
            both.setLayerInset(0, 0, 0, eye.getIntrinsicWidth(), 0);
            both.setLayerInset(1, mClearDrawable.getIntrinsicWidth(), 0, 0, 0);
            right = both;
        }
        if (right != null) {
            // setCompoundDrawables uses each drawable's bounds as they are, so the bounds are set
            // to intrinsic size first.
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(d[0], d[1], right, d[3]);
    }
}
