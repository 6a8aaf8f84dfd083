/*
 * Stand-in for Android-PickerView's WheelView (com.bigkoo.pickerview, not served here): a plain
 * wheel of numbers that scrolls, flings and snaps for real, with only the members the app uses.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * Vertical wheel: itemsVisible rows, the middle one selected between two lines, with an optional
 * label after it. Dragging scrolls, a fling runs on, and the wheel always comes to rest on a row,
 * then tells the listener.
 */
public class WheelView extends View {

    /**
     * Number of rows shown; the app sets it by reflection.
     */
    private int itemsVisible = 7;

    private NumericWheelAdapter adapter;
    private int currentItem;
    private String label;
    private int gravity = Gravity.CENTER;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float position; // scroll position in px, row i is at i * itemHeight
    private float lastY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFD5D5D5);
        linePaint.setStrokeWidth(dp(1));
        setTextSize(16);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Takes only a NumericWheelAdapter, where Android-PickerView's WheelView takes any
     * WheelAdapter, and here it also moves the selection back to row 0, which that class's
     * setAdapter does not do.
     */
    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
        requestLayout();
    }

    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(count() - 1, index));
        scroller.forceFinished(true);
        position = currentItem * itemHeight();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        // Takes any size, even zero or negative, and scales it as sp, while Android-PickerView's
        // setTextSize ignores a size that is not positive and scales by screen density alone.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        position = currentItem * itemHeight();
        requestLayout();
        invalidate();
    }

    /**
     * Horizontal placement of the row text: Gravity.LEFT, RIGHT or CENTER.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2f;
    }

    private float maxPosition() {
        return Math.max(0, count() - 1) * itemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = textPaint.measureText("00") + (label == null ? 0 : textPaint.measureText(label));
        int w = (int) (widest + dp(24)) + getPaddingLeft() + getPaddingRight();
        int h = (int) (itemHeight() * itemsVisible) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2;
        int first = (int) Math.floor((position - center) / itemHeight);
        int last = (int) Math.ceil((position + center) / itemHeight);
        for (int i = Math.max(0, first); i <= Math.min(count() - 1, last); i++) {
            float y = center + i * itemHeight - position;
            float distance = Math.min(1f, Math.abs(y - center) / center);
            boolean selected = Math.abs(y - center) < itemHeight / 2;
            textPaint.setColor(selected ? 0xFF333333 : 0xFFAAAAAA);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            String text = String.valueOf(adapter.getItem(i));
            float textWidth = textPaint.measureText(text);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2;
            }
            canvas.drawText(text, x, y + textOffset, textPaint);
            if (selected && label != null) {
                canvas.drawText(label, x + textWidth + dp(4), y + textOffset, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                position = clamp(position + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(event.getY() - downY) < dp(4)) {
                    // a tap on another row brings that row to the middle
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    snapTo(Math.round(position / itemHeight()) + rows);
                } else if (Math.abs(velocity) > dp(200)) {
                    scroller.fling(0, (int) position, 0, -velocity, 0, 0, 0, (int) maxPosition());
                    invalidate();
                } else {
                    snapTo(Math.round(position / itemHeight()));
                }
                break;
        }
        return true;
    }

    private float clamp(float p) {
        return Math.max(0, Math.min(maxPosition(), p));
    }

    private void snapTo(int index) {
        index = Math.max(0, Math.min(count() - 1, index));
        scroller.startScroll(0, (int) position, 0, (int) (index * itemHeight() - position), 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            position = clamp(scroller.getCurrY());
            invalidate();
            return;
        }
        if (count() == 0 || velocityTracker != null) return;
        int index = Math.round(position / itemHeight());
        float target = index * itemHeight();
        if (Math.abs(position - target) >= 1) {
            snapTo(index); // a fling stopped between rows
        } else if (index != currentItem || position != target) {
            position = target;
            currentItem = index;
            invalidate();
            if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(index);
        }
    }
}
