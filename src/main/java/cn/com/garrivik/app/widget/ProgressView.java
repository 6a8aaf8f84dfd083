/*
 * Draws a circular progress ring: a gray full circle, with a colored arc on top that starts at
 * twelve o'clock and sweeps clockwise in proportion to progress out of 100. The ring bounds are
 * computed in onSizeChanged and used by onDraw; setters store a value and invalidate to redraw.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.yw.library.utils.DensityUtils;

public class ProgressView extends View {

    private int arcW;
    private int grayColor;
    private int arcColor;
    private int textColor;
    private int textSize;
    private int progress = 0;

    private RectF oval;
    private Paint paint;

    private int mViewWidth;
    private int mViewHeight;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // The 3dp stroke width is converted to pixels once; the oval inset depends on it.
        arcW = DensityUtils.dp2px(getContext(), 3f);
        grayColor = Color.parseColor("#f5f5f5");
        arcColor = Color.parseColor("#3cbcff");
        textColor = getContext().getResources().getColor(R.color.color_333333);
        textSize = 26;

        paint = new Paint();
        // STROKE draws only the outline, so the ring is not filled.
        paint.setStyle(Paint.Style.STROKE );
        paint.setStrokeWidth(arcW);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The oval is rebuilt only when the size actually changes.
        if(mViewWidth != w || mViewHeight != h) {
            mViewWidth = w;
            mViewHeight = h;
            // Insetting by half the stroke keeps the stroke inside the view. With a 6px stroke and
            // a 100px view the oval spans 3 to 97.
            float offset = arcW / 2f;
            oval = new RectF(0f + offset, 0f + offset, mViewWidth - offset, mViewHeight - offset);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(grayColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(arcColor);
        // -90 degrees puts the start at the top. Progress 25 gives a sweep of 25 * 360 / 100 = 90
        // degrees. Values are not clamped, so 100 or more draws a full ring.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
    }

    public void setArcColor(int arcColor) {
        // The new color shows on the next draw because of invalidate.
        this.arcColor = arcColor;
        invalidate();
    }

    public void setProgress(int progress) {
        // This invalidates, so the new value appears at once, like setArcColor.
        this.progress = progress;
        invalidate();
    }
}
