/*
 * Draws a speed-gauge dial: a thick arc from 125 to about 415 canvas degrees, tick marks and speed
 * labels, and a thin orange mark over the last tick interval. init sets the colors, the dp sizes,
 * the angle steps and the labels. onSizeChanged builds the two ovals from the view size. onDraw
 * then paints the arc, the ticks and the labels in that order, all with one shared Paint.
 * degreeList holds the angle steps between ticks, and allDegreeList holds their running sums,
 * which place the ticks, the labels and the orange mark.
 */
package cn.com.garrivik.tool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.yw.library.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 网速盘
 */

public class NetPlateView extends View {
    /**
     * Canvas angles run clockwise from the positive x-axis, so 135 is the lower left, where the
     * first tick sits.
     */
    private static final int START_ANGLE = 135;
    private ArrayList<Integer> degreeList;
    /**
     * Running sums of degreeList: 135, 188, 231, 269, 304, 334, 361, 384, 404, nine absolute tick
     * angles.
     */
    private ArrayList<Integer> allDegreeList = new ArrayList<>();

    /**
     * Returns the list the view draws from, not a copy, so a caller's changes show up in later
     * draws.
     */
    public ArrayList<Integer> getAllDegreeList() {
        return allDegreeList;
    }

    public ArrayList<Integer> getDegreeList() {
        return degreeList;
    }

    private int textColor;
    private String[] textStrArr;
    private int lineW;
    private Paint paint;
    private int lineH;
    private int grayColor;
    private int arcW;
    private int littleArcW;
    private int mViewWidth;
    private int mViewHeight;
    private float halfW;
    private RectF oval;
    private RectF littleOval;
    private int blueColor;
    private int orangeColor;
    /**
     * Fifth step; drawArc uses it to put the gray-to-blue boundary at the fifth tick.
     */
    private int rightFirstDegree;
    private static final int ARC_EXTRA_DEGREE = 10;
    /**
     * Reused to hold each label's measured bounds.
     */
    private Rect textBound = new Rect();

    public NetPlateView(Context context) {
        super(context);
        init();
    }

    public NetPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetPlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        grayColor = Color.parseColor("#d5d7dd");
        arcW = DensityUtils.dp2px(getContext(), 8);
        blueColor = Color.parseColor("#3fafff");
        orangeColor = Color.parseColor("#f56e01");
        littleArcW = DensityUtils.dp2px(getContext(), 4);
        paint = new Paint();
        lineW = DensityUtils.dp2px(getContext(), 1);
        lineH = DensityUtils.dp2px(getContext(), 7);
        initDegreeList();
        initText();
    }

    private void initText() {
        textColor = Color.parseColor("#aaaaaa");
        textStrArr = new String[]{"0k", "128k", "512k", "2M", "5M", "10M", "20M", "50M"};
    }

    private void initDegreeList() {
        degreeList = new ArrayList<>();
        degreeList.add(135);
        degreeList.add(53);
        degreeList.add(43);
        degreeList.add(38);
        rightFirstDegree = 35;
        degreeList.add(rightFirstDegree);
        degreeList.add(30);
        degreeList.add(27);
        degreeList.add(23);
        degreeList.add(20);

        // Cleared first so that another call cannot append a second set of sums.
        allDegreeList.clear();
        int total = 0;
        for (Integer integer : degreeList) {
            total += integer;
            allDegreeList.add(total);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mViewWidth != w || mViewHeight != h) { //尺寸改变
            mViewWidth = w;
            mViewHeight = h;
            halfW = (float) mViewWidth / 2;

            float halfArchW = (float) arcW / 2;
            // Inset by half the stroke because a stroke is centered on the oval's edge; without
            // the inset, the outer half of the 8dp arc would be clipped. Width and height are used
            // separately, so a view that is not square gets an ellipse.
            oval = new RectF(halfArchW, halfArchW, mViewWidth - halfArchW, mViewHeight - halfArchW);

            int distance = DensityUtils.dp2px(getContext(), 9);
            // Inner oval for the orange mark, 9dp further in on each side.
            littleOval = new RectF(distance + halfArchW, distance + halfArchW, mViewWidth - halfArchW - distance, mViewHeight - halfArchW - distance);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawArc(canvas);

        drawLine(canvas);

        drawText(canvas);
    }

    private void drawArc(Canvas canvas) {
        canvas.save();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcW);
        paint.setAntiAlias(true);
        paint.setColor(grayColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Round-capped gray lead-in from 125 to 135, before the first tick.
        float startAngle = START_ANGLE - ARC_EXTRA_DEGREE;
        float sweepAngle = ARC_EXTRA_DEGREE;
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

        //第一段灰色长
        paint.setStrokeCap(Paint.Cap.SQUARE);
        startAngle += sweepAngle;
        // 135 + 35 = 170 plus half of lineW, so the gray part runs from 135 to about 305, the
        // fifth tick.
        sweepAngle = (rightFirstDegree + START_ANGLE) + ((float) lineW / 2);
        canvas.drawArc(oval, 135, sweepAngle, false, paint);

        //第一段蓝色长
        paint.setColor(blueColor);
        startAngle += sweepAngle;
        // Blue continues from where the gray part ended for 135 - 35 = 100 degrees, to about 405.
        sweepAngle = 135 - rightFirstDegree;
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

        //第二段蓝色短
        paint.setStrokeCap(Paint.Cap.ROUND);
        startAngle += sweepAngle;
        sweepAngle = ARC_EXTRA_DEGREE;
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

        //第二段橙色短
        paint.setColor(orangeColor);
        // With a 4dp stroke, 9dp in from the main arc's center line, the orange stroke covers 7 to
        // 11dp inward, while the main 8dp stroke reaches only 4dp inward.
        paint.setStrokeWidth(littleArcW);
        // The orange segment spans the last tick interval, 384 to 404. The 2dp inset is converted
        // to degrees along the inner oval's radius.
        startAngle = allDegreeList.get(allDegreeList.size() - 2);
        sweepAngle = allDegreeList.get(allDegreeList.size() - 1) - startAngle;
        // Arc length divided by radius gives radians; for example, if 2dp is 4px and the radius is
        // 100px, about 2.3 degrees are trimmed from each end.
        float distance = (float) Math.toDegrees(DensityUtils.dp2px(getContext(), 2) / (littleOval.width() / 2));
        canvas.drawArc(littleOval, startAngle + distance, sweepAngle - 2 * distance, false, paint);

        canvas.restore();
    }

    private void drawLine(Canvas canvas) {
        canvas.save();

        // Reset because drawArc left its stroke width, cap and color on the shared paint.
        paint.reset();
        paint.setStrokeWidth(lineW);
        paint.setAntiAlias(true);
        paint.setColor(blueColor);

        canvas.translate(mViewWidth / 2, mViewHeight / 2);
        // The tick's outer end lands at halfW - arcW - 2dp, 2dp inside the main arc's inner edge.
        float startX = halfW - (float) arcW - lineH - DensityUtils.dp2px(getContext(), 2);
        for (Integer degree : degreeList) {
            // Rotations add up, so turning by each step in turn puts the nine ticks at the running
            // sums 135 through 404.
            canvas.rotate(degree);
            canvas.drawLine(startX, 0, startX + lineH, 0, paint);
        }

        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        canvas.save();

        paint.reset();
        float textSize = DensityUtils.dp2px(getContext(), 11);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);

        canvas.translate(mViewWidth / 2, mViewHeight / 2);
        String text;
        int length = textStrArr.length;
        // Eight labels use the first eight angles, so the last tick, at 404, gets no label.
        for (int i = 0; i < length; i++) {
            text = textStrArr[i];
            // The helper moves text along negative y, which lies 90 degrees behind the rotation,
            // so 135 + 90 = 225 puts "0k" at 135.
            drawText(canvas, allDegreeList.get(i) + 90, text, paint);
        }

        canvas.restore();
    }

    /**
     * Moves one label outward from the center along the given angle, keeps the text upright, and
     * then reverses its own moves so that the next label again starts at the center.
     */
    private void drawText(Canvas canvas, int degree, final String text, Paint paint) {
        final int distance;
        if ("0k".equals(text)) {
            distance = -DensityUtils.dp2px(getContext(), 13);
        } else if ("512k".equals(text)) {
            distance = -DensityUtils.dp2px(getContext(), 12);
        } else if ("2M".equals(text)) {
            distance = -DensityUtils.dp2px(getContext(), 14);
        } else if ("5M".equals(text)) {
            distance = -DensityUtils.dp2px(getContext(), 12);
        } else {
            distance = -DensityUtils.dp2px(getContext(), 10);
        }
        paint.getTextBounds(text, 0, text.length(), textBound);
        canvas.rotate(degree);
        // Moves the label outward; with a width of 300 and 10dp as 20px, the label center sits 100
        // + 20 = 120px from the center.
        canvas.translate(0, distance - (getWidth() / 3));
        canvas.rotate(-degree);
        // Half the bound width to the left and half its height down put the text center on the
        // point.
        canvas.drawText(text, (-textBound.width() / 2), textBound.height() / 2, paint);
        // Undoing the moves matters because the caller restores only after all labels; without it,
        // the offsets would stack up.
        canvas.rotate(degree);
        canvas.translate(0, getWidth() / 3 - distance);
        canvas.rotate(-degree);
    }
}
