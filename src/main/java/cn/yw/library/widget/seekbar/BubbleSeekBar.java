/*
 * A horizontal slider drawn on a canvas, with a track, a thumb and a round bubble above the thumb
 * showing the rounded value. Its state is a float progress between min and max, read from xml
 * attributes. Every change, from a drag or from setProgress, goes through updateProgress, which
 * clamps, redraws and notifies the listener with a fromUser flag. Drawing and touch map between x
 * and value over the same span, inset by the bubble radius at each end, so the bubble stays inside
 * the view.
 */
package cn.yw.library.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.yw.library.R;

/**
 * SeekBar 样式的滑动条，滑块上方的气泡里显示当前数值。范围由 bsb_min / bsb_max 指定（默认 0~100）。
 */
public class BubbleSeekBar extends View {
    private static final int COLOR_TRACK = 0xFFCCCCCC;
    private static final int COLOR_SECOND_TRACK = 0xFF1E88E5;
    private static final int COLOR_TEXT = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min;
    private float max;
    private float progress;
    private final float thumbRadius;
    private final float bubbleRadius;
    private final float trackSize;
    private OnProgressChangedListener onProgressChangedListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);
        min = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0);
        max = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100);
        // Clamped against the min and max just read, so bsb_progress 150 with the default range
        // starts at 100.
        progress = clamp(a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, min));
        // The TypedArray is recycled once all values are read.
        a.recycle();
        thumbRadius = dp(8);
        bubbleRadius = dp(14);
        trackSize = dp(2);
        // Centre alignment makes the x passed to drawText the middle of the text, under the bubble
        // centre.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度 = 气泡 + 间距 + 滑块
        int h = (int) (bubbleRadius * 2 + dp(4) + thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        // The default width of 180 dp applies only under wrap_content. The height defaults to 48
        // dp (28 + 4 + 16) plus padding.
        setMeasuredDimension(resolveSize((int) dp(180), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + bubbleRadius;
        float right = getWidth() - getPaddingRight() - bubbleRadius;
        // The thumb centre sits one radius above the bottom padding.
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        // For example, range 0 to 100, progress 25 and a 400 px span put the thumb 100 px right of
        // left.
        float x = left + (right - left) * ratio();

        // The stroke width applies to the two lines. The circles are filled with the current
        // colour, so thumb and bubble share the second track colour.
        paint.setStrokeWidth(trackSize);
        paint.setColor(COLOR_TRACK);
        canvas.drawLine(x, cy, right, cy, paint);
        paint.setColor(COLOR_SECOND_TRACK);
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, thumbRadius, paint);

        // 气泡
        float by = cy - thumbRadius - dp(4) - bubbleRadius;
        canvas.drawCircle(x, by, bubbleRadius, paint);
        paint.setColor(COLOR_TEXT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on by.
        canvas.drawText(String.valueOf(getProgress()), x, by - (fm.ascent + fm.descent) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so touches go on to the parent.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag. DOWN then falls through so
                // the thumb jumps to the touch point.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float left = getPaddingLeft() + bubbleRadius;
                float right = getWidth() - getPaddingRight() - bubbleRadius;
                // r goes below 0 or above 1 when the finger passes the ends, and updateProgress
                // clamps it. A zero-width span maps to min.
                float r = right > left ? (event.getX() - left) / (right - left) : 0;
                // Every DOWN and MOVE notifies the listener, even when the value does not change.
                updateProgress(min + (max - min) * r, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // A click is reported only for a real lift, not for a cancel.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the thumb to progress (clamped to min..max) and notifies the listener with fromUser false.
     */
    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    /**
     * The current value rounded to an int.
     */
    public int getProgress() {
        // Math.round rounds halves up, so 2.5 shows as 3 and -2.5 as -2.
        return Math.round(progress);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    private void updateProgress(float value, boolean fromUser) {
        // Clamping here keeps progress inside min to max for every caller.
        progress = clamp(value);
        invalidate();
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(this, getProgress(), progress, fromUser);
        }
    }

    private float ratio() {
        // When max is not above min, the ratio is 0 to avoid dividing by zero.
        return max > min ? (progress - min) / (max - min) : 0;
    }

    private float clamp(float value) {
        // When max is below min, this always returns min.
        return Math.max(min, Math.min(max, value));
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * Empty implementation, override only what is needed.
     */
    public static abstract class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }
}
