/*
 * Draws an on/off switch itself and keeps its state in one boolean. A tap runs performClick, then
 * toggle, then setChecked, and after that notifies the listener. setChecked from code only stores
 * the value and redraws. Size falls back to 48 x 28 dp, and drawing scales to whatever size layout
 * gives.
 */
package cn.yw.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关按钮：圆角轨道加圆形滑块，用 Canvas 绘制，点击切换选中状态。
 */
public class SwitchButton extends View implements Checkable {
    private static final int COLOR_CHECKED = 0xFF51D367;
    private static final int COLOR_UNCHECKED = 0xFFDDDDDD;
    private static final int COLOR_KNOB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Clickable so that taps reach performClick.
     */
    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时默认 48dp x 28dp
        setMeasuredDimension(resolveSize(dp(48), widthMeasureSpec), resolveSize(dp(28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the height as corner radius makes the track ends full semicircles.
        float radius = h / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        // A disabled switch is drawn at half opacity.
        int alpha = isEnabled() ? 255 : 128;
        paint.setColor(checked ? COLOR_CHECKED : COLOR_UNCHECKED);
        // Alpha is set after every setColor, because setColor also replaces the alpha with the
        // colour's own.
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块：选中在右侧，未选中在左侧
        float inset = dp(2);
        // The knob centre sits one radius in from the track end. At 28 dp height the radius is 14
        // dp, and the 2 dp inset leaves a 12 dp knob.
        float cx = checked ? rect.right - radius : rect.left + radius;
        paint.setColor(COLOR_KNOB);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, rect.centerY(), radius - inset, paint);
    }

    /**
     * A tap toggles the state; a disabled view never gets here.
     */
    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    /**
     * Sets the state from code without notifying the listener: the callers that show a loaded state
     * or put a switch back after a failed save expect no new change from it. Only a tap notifies.
     */
    @Override
    public void setChecked(boolean checked) {
        // An unchanged state returns early and skips the redraw.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // The listener gets the new state, read after setChecked has stored it.
        setChecked(!checked);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        onCheckedChangeListener = l;
    }

    private int dp(float dp) {
        // Converts to pixels and cuts off the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
