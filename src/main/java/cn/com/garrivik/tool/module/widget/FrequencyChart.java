/*
 * Draws a 2.4 GHz Wi-Fi chart: a dashed grid with channel numbers 1–14 on the x axis, dBm levels
 * on the y axis, and one quadratic curve per scanned network, centred on its frequency and peaking
 * at its signal level. onSizeChanged builds the grid paths and sets the per-unit scales that
 * setScanResultList later uses to turn each ScanResult's frequency and level into curve points.
 * Each new scan is matched to the previous one by BSSID, so a ValueAnimator can grow, shrink or
 * move each curve's peak over one second. Networks that vanished sink to the axis and are dropped
 * when the animation finishes, and onAnimationEnd snapshots the drawn list as the baseline for the
 * next scan.
 */
package cn.com.garrivik.tool.module.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.com.garrivik.tool.module.helper.FrequencyColorHelper;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class FrequencyChart extends View {

    public static final String STR_X = "WiFi 信道";
    public static final String STR_Y = "信号强度[dBm]";
    public static final String STR_2G = "2.4G";
    public static final String STR_5G = "5G";
    public static final int TYPE_2G = 0;
    public static final int TYPE_5G = 1;

    /**
     * Y-axis labels from bottom to top. Entry k sits on grid line k+1, so the plot floor is -100
     * dBm, the top border is -20 dBm, and each grid step is 10 dBm.
     */
    private static final String[] yArray = new String[]{"-90", "-80", "-70", "-60", "-50", "-40", "-30"};
    private int mLeftDistance;
    private int mBottomDistance;
    private int mTopDistance;
    private int mRightDistance;
    private Paint mLinePaint;
    private Paint mSolidLinePaint;
    private Paint mTextPaint;
    private Paint mCurvePaint;
    private Path mLinePath;
    private Path mSolidLinePath;
    private int mViewWidth;
    private int mViewHeight;
    private int textCoordinateColor;
    private int textCoordinateSize;
    private int textSSIDSize;
    private int textPaintColor;
    /**
     * Pixels per x unit (one unit per MHz, with the plot 90 units wide) and per y grid step (the
     * plot is 8 steps tall). Both stay 0 until the view is first sized.
     */
    private float xDistance;
    private float yDistance;
    private Context mContext;
    private ValueAnimator valueAnimator;
    private int type;

    public FrequencyChart(Context context) {
        super(context);
        init(context, null, -1);
    }

    public FrequencyChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public FrequencyChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The four dp margins frame the plot area, and onDraw later moves the origin to its
     * bottom-left corner.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        mLeftDistance = DensityUtils.dp2px(getContext(), 48);
        mBottomDistance = DensityUtils.dp2px(getContext(), 38);
        mTopDistance = DensityUtils.dp2px(getContext(), 6);
        mRightDistance = DensityUtils.dp2px(getContext(), 6);
        initPaint();
    }

    private void initPaint() {
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#959595"));
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setStyle(Paint.Style.STROKE);
        float distance = DensityUtils.dp2px(getContext(), 2);
        float longDis = DensityUtils.dp2px(getContext(), 3);
        // Grid lines use 2dp dashes separated by 3dp gaps, repeated along each line.
        PathEffect mEffects = new DashPathEffect(new float[]{distance, longDis, distance, longDis}, 1);
        mLinePaint.setPathEffect(mEffects);

        mSolidLinePaint = new Paint();
        mSolidLinePaint.setColor(Color.parseColor("#959595"));
        mSolidLinePaint.setStrokeWidth(1);
        mSolidLinePaint.setStyle(Paint.Style.STROKE);

        textCoordinateColor = Color.parseColor("#949494");
        textCoordinateSize = DensityUtils.sp2px(getContext(), 12);
        textSSIDSize = DensityUtils.sp2px(getContext(), 13);

        mTextPaint = new Paint();
        textPaintColor = Color.parseColor("#333333");
        mTextPaint.setAntiAlias(true);

        mCurvePaint = new Paint();
        mCurvePaint.setStrokeWidth(DensityUtils.floatDp2Px(getContext(), 1.5f));
        mCurvePaint.setStyle(Paint.Style.STROKE);
        mCurvePaint.setAntiAlias(true);
        mCurvePaint.setDither(true);
        mCurvePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The paths are in absolute pixels, so they are rebuilt only when the size really changes.
        if (mViewWidth != w || mViewHeight != h) {
            mViewWidth = w;
            mViewHeight = h;
            initCoordinatePath();
        }
    }

    /**
     * Builds the grid in plot-local coordinates, where higher points have more negative y.
     * Example: a 900x400 px plot gives xDistance 10 and yDistance 50, seven dashed lines at y -50
     * to -350, and a border from (0,0) to (900,-400) that also serves as the eighth line.
     */
    private void initCoordinatePath() {
        mLinePath = new Path();
        int xLen = mViewWidth - mLeftDistance - mRightDistance;
        xDistance = xLen / 90f;
        int yLen = mViewHeight - mBottomDistance - mTopDistance;
        yDistance = yLen / 8f;
        int yCount = 8;
        for (int i = 1; i < yCount; i++) {
            float x = 0;
            float y = -i * yDistance;
            mLinePath.moveTo(x, y);
            mLinePath.lineTo(xLen, y);
        }

        mSolidLinePath = new Path();
        mSolidLinePath.moveTo(0, 0);
        mSolidLinePath.lineTo(xLen, 0);
        mSolidLinePath.lineTo(xLen, -yLen);
        mSolidLinePath.lineTo(0, -yLen);
        mSolidLinePath.lineTo(0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSwitchAndText(canvas);
        // Labels drawn before this translate use view coordinates. Everything after it uses the
        // plot-local origin at the bottom-left of the plot.
        canvas.translate(mLeftDistance, mViewHeight - mBottomDistance);
        canvas.drawPath(mLinePath, mLinePaint);
        canvas.drawPath(mSolidLinePath, mSolidLinePaint);
        // drawText leaves the text paint right-aligned, which is why drawCurve sets CENTER again
        // before drawing SSIDs.
        drawText(canvas);
        drawCurve(canvas);
    }

    private void drawSwitchAndText(Canvas canvas) {
        // STROKE style lets drawRect outline the 32dp badge, and the same paint then draws the
        // text.
        mTextPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textCoordinateSize);
        mTextPaint.setColor(textPaintColor);

        int left = DensityUtils.dp2px(getContext(), 6);
        int top = mTopDistance;
        int right = left + DensityUtils.dp2px(getContext(), 32);
        int bottom = top + DensityUtils.dp2px(getContext(), 32);
        canvas.drawRect(left, top, right, bottom, mTextPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Offset from a centre line to the text baseline: half the font box height minus descent.
        // Adding it to a centre y vertically centres the glyphs, and the rotated y-axis title
        // reuses it.
        float baseLine = 0.5f * textHeight - fm.descent;
        float x = left + (right - left) * 0.5f;
        float y = top + (bottom - top) * 0.5f + baseLine;
        canvas.drawText(STR_2G, x, y, mTextPaint);
        // The x-axis title is centred over the plot width and set 6dp above the view's bottom
        // edge.
        x = (mViewWidth - mLeftDistance - mRightDistance) * 0.5f + mLeftDistance;
        y = mViewHeight - DensityUtils.dp2px(getContext(), 6);
        canvas.drawText(STR_X, x, y, mTextPaint);
        canvas.save();
        float centerY = (mViewHeight - mTopDistance - mBottomDistance) * 0.5f + mTopDistance;
        x = left + textHeight * 0.5f;
        // Rotating by -90 around a point at the plot's vertical middle makes the y-axis title read
        // bottom to top. save and restore keep the rotation from affecting later drawing.
        canvas.translate(x, centerY);
        canvas.rotate(-90);
        y = baseLine;
        canvas.drawText(STR_Y, 0, y, mTextPaint);
        canvas.restore();
    }

    private void drawCurve(Canvas canvas) {
        mTextPaint.setTextSize(textSSIDSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        int yDis = DensityUtils.dp2px(getContext(), 3);
        if (drawBeanList.size() > 0) {
            int size = drawBeanList.size();
            for (int i = 0; i < size; i++) {
                DrawBean drawBean = drawBeanList.get(i);
                int color = drawBean.drawColor;
                // The shared path is reset for each network. With both ends on y=0, the
                // quadratic's apex at t=0.5 lies at half the control point's y.
                path.reset();
                path.moveTo(drawBean.startPoint.x, drawBean.startPoint.y);
                path.quadTo(drawBean.controlPoint.x, drawBean.controlPoint.y, drawBean.endPoint.x, drawBean.endPoint.y);
                mCurvePaint.setColor(color);
                mTextPaint.setColor(color);
                mCurvePaint.setStyle(Paint.Style.STROKE);
                mCurvePaint.setAlpha(255);
                canvas.drawPath(path, mCurvePaint);

                int vertexX = drawBean.controlPoint.x;
                // Places the label 3dp above the apex. For example, control y -400 gives an apex
                // at -200 and a baseline at -200 minus yDis.
                int vertexY = (int) (drawBean.controlPoint.y * 0.5 - yDis);
                canvas.drawText(drawBean.scanResult.SSID + "," + drawBean.scanResult.level, vertexX, vertexY, mTextPaint);

                // Filling the same path at alpha 30 of 255 shades the area under the outline in
                // the network's colour.
                mCurvePaint.setAlpha(30);
                mCurvePaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, mCurvePaint);
            }
        }
    }

    private void drawText(Canvas canvas) {
        mTextPaint.setTextSize(textCoordinateSize);
        mTextPaint.setColor(textCoordinateColor);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Channel n is centred at 12 + 5(n-1) units. Channel 14 is placed at 84 because it sits 12
        // MHz above channel 13 (72), not 5. These positions match controlPoint.x in
        // convert2CurveBeanList, and the baseline is textHeight below the x axis.
        int count = 14;
        int leftDis = 12;
        int i;
        for (i = 1; i <= count; i++) {
            if (i == 1) {
                canvas.drawText(String.valueOf(i), leftDis * xDistance, textHeight, mTextPaint);
            } else if (i == 14) {
                canvas.drawText(String.valueOf(i), 84 * xDistance, textHeight, mTextPaint);
            } else {
                canvas.drawText(String.valueOf(i), (leftDis + (i - 1) * 5) * xDistance, textHeight, mTextPaint);
            }
        }

        int xMargin = DensityUtils.dp2px(getContext(), 3);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        // Offset that centres each right-aligned label vertically on grid line i, held xMargin to
        // the left of the border.
        float distance = (fm.bottom - fm.top) / 2 - fm.bottom;
        for (i = 1; i <= yArray.length; i++) {
            canvas.drawText(yArray[i - 1], -xMargin, -(i * yDistance - distance), mTextPaint);
        }
    }

    /**
     * Shared by drawCurve and reset for each curve.
     */
    private Path path = new Path();

    /**
     * drawBeanList holds the curves being drawn and animated. lastBeanList is the snapshot taken
     * at the end of the previous animation, which new scans are matched against by BSSID.
     */
    private ArrayList<DrawBean> drawBeanList = new ArrayList<>();
    private ArrayList<DrawBean> lastBeanList = new ArrayList<>();

    public void setScanResultList(ArrayList<ScanResult> twoResults) {
        // A null or empty scan returns early, so the existing curves stay on screen rather than
        // being cleared.
        if (twoResults == null || twoResults.size() == 0) {
            return;
        }
        ArrayList<DrawBean> currentList = convert2CurveBeanList(twoResults);
        setDrawBeanListAndCopy(currentList, lastBeanList);
        startAnimation();
    }

    private void startAnimation() {
        if (valueAnimator == null) {
            // Created once and reused; each run animates t from 0 to 1 over 1000 ms.
            valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                DrawBean drawBean;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    Iterator<DrawBean> iter = drawBeanList.iterator();
                    while (iter.hasNext()) {
                        drawBean = iter.next();
                        // y = lastY + diff*t. For example, a previous peak at -200 and a new one
                        // at -400 give diff -200, so y is -300 at t 0.5.
                        drawBean.controlPoint.y = (int) (drawBean.diffValue * animatedValue + drawBean.controlPointLastY);
                        // Beans flagged with level -100 have reached y 0 at t 1. Removing them
                        // through the iterator avoids a concurrent modification during the loop.
                        if (animatedValue == 1 && drawBean.scanResult.level == -100) {
                            iter.remove();
                        }
                    }
                    invalidate();
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The snapshot is taken after the vanished networks are removed, so the next
                    // scan's diffs start from these final control points.
                    lastBeanList.clear();
                    lastBeanList.addAll(drawBeanList);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // A call while the animation runs does not restart it; the log message asks the caller to
        // call again later.
        if (!valueAnimator.isRunning()) {
            valueAnimator.start();
        } else {
            LogUtil.i("动画正在进行,请等会儿调用");
        }
    }

    /**
     * Each current bean takes and removes any previous bean with the same BSSID. New networks
     * animate up from 0 with a colour picked by list position, and matched ones keep their colour
     * and animate from their old peak. Iterator removal empties currentList. Previous beans left
     * unmatched are vanished networks: they animate to 0 and are flagged.
     */
    private void setDrawBeanListAndCopy(ArrayList<DrawBean> currentList, ArrayList<DrawBean> lastBeanList) {
        drawBeanList.clear();
        int index = 0;
        Iterator<DrawBean> iter = currentList.iterator();
        while (iter.hasNext()) {
            DrawBean currentBean = iter.next();
            DrawBean findBean = findBeanAndRemoveWithBssid(currentBean.scanResult.BSSID, lastBeanList);
            if (findBean == null) {
                currentBean.diffValue = currentBean.controlPoint.y;
                currentBean.controlPointLastY = 0;
                // index counts every current bean, matched ones included, so a new network's
                // colour depends on its position in the scan list.
                currentBean.drawColor = FrequencyColorHelper.getColorWithIndex(index);
            } else {
                currentBean.diffValue = currentBean.controlPoint.y - findBean.controlPoint.y;
                currentBean.controlPointLastY = findBean.controlPoint.y;
                currentBean.drawColor = findBean.drawColor;
            }
            drawBeanList.add(currentBean);
            iter.remove();
            index++;
        }
        if (lastBeanList.size() > 0) {
            Iterator<DrawBean> lastIter = lastBeanList.iterator();
            while (lastIter.hasNext()) {
                DrawBean lastBean = lastIter.next();
                // diff equals -y, so lastY + diff*1 = 0 and the curve flattens onto the axis by
                // the end of the animation.
                lastBean.diffValue = -lastBean.controlPoint.y;
                lastBean.controlPointLastY = lastBean.controlPoint.y;
                //标记为已消失，动画结束时移除
                lastBean.scanResult.level = -100;
                drawBeanList.add(lastBean);
            }
            lastBeanList.clear();
        }
    }

    /**
     * Linear search that removes the first match, so each previous bean pairs with at most one
     * current bean. A second current bean with the same BSSID finds nothing and is treated as new.
     * Returns null when nothing matches.
     */
    private DrawBean findBeanAndRemoveWithBssid(String bssid, ArrayList<DrawBean> lastBeanList) {
        if (lastBeanList.size() == 0) {
            return null;
        }
        Iterator<DrawBean> iter = lastBeanList.iterator();
        while (iter.hasNext()) {
            DrawBean bean = iter.next();
            if (bssid.equals(bean.scanResult.BSSID)) {
                iter.remove();
                return bean;
            }
        }
        return null;
    }

    private ArrayList<DrawBean> convert2CurveBeanList(ArrayList<ScanResult> twoResults) {
        ArrayList<DrawBean> curveBeenList = new ArrayList<>();
        for (ScanResult scanResult : twoResults) {
            DrawBean drawBean = new DrawBean();
            // Mutates the caller's ScanResult, replacing an empty SSID with a placeholder label.
            if (TextUtils.isEmpty(scanResult.SSID)) {
                scanResult.SSID = "没有名称";
            }
            drawBean.scanResult = scanResult;
            // Each curve spans 20 MHz: it starts at the offset +2, peaks at +12 and ends at +22
            // units. Channel 6 (2437 MHz) with xDistance 10 gives 270, 370 and 470 px, and 370
            // lines up with label 6. These points depend on xDistance, so they are only meaningful
            // after the view has been sized.
            drawBean.startPoint = new Point();
            //1为基础等比值
            drawBean.startPoint.x = (int) (((scanResult.frequency - 2412) + 2) * xDistance);
            drawBean.startPoint.y = 0;

            drawBean.endPoint = new Point();
            drawBean.endPoint.x = (int) (((scanResult.frequency - 2412) + 22) * xDistance);
            drawBean.endPoint.y = 0;

            drawBean.controlPoint = new Point();
            drawBean.controlPoint.x = (int) (((scanResult.frequency - 2412) + 12) * xDistance);
            //两格为基础等比值，则取自己负负得正
            drawBean.controlPoint.y = -(int) (((scanResult.level + 100) / 10f) * (yDistance * 2));
            curveBeenList.add(drawBean);
        }
        return curveBeenList;
    }


    /**
     * Per-network drawing state: the three curve points in plot-local pixels, the animation's
     * start y and delta for the control point, and the curve colour.
     */
    private class DrawBean {
        private ScanResult scanResult;
        private Point controlPoint;
        private Point startPoint;
        private Point endPoint;

        private int diffValue;
        private int drawColor;
        private int controlPointLastY;
    }
}
