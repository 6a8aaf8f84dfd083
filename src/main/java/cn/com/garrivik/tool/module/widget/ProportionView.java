/*
 * Draws a horizontal strip of equal segments, one per DrawBean, placed left to right after a 16dp
 * margin, each lineDistance wide. For each segment, onDraw first paints a dashed line in the
 * bean's color across the vertical center. It then paints a tinted box with the num label above
 * that line when num is non-zero, and finally a dot on each inner boundary with the yStr label
 * below the line. setDrawData recomputes the content width and requests layout only when the item
 * count changes, and onMeasure adds the margins to that width. drawLine sets centerY, which the
 * two later passes read, so the three passes must run in that order.
 */
package cn.com.garrivik.tool.module.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.yw.library.utils.DensityUtils;

import java.util.ArrayList;

public class ProportionView extends View {

    private Context mContext;
    /**
     * Both margins are fixed at 16dp in initAttrs; no attribute values are read.
     */
    private int mLeftDistance;//左右边距距离
    private int mRightDistance;
    /**
     * Width of one segment, 50dp; every x position is mLeftDistance plus a multiple of it.
     */
    private int lineDistance;//两条线矩离
    /**
     * Number of beans last passed to setDrawData; a change in it triggers a new layout.
     */
    private int count;
    /**
     * Content width without margins, always lineDistance * count.
     */
    private int mViewWidth;
    private int mViewHeight;
    private int radius;//小点半径
    private int circleColor;
    private Paint linePaint;
    private Paint paint;//绘制文字、矩形、圆点用
    private int textSize;//文字大小
    private int textColor;
    private Path linePath;//绘制虚线用
    private Path rectanglePath;//绘制矩形用
    /**
     * Set in drawLine from mViewHeight and read by the box and dot passes.
     */
    float centerY;//线高度的一半，也是文字高度的一半。
    float startX;
    float stopX;

    private ArrayList<DrawBean> drawList = new ArrayList<>();
    public static final int STYLE_LEFT = 0;
    public static final int STYLE_CENTER = 1;
    private int style = STYLE_CENTER;

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * A null list is replaced by an empty one, so the measured width falls to the two margins and
     * nothing is drawn. requestLayout is needed only when the size changes, because width depends
     * only on count; invalidate always runs so new nums, colors and labels repaint. Example: going
     * from 3 to 4 beans raises the content width from 150dp to 200dp.
     */
    public void setDrawData(ArrayList<DrawBean> drawList) {
        if (drawList == null) {
            drawList = new ArrayList<>();
        }
        int count = drawList.size();
        if (this.count != count) {
            this.count = count;
            mViewWidth = lineDistance * this.count;
            requestLayout();
        }
        this.drawList = drawList;
        invalidate();
    }

    public ProportionView(Context context) {
        super(context);
        init(context, null, -1);
    }

    public ProportionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public ProportionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        linePath = new Path();
        rectanglePath = new Path();
        this.mContext = context;
        initAttrs(context);
        initPaint();
    }

    private void initAttrs(Context context) {
        mLeftDistance = DensityUtils.dp2px(getContext(), 16);
        mRightDistance = DensityUtils.dp2px(getContext(), 16);
        lineDistance = DensityUtils.dp2px(getContext(), 50);
        radius = DensityUtils.dp2px(context, 3);
        circleColor = Color.parseColor("#2ad1ff");
        textSize = DensityUtils.sp2px(mContext, 12);
        textColor = Color.parseColor("#5d666f");
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtils.dp2px(mContext, 1));
        linePaint.setStyle(Paint.Style.STROKE);
        float distance = DensityUtils.dp2px(getContext(), 6);
        float longDis = DensityUtils.dp2px(getContext(), 2);
        // Dash pattern of 6dp drawn and 2dp gap, repeated; the phase of 1 shifts where the pattern
        // starts.
        PathEffect mEffects = new DashPathEffect(new float[]{distance, longDis, distance, longDis}, 1);
        linePaint.setPathEffect(mEffects);//设置虚线的效果
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width ignores widthMeasureSpec and is always content plus 32dp of margins; for example,
        // three beans give 150 + 32 = 182dp.
        int measureWidth = mViewWidth + mLeftDistance + mRightDistance;
        int measureHeight = getMeasureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Takes the spec size whatever its mode and raises it to at least 30dp.
     */
    private int getMeasureHeight(int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int miniHeight = DensityUtils.dp2px(mContext, 30);
        if (height < miniHeight) {
            height = miniHeight;
        }
        return height;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mViewHeight is the only size cached here; the vertical center used by every pass comes
        // from it.
        if (mViewHeight != h) {
            mViewHeight = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas, drawList);
        drawRectangleAndText(canvas, drawList);//绘制矩形必须在绘制圆的前一步。不然矩形背景会把圆覆盖。
        drawCircleAndText(canvas, drawList);//绘制圆，必须在绘制线的后一步。不然圆会被灰线挡住。
    }

    private void drawLine(Canvas canvas, ArrayList<DrawBean> drawList) {
        if (drawList.size() == 0) {
            return;
        }
        if (drawList.size() == 0) {
            return;
        }
        centerY = mViewHeight * 0.5f;
        int i = 0;
        for (DrawBean drawBean : drawList) {
            // Segment i runs from mLeftDistance + i * lineDistance to the start of segment i + 1,
            // so neighbouring segments share an edge.
            startX = mLeftDistance + lineDistance * i;
            stopX = mLeftDistance + (i + 1) * lineDistance;
            linePath.reset();
            linePath.moveTo(startX, centerY);
            linePath.lineTo(stopX, centerY);
            linePaint.setColor(drawBean.color);
            canvas.drawPath(linePath, linePaint);
            i++;
        }
    }

    private void drawRectangleAndText(Canvas canvas, ArrayList<DrawBean> drawList) {
        if (drawList == null || drawList.size() == 0) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeCap(Paint.Cap.ROUND);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // baseY is the offset from a text's vertical center to its baseline, so a baseline placed
        // at a point plus baseY centers the glyphs on that point.
        float textHeight = (fm.descent - fm.ascent);
        float baseY = textHeight * 0.5f - fm.descent;
        int textInterval = DensityUtils.dp2px(mContext, 1);
        // Box height is half the view height minus 1dp; for example, a 60px view at 1px per dp
        // gives 29px, so the box spans from centerY 30 up to y 1.
        float rectangleHeight = mViewHeight * 0.5f - textInterval;
        int i = 0;
        // Baseline that centers the number inside the box; in the 60px example it is 30 - 14.5 +
        // baseY.
        float textLineY = centerY - rectangleHeight * 0.5f + baseY;

        for (DrawBean drawBean : drawList) {
            // A zero count draws no box or number, but i still advances so later beans stay in
            // their own segments.
            if (drawBean.num == 0) {
                i++;
                continue;
            }
            float textLineX = lineDistance * i + lineDistance * 0.5f + mLeftDistance;
            //draw text
            paint.setColor(textColor);
            canvas.drawText(String.valueOf(drawBean.num), textLineX, textLineY, paint);

            //draw rectangle
            paint.setColor(drawBean.color);
            rectanglePath.reset();
            // The box is inset 1dp from both segment edges; for example, segment 1 with a 16px
            // margin and 50px width spans x 67 to 115.
            float moveX = lineDistance * i + textInterval + mLeftDistance;
            float moveY = centerY;
            rectanglePath.moveTo(moveX, moveY);
            float lineY = moveY - rectangleHeight;
            rectanglePath.lineTo(moveX, lineY);
            float lineX = (i + 1) * lineDistance - textInterval + mLeftDistance;
            rectanglePath.lineTo(lineX, lineY);
            lineY = centerY;
            rectanglePath.lineTo(lineX, lineY);
            rectanglePath.close();
            // The same path is drawn twice: an outline at full opacity, then a fill at alpha 30 in
            // the same color. setAlpha must follow setColor because setColor replaces the alpha.
            paint.setStyle(Paint.Style.STROKE);
            paint.setAlpha(255);
            canvas.drawPath(rectanglePath, paint);

            paint.setAlpha(30);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(rectanglePath, paint);
            i++;
        }
    }

    private void drawCircleAndText(Canvas canvas, ArrayList<DrawBean> drawList) {
        // paint is shared with the box pass, so it is reset before its settings are applied.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline sits one full text height plus 2dp below the line, which puts the labels
        // under it.
        float baseY = centerY + (fm.descent - fm.ascent) + DensityUtils.dp2px(mContext, 2);
        int count = drawList.size();
        for (int i = 0; i < count; i++) {
            float disX = lineDistance * i + mLeftDistance;
            float disY = centerY;

            //draw center circle
            paint.setColor(circleColor);
            // Dots sit on segment start edges; the first is skipped, so dots mark only the
            // boundaries between segments.
            if (i != 0) {
                canvas.drawCircle(disX, disY, radius, paint);
            }

            //draw x text
            String str = drawList.get(i).yStr;
            // An empty label skips only the text, because the dot for this index is already drawn.
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            float textLineX;
            // Text align is CENTER, so STYLE_LEFT centers the label on the segment's start edge;
            // any other style value centers it within the segment.
            if (style == STYLE_LEFT) {
                textLineX = lineDistance * i + mLeftDistance;
            } else {// STYLE_CENTER
                textLineX = lineDistance * i + mLeftDistance + lineDistance * 0.5f;
            }
            paint.setColor(textColor);
            canvas.drawText(str, textLineX, baseY, paint);

        }
    }

    public static class DrawBean {
        public int channel;
        public int num;
        public int color;
        public String yStr;
    }
}
