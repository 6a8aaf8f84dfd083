/*
 * Draws a filled, tapering needle pivoted on the view's center and tilted 45 degrees.
 * onSizeChanged builds the outline in local coordinates with the pivot at the origin: a 4dp-wide
 * edge at the pivot narrowing to 2dp at the tip. onDraw moves the origin to the center and rotates
 * before filling, so the path itself never needs view coordinates.
 */
package cn.com.garrivik.tool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.yw.library.utils.DensityUtils;

public class NeedleView extends View {

    private int mViewWidth;
    private int mViewHeight;

    private Paint paint;
    private int orangeColor;
    private Path path;
    private int halfLargeW;//半宽
    private int halfShortW;

    public NeedleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NeedleView(Context context) {
        super(context);
        init();
    }

    public NeedleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        orangeColor = Color.parseColor("#f45f00");
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));
        paint.setAntiAlias(true);
        paint.setColor(orangeColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
        // Halving uses integer pixels, so an odd width rounds down; for example, 3px gives 1.
        halfLargeW = DensityUtils.dp2px(getContext(), 4) / 2;
        halfShortW = DensityUtils.dp2px(getContext(), 2) / 2;//半宽
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mViewWidth != w || mViewHeight != h) {
            mViewWidth = w;
            mViewHeight = h;
            int startX = -halfLargeW;
            int startY = 0;
            path.moveTo(startX, startY);
            startX = halfLargeW;
            startY = 0;
            path.lineTo(startX, startY);//绘制上边平行线
            // Length is half the height minus 36dp; for example, a view 200dp tall gives 64dp.
            // Below 72dp tall the length turns negative and the tip lies above the pivot.
            int height = mViewHeight / 2 - DensityUtils.dp2px(getContext(), 36);//针的长度
            startX = halfShortW;
            startY = height;
            path.lineTo(startX, startY);
            startX = -halfShortW;
            startY = height;
            path.lineTo(startX, startY);
            path.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mViewWidth / 2, mViewHeight / 2);
        // Positive degrees turn clockwise, so the needle, built pointing down, ends up pointing
        // down and to the left.
        canvas.rotate(45);
        canvas.drawPath(path, paint);
    }
}
