/*
 * Custom view that draws its own segmented selector and handles taps itself, with no child views.
 * The constructor reads the texts, colour and text size from XML attributes. onMeasure sizes every
 * segment to the widest text, and onDraw paints the fill, outline, dividers and labels with one
 * shared Paint. onTouchEvent maps a lifted finger to a segment index. selectedIndex is the state
 * shared by drawing and touch; it starts at 0, so the first segment shows as selected before any
 * tap.
 */
package cn.com.garrivik.tool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.com.garrivik.tool.R;

/**
 * 分段选择控件: a row of equal segments in a rounded outline, the selected one filled. The texts
 * come from the "texts" attribute separated by "|" (e.g. "2.4G|5G"); a tap selects the segment and
 * tells the listener its index.
 */
public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private String[] texts = new String[0];
    private int selectedIndex;
    private int color;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final float padding;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        String t = a.getString(R.styleable.SegmentControl_texts);
        color = a.getColor(R.styleable.SegmentControl_selectedColor, getResources().getColor(R.color.colorPrimary));
        paint.setTextSize(a.getDimension(R.styleable.SegmentControl_android_textSize, sp(14)));
        a.recycle();
        // A missing attribute leaves the empty array, so the control draws only its outline and
        // ignores touches.
        if (t != null) texts = t.split("\\|");
        radius = sp(4);
        padding = sp(12);
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String text : texts) widest = Math.max(widest, paint.measureText(text));
        // Every segment gets the widest text's width plus padding on both sides. For example, a
        // widest text of 30px and padding of 12px over two segments gives (30 + 24) * 2 = 108px,
        // before view padding is added.
        int w = (int) ((widest + 2 * padding) * Math.max(1, texts.length)) + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height is the font's ascent-to-descent span plus one padding, not two.
        int h = (int) (fm.descent - fm.ascent + padding) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float segmentWidth() {
        // Math.max keeps an empty control from dividing by zero.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) Math.max(1, texts.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom(), sw = segmentWidth();
        float stroke = sp(1);
        paint.setStrokeWidth(stroke);
        // 选中段填充
        if (selectedIndex >= 0 && selectedIndex < texts.length) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            rect.set(left + sw * selectedIndex, top, left + sw * (selectedIndex + 1), bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // The outline is inset by half the stroke width so the whole stroked line stays inside the
        // padded bounds; the selected fill is not inset.
        rect.set(left + stroke / 2, top + stroke / 2, getWidth() - getPaddingRight() - stroke / 2, bottom - stroke / 2);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text vertically: with top 0, bottom 40, ascent -14 and descent 4, the
        // baseline is (40 + 14 - 4) / 2 = 25.
        float baseline = (top + bottom - fm.ascent - fm.descent) / 2;
        for (int i = 0; i < texts.length; i++) {
            if (i > 0) canvas.drawLine(left + sw * i, top, left + sw * i, bottom, paint);
            // The selected label is drawn white over the fill. The colour is reset after each
            // label so the next divider is drawn in the control colour.
            paint.setColor(i == selectedIndex ? 0xFFFFFFFF : color);
            float x = left + sw * i + (sw - paint.measureText(texts[i])) / 2;
            canvas.drawText(texts[i], x, baseline, paint);
            paint.setColor(color);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || texts.length == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // For example, 200px wide with no padding and two segments gives 100px each. x = 150
            // picks 1, and x = 230 gives 2, which is clamped to 1.
            int index = (int) ((event.getX() - getPaddingLeft()) / segmentWidth());
            index = Math.max(0, Math.min(texts.length - 1, index));
            selectedIndex = index;
            invalidate();
            if (listener != null) listener.onSegmentControlClick(index);
            performClick();
        }
        // Returning true for every event, including ACTION_DOWN, keeps the gesture coming to this
        // view so ACTION_UP arrives.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
