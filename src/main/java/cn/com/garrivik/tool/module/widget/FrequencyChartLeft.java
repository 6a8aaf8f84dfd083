/*
 * Draws the left axis beside the chart: a vertical line at its right edge, the dBm scale -90 to
 * -30 at one-eighth-height steps from the bottom, and a title rotated to read bottom to top.
 * Geometry is computed in onSizeChanged; onDraw only paints it.
 */
package cn.com.garrivik.tool.module.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.com.garrivik.tool.R;
import cn.yw.library.utils.DensityUtils;

public class FrequencyChartLeft extends View {
    private Paint mTextPaint;
    private int textGrayColor;
    private int textDarkGrayColor;
    private int textSize;
    private float textHeight;
    /**
     * Default title, replaced in init by a string resource.
     */
    private String text = "信号强度[dBm]";
    private int mViewHeight, mViewWidth;
    private float dis;
    /**
     * Drawn from the bottom up: index 0 one step above the bottom, index 6 seven steps above.
     */
    private static final String[] yArray = new String[]{"-90", "-80", "-70", "-60", "-50", "-40", "-30"};
    /**
     * 画路径对象
     */
    private Path linePath = new Path();
    private int yDistance;
    private Paint mLinePaint;

    private Context mContext;

    public FrequencyChartLeft(Context context) {
        super(context);
        init(context, null, -1);
    }
    public FrequencyChartLeft(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public FrequencyChartLeft(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        text = context.getString(R.string.info_grade);
        initPaint();
    }

    private void initPaint() {
        textGrayColor = Color.parseColor("#949494");
        textDarkGrayColor = Color.parseColor("#333333");
        textSize = DensityUtils.sp2px(getContext(), 12);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textSize);

        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setColor(textGrayColor);
        mLinePaint.setStyle(Paint.Style.STROKE);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        // Baseline offset that centres text vertically on a given y.
        dis = textHeight * 0.5f - fm.descent;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mViewWidth != w || mViewHeight != h) {
            mViewWidth = w;
            mViewHeight = h;
            linePath.reset();
            //减去线的宽度为了和x轴的线对齐
            linePath.moveTo(mViewWidth - mLinePaint.getStrokeWidth(), 0);
            linePath.lineTo(mViewWidth - mLinePaint.getStrokeWidth(), mViewHeight);

            // Truncated to int; e.g. a 400 px height gives 50 px steps, so -90 is centred 50 px
            // above the bottom and -30 is centred 350 px above it.
            yDistance = (int) (mViewHeight / 8f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale labels are drawn before the title because drawExplainText translates and
        // rotates the canvas without restoring it.
        canvas.drawPath(linePath, mLinePaint);
        drawText(canvas);
        drawExplainText(canvas);
    }

    /**
     * 画代表Y轴单位的文字
     */
    private void drawExplainText(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(textDarkGrayColor);
        /**
         * 把Y轴移动到View的中心点
         */
        float centerX = mViewWidth * 0.5f;
        float centerY = mViewHeight * 0.5f;
        canvas.translate(centerX, centerY);
        /**
         * 逆时针旋转画布90度
         */
        canvas.rotate(-90);
        float x = 0;
        // After the -90 degree turn, negative y points left, so this baseline puts the text's
        // centre (width - textHeight)/2 left of the middle, with its outer edge flush with the
        // view's left side.
        float y = dis - (mViewWidth - textHeight) * 0.5f;
        canvas.drawText(text, x, y, mTextPaint);
    }

    /**
     * 画Y轴上的刻度文字
     */
    private void drawText(Canvas canvas) {
        // save and restore keep the translation to the bottom from reaching drawExplainText.
        canvas.save();
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setColor(textGrayColor);
        canvas.translate(0, mViewHeight);

        int xMargin = DensityUtils.dp2px(getContext(), 3);
        for (int i = 1; i <= yArray.length; i++) {
            // Right-aligned 3dp in from the edge; subtracting dis centres each label on its step.
            canvas.drawText(yArray[i - 1], mViewWidth - xMargin, -(yDistance * i - dis), mTextPaint);
        }
        canvas.restore();
    }

}
