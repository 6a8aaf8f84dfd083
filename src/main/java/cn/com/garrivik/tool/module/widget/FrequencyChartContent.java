/*
 * Draws a Wi-Fi channel chart in which each scanned signal is a quadratic hump centred on its
 * channel, with height set by its level in dBm, over eight horizontal grid lines and a row of
 * channel labels. Type 0 uses the 2.4 GHz channel list and the width given to initDis; any other
 * type uses the 5 GHz list and widens the view in onMeasure. The host calls initDis with the chart
 * size, then setScanResultList with each scan. Each scan's beans are positioned, matched by SSID
 * against the previous scan, and then animated for one second: every peak moves from its old
 * height to its new one while onDraw repaints. Signals that vanished sink to the baseline and are
 * then dropped. The drawn list and the previous-scan snapshot are shared by the scan path, the
 * animator callbacks and onDraw.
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
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.model.db.entity.SignalConfigEntity;
import cn.com.garrivik.tool.model.db.entity.SignalEntity;
import cn.com.garrivik.tool.module.helper.DeviceFrequencyHelper;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FrequencyChartContent extends View {

    /**
     * 图表的最小宽度
     */
    private int minWidth;

    /**
     * 指向的距离底部的高
     */
    private int mBottomDis;
    /**
     * 控件宽，高
     */
    private int mViewWidth, mViewHeight;

    /**
     * 画曲线的画笔
     */
    private Paint mCurvePaint;

    private Paint mLinePaint;

    /**
     * 画文字的画笔
     */
    private Paint mTextPaint;

    /**
     * 平面线段间隔的路径
     */
    private DashPathEffect mEffects;

    /**
     * 坐标文字的颜色、高和字号
     */
    private int textCoordinateColor;
    /**
     * Full text height (descent minus ascent) of the 12sp paint; used as the baseline y of the
     * channel labels, so they sit one line below the axis.
     */
    private float textSize12Height;
    private int textCoordinateSize;
    /**
     * 文字距离Y间隔的距离
     */
    private int yTextDis;
    /**
     * 12号文字垂直居中时的基线偏移
     */
    private float textSize12Dis;

    /**
     * x和y轴标记距离每一格像素的个数,x距离表示频道数
     */
    private float xDistance, yDistance;

    /**
     * 选择的频率，2G or 5G
     */
    private int type;

    /**
     * 普通边框
     */
    private int normalBorderW;
    /**
     * 高亮边框
     */
    private int highlightedBorderW;
    /**
     * 高亮颜色
     */
    private int highlightedColor = Color.BLACK;


    /**
     * All three constructors funnel into init; init does not read the style argument.
     */
    public FrequencyChartContent(Context context) {
        super(context);
        init(context, null, -1);
    }

    public FrequencyChartContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public FrequencyChartContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化右侧显示图表属性
     *
     * @param chartViewWidth
     * @param viewHeight
     */
    public void initDis(int chartViewWidth, int viewHeight) {
        // Must run before the first scan: until then xDistance and yDistance are 0, so every point
        // computed in calculateLocationAndOther collapses onto the origin.
        this.mViewWidth = chartViewWidth;
        minWidth = chartViewWidth;
        // The 2.4 GHz layout spans 90 horizontal units; e.g. a 900 px width gives 10 px per unit,
        // and one channel step is 5 units.
        xDistance = mViewWidth / 90f;

        // Eight equal bands above the bottom margin, which is reserved for the channel labels.
        yDistance = (viewHeight - mBottomDis) / 8f;
    }

    /**
     * 画路径对象
     */
    private Path path = new Path();


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // mBottomDis is set here, before initDis can be called, because initDis subtracts it.
        mBottomDis = DensityUtils.dimensResId2Px(context, R.dimen.frequency_chart_space_bottom);

        yTextDis = DensityUtils.dp2px(getContext(), 3);

        normalBorderW = DensityUtils.dp2px(getContext(), 1.5f);
        highlightedBorderW = DensityUtils.dp2px(getContext(), 3f);

        // Placeholder name for networks with no SSID, substituted in calculateLocationAndOther.
        wifiDefaultName = getContext().getString(R.string.signal_default_ssid);

        initPaint();
        initData();
    }

    private void initData() {
        // The label lists are shared references to the helper's lists; this class only iterates
        // them.
        y2GList = DeviceFrequencyHelper.channel2GArray;
        y5GList = DeviceFrequencyHelper.channel5GArray;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        textCoordinateColor = Color.parseColor("#949494");
        textCoordinateSize = DensityUtils.sp2px(getContext(), 12);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(textCoordinateSize);
        mTextPaint.setColor(textCoordinateColor);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        textSize12Height = fm.descent - fm.ascent;
        textSize12Dis = textSize12Height * 0.5f - fm.descent;


        float distance = DensityUtils.dp2px(getContext(), 2);
        float longDis = DensityUtils.dp2px(getContext(), 3);
        /**
         * new float[]的奇数位表示线段的长度，偶数位是间隔的长度
         */
        mEffects = new DashPathEffect(new float[]{distance, longDis, distance, longDis}, 1);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#959595"));
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setStyle(Paint.Style.STROKE);


        mCurvePaint = new Paint();
        mCurvePaint.setStrokeWidth(normalBorderW);
        mCurvePaint.setStyle(Paint.Style.STROKE);
        mCurvePaint.setAntiAlias(true);
        mCurvePaint.setDither(true);
        mCurvePaint.setStrokeCap(Paint.Cap.ROUND);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the size only once mViewWidth is known, from initDis or an earlier
        // onSizeChanged; otherwise the default measurement stands.
        if (mViewWidth > 0) {
            int width;
            if (type == 0) {
                width = minWidth;
            } else {
                // Widest 5 GHz position: channel offset 132 maps to (132-30)*5 = 510 units, and a
                // 12-unit margin on each side gives 534 units, about 5.9 times the 90-unit 2.4 GHz
                // width (5340 px at 10 px per unit).
                int num = coordinateLeftDis * 2 + channel2XDisNum(132);
                width = (int) (xDistance * num);
            }

            // The height comes straight from the spec in both modes.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the laid-out size, which for 5 GHz is the widened width used by drawLine for the
        // grid; xDistance keeps the value set in initDis.
        if (mViewWidth != w || mViewHeight != h) {
            mViewWidth = w;
            mViewHeight = h;
        }
    }

    /**
     * 坐标原点左侧到第一个频道之前留出的距离
     */
    private int coordinateLeftDis = 12;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the top of the bottom margin, so the baseline is y=0 and everything
        // above it has negative y. The grid and labels are painted before the curves so the
        // translucent fills cover them.
        canvas.translate(0, mViewHeight - mBottomDis);
        drawLine(canvas);
        drawCoordinateText(canvas);
        drawCurve(canvas);
    }

    /**
     * 画 X,Y轴上的文字
     */
    private void drawCoordinateText(Canvas canvas) {

        mTextPaint.setTextSize(textCoordinateSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(textCoordinateColor);

        // Baseline one text height below the axis, inside the bottom margin.
        float y = textSize12Height;
        if (type == 0) {
            for (Integer i : y2GList) {
                String text = String.valueOf(i);
                int x;
                // Channel 14 is placed off the uniform step: 12 + 12*5 + 12 = 84 units, against 72
                // for channel 13, leaving a wider gap after 13.
                if (i == 14) {
                    x = (int) ((coordinateLeftDis + channel2XDisNum(12) + 12) * xDistance);
                } else {
                    // Other channels sit 5 units apart after the margin: channel 1 at 12 units,
                    // channel 6 at 37.
                    x = (int) ((coordinateLeftDis + channel2XDisNum(i - 1)) * xDistance);
                }
                canvas.drawText(text, x, y, mTextPaint);
            }
        } else {
            for (Integer i : y5GList) {
                String text = String.valueOf(i);
                // 5 GHz channels are shifted by 34 before mapping: channel 36 lands at 12 + 2*5 =
                // 22 units, 64 at 162, and 100 at 12 + (66-30)*5 = 192, so the range between 64
                // and 100 is collapsed.
                int x = (int) ((coordinateLeftDis + channel2XDisNum(i - 34)) * xDistance);
                canvas.drawText(text, x, y, mTextPaint);
            }
        }
    }

    /**
     * 画曲线，和写曲线的文字
     */
    private void drawCurve(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        if (drawBeanList.size() > 0) {
            int size = drawBeanList.size();
            for (int i = 0; i < size; i++) {
                DrawBean drawBean = drawBeanList.get(i);
                // Hidden signals are neither stroked, filled nor labelled, but they stay in the
                // list and keep animating.
                if (!drawBean.configEntity.getHide()) {
                    int color = drawBean.configEntity.getColor();
                    path.reset();
                    // The hump runs from startPoint to endPoint on the baseline, pulled up by the
                    // animated controlPoint; a quadratic curve like this peaks at half the control
                    // point's height.
                    path.moveTo(drawBean.startPoint.x, drawBean.startPoint.y);
                    path.quadTo(drawBean.controlPoint.x, drawBean.controlPoint.y, drawBean.endPoint.x, drawBean.endPoint.y);
                    mCurvePaint.setStyle(Paint.Style.STROKE);
                    mCurvePaint.setAlpha(255);

                    // Highlighted signals switch both paints to the highlight colour, a thicker
                    // stroke and bold text; these settings stay until the next visible bean resets
                    // them.
                    if (drawBean.configEntity.getHighlighted()) {
                        mCurvePaint.setColor(highlightedColor);
                        mCurvePaint.setStrokeWidth(highlightedBorderW);
                        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
                        mTextPaint.setColor(highlightedColor);
                    } else {
                        mCurvePaint.setColor(color);
                        mCurvePaint.setStrokeWidth(normalBorderW);
                        mTextPaint.setTypeface(Typeface.DEFAULT);
                        mTextPaint.setColor(color);
                    }

                    canvas.drawPath(path, mCurvePaint);
                    /**
                     * 填充区域使用信号自身的颜色
                     */
                    mCurvePaint.setColor(color);
                    String text;
                    // An alias takes precedence over the SSID when set; the level is appended,
                    // e.g. "Home,-55".
                    if (TextUtils.isEmpty(drawBean.configEntity.getAlias())) {
                        text = drawBean.signalEntity.ssid;
                    } else {
                        text = drawBean.configEntity.getAlias();
                    }
                    float textWidth = mTextPaint.measureText(text);
                    // Centres the label on the peak's x; only the left edge is clamped, at 0.
                    float textX = drawBean.controlPoint.x - textWidth * 0.5f;
                    // Half the control y is the curve's peak, so the baseline sits yTextDis above
                    // the top of the hump; e.g. a control y of -400 gives -200 - yTextDis.
                    int textY = (int) (drawBean.controlPoint.y * 0.5 - yTextDis);

                    if (textX < 0) {
                        textX = 0;
                    }

                    canvas.drawText(text + "," + drawBean.signalEntity.level, textX, textY, mTextPaint);

                    // setAlpha must follow setColor, because setColor replaces the alpha; the same
                    // path is then filled at 50 of 255 opacity, closing the hump along the
                    // baseline.
                    mCurvePaint.setAlpha(50);
                    mCurvePaint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(path, mCurvePaint);
                }

            }
        }
    }

    /**
     * 画平行线
     */
    private void drawLine(Canvas canvas) {
        // Eight lines: the baseline at 0 and seven more, each yDistance higher, across the view's
        // current width.
        int i = 0, yCount = 8;
        for (; i < yCount; i++) {
            if (i == 0) {
                canvas.drawLine(0, 0, mViewWidth, 0, mLinePaint);
            } else {
                float y = -(yDistance * i);
                canvas.drawLine(0, y, mViewWidth, y, mLinePaint);
            }
        }

    }

    /**
     * 频道和坐标点所在的位置的对应关系
     */
    private int channel2XDisNum(int channelNum) {
        // Converts a channel offset to horizontal units at 5 units per channel, giving 0 for
        // offsets of 0 or less. Offsets up to 64 map linearly; larger ones are pulled back by 30
        // channels, so offset 30 gives 150 but offset 66 gives only 180.
        if (channelNum <= 0) {
            return 0;
        }
        if (64 < channelNum) {
            return (channelNum - 30) * 5;
        } else {
            return channelNum * 5;
        }
    }

    /**
     * Created lazily on the first animated scan and reused afterwards; while it runs, incoming
     * scans are dropped.
     */
    private ValueAnimator valueAnimator;

    /**
     * Beans currently drawn and animated, including ones sinking out; read by onDraw and the
     * update listener.
     */
    private ArrayList<DrawBean> drawBeanList = new ArrayList<>();

    /**
     * Snapshot of the beans shown when the last animation ended; the next scan is matched against
     * it by SSID.
     */
    private ArrayList<DrawBean> lastBeanList = new ArrayList<>();

    private List<Integer> y2GList;
    private List<Integer> y5GList;

    private String wifiDefaultName;

    /**
     * One signal's chart state: the caller supplies both entities, and this view fills in the
     * points and animation fields.
     */
    public static class DrawBean {
        public SignalConfigEntity configEntity;
        public SignalEntity signalEntity;
        /**
         * 结束后的位置
         */
        private Point controlPoint;
        /**
         * Both lie on the baseline, 10 units either side of the control x.
         */
        private Point startPoint;
        private Point endPoint;

        /**
         * 动画过程中控制点Y值的变化量
         */
        private int diffValue;
        /**
         * 动画开始时控制点的Y值,因为此时控制点已经赋值为动画结束的值了
         */
        private int controlPointLastY;
    }

    /**
     * 设置本次扫描到的信号，和信号强度
     * 因为UI动画过渡的原因。需要把上次的信号给保存下来，并在下次扫描结束时，
     * 和本次扫描的信号作比较，在本次扫描信号的bean中记录，是新增的信号，还是更新的信号
     */
    public void setScanResultList(ArrayList<DrawBean> currentBeanList, int type) {

        // A null list is ignored entirely, including its type.
        if (currentBeanList != null) {
            // A band switch calls requestLayout so onMeasure recomputes the width for the new
            // type.
            if (this.type != type) {
                this.type = type;
                requestLayout();
            }
            // A scan arriving mid-animation is discarded, not queued.
            if (valueAnimator != null && valueAnimator.isRunning()) {
                LogUtil.i("动画正在进行,请等会儿调用");
            } else {
                // With nothing now and nothing before, a repaint is enough. Otherwise the new list
                // is positioned, merged with the snapshot and animated; setDrawBeanList empties
                // the caller's list.
                if (currentBeanList.size() == 0 && lastBeanList.size() == 0) {
                    invalidate();
                } else {
                    calculateLocationAndOther(currentBeanList);
                    setDrawBeanList(currentBeanList, lastBeanList);
                    startAnimation();
                }
            }
        }
    }

    /**
     * 赋值控制点，起始点和结束点的位置
     */
    private void calculateLocationAndOther(ArrayList<DrawBean> twoResults) {
        for (DrawBean drawBean : twoResults) {
            // An empty or null SSID is overwritten in the entity itself, so later SSID matching
            // and labels never see null.
            if (TextUtils.isEmpty(drawBean.signalEntity.ssid)) {
                drawBean.signalEntity.ssid = wifiDefaultName;
            }
            int channel;
            if (type == 0) {
                channel = DeviceFrequencyHelper.frequencyTransChannel2G(drawBean.signalEntity.frequency);
            } else {
                channel = DeviceFrequencyHelper.frequencyTransChannel5G(drawBean.signalEntity.frequency);
            }
            drawBean.controlPoint = new Point();
            // Type 0 uses the raw channel, so channel 6 peaks at 30 + 12 = 42 units; 5 GHz
            // subtracts 34, as the labels do.
            if (type == 0) {
                drawBean.controlPoint.x = (int) ((channel2XDisNum(channel) + coordinateLeftDis) * xDistance);
            } else {
                //在5G下模拟的频道需要-34
                drawBean.controlPoint.x = (int) ((channel2XDisNum(channel - 34) + coordinateLeftDis) * xDistance);
            }
            // Level maps linearly to height: each 10 dB adds two bands of control height, so one
            // band at the peak. E.g. -60 dBm gives (40/10)*2 = 8 bands of control y and a peak 4
            // bands up, while -100 dBm stays flat.
            drawBean.controlPoint.y = -(int) (((drawBean.signalEntity.level + 100) / 10f) * (yDistance * 2));

            drawBean.startPoint = new Point();
            // channel2XDisNum(2) is 10 units, so each hump is 20 units wide, two channel steps on
            // either side.
            drawBean.startPoint.x = (int) (drawBean.controlPoint.x - channel2XDisNum(2) * xDistance);
            drawBean.startPoint.y = 0;


            drawBean.endPoint = new Point();
            drawBean.endPoint.x = (int) (drawBean.controlPoint.x + channel2XDisNum(2) * xDistance);
            drawBean.endPoint.y = 0;
        }
    }

    private void startAnimation() {
        // Built once: animates 0 to 1 over one second.
        if (valueAnimator == null) {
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
                        // Interpolates each peak from controlPointLastY by diffValue: the old
                        // height at 0, the target at 1.
                        drawBean.controlPoint.y = (int) (drawBean.diffValue * animatedValue + drawBean.controlPointLastY);
                        // Beans that setDrawBeanList marked with level -100 are removed on the
                        // final frame, once flat; removing through the iterator avoids a
                        // concurrent-modification error.
                        if (animatedValue == 1 && drawBean.signalEntity.level == -100) {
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
                    // Runs after the final update, so the snapshot leaves out removed signals and
                    // becomes the base for the next scan.
                    lastBeanList.clear();
                    lastBeanList.addAll(drawBeanList);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Android also calls onAnimationEnd after a cancel, so the snapshot is then
                    // copied from this emptied list.
                    drawBeanList.clear();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (!valueAnimator.isRunning()) {
            valueAnimator.start();
        }
    }


    private void setDrawBeanList(ArrayList<DrawBean> twoResults, ArrayList<DrawBean> lastBeanList) {
        // Rebuilds the drawn list from scratch: each current bean is moved out of the caller's
        // list, leaving it empty, and matched against the snapshot.
        drawBeanList.clear();
        int index = 0;
        DrawBean findBean;
        DrawBean twoDrawBean;
        Iterator<DrawBean> iter = twoResults.iterator();
        while (iter.hasNext()) {
            twoDrawBean = iter.next();
            findBean = findBeanAndRemoveWithBssid(twoDrawBean.signalEntity.ssid, lastBeanList);
            // A new signal grows from the baseline: the change equals its target y and it starts
            // at 0.
            if (findBean == null) {
                twoDrawBean.diffValue = twoDrawBean.controlPoint.y;
                twoDrawBean.controlPointLastY = 0;
            } else {
                // A known signal moves from its previous peak; e.g. previous -300 and new -200
                // give a change of 100 starting at -300.
                twoDrawBean.diffValue = twoDrawBean.controlPoint.y - findBean.controlPoint.y;
                twoDrawBean.controlPointLastY = findBean.controlPoint.y;
            }
            drawBeanList.add(twoDrawBean);
            iter.remove();
            index++;
        }

        // Beans left unmatched are missing from this scan. Each falls from its current y to 0, and
        // its level, written into its entity, is set to -100 to flag it for removal by the update
        // listener.
        if (lastBeanList.size() > 0) {
            //上次有、本次没有的信号，做移除动画
            for (DrawBean bean : lastBeanList) {
                bean.diffValue = -bean.controlPoint.y;
                bean.controlPointLastY = bean.controlPoint.y;
                bean.signalEntity.level = -100;
                drawBeanList.add(bean);
            }
            // This is the snapshot field passed in, so it stays empty until the animation's end
            // refills it.
            lastBeanList.clear();
        }
    }

    /**
     * 在上次显示的内容中查找同名信号，找到则移除并返回
     */
    private DrawBean findBeanAndRemoveWithBssid(String bssid, ArrayList<DrawBean> lastBeanList) {
        // Returns the first bean with an equal SSID and removes it, so it is neither matched twice
        // nor animated out; networks sharing an SSID pair off in list order.
        if (lastBeanList.size() == 0) {
            return null;
        }
        DrawBean bean;
        Iterator<DrawBean> iter = lastBeanList.iterator();
        while (iter.hasNext()) {
            bean = iter.next();
            if (bssid.equals(bean.signalEntity.ssid)) {
                iter.remove();
                return bean;
            }
        }
        return null;
    }

    /**
     * 清理数据
     */
    public void stopAndClear() {
        // Acts only once the animator exists; before the first animated scan both lists are still
        // empty.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            lastBeanList.clear();
            drawBeanList.clear();
            invalidate();
        }
    }
}
