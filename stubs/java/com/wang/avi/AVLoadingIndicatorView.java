/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi, not served here): a small view that draws a
 * row of pulsing dots while shown, with only the members the app uses.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Loading indicator: three dots whose size pulses in turn, redrawn every frame while visible.
 */
public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 3;
    private static final long PERIOD = 900; // ms for one pulse cycle
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // attrs is only handed to View in this stub, and the dot colour is fixed; the library
        // reads indicatorName and indicatorColor from it.
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
    }

    /**
     * Makes the view visible and starts the animation.
     */
    public void show() {
        setVisibility(VISIBLE);
        animating = true;
        postInvalidateOnAnimation();
    }

    /**
     * Stops the animation and hides the view.
     */
    public void hide() {
        animating = false;
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size / 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) DOTS;
        float maxRadius = Math.min(cell, getHeight()) / 2f * 0.8f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < DOTS; i++) {
            // each dot is a third of a cycle behind the previous one
            double phase = ((now + i * PERIOD / DOTS) % PERIOD) / (double) PERIOD;
            float scale = (float) (0.4 + 0.6 * Math.abs(Math.sin(Math.PI * phase)));
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, maxRadius * scale, paint);
        }
        if (animating && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
