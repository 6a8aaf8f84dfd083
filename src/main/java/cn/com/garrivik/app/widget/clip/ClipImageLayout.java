/*
 * Stacks a ClipZoomImageView under an overlay painted in dispatchDraw. Both compute the same
 * square: its side is the width minus twice horizontalPadding, and it is centered vertically. The
 * padding is handed to the child in the constructor, so the hole in the mask and the region cut by
 * clip() line up.
 */
package cn.com.garrivik.app.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.yw.library.utils.DensityUtils;

/**
 * 头像裁剪控件：可缩放拖动的图片上面盖一个正方形裁剪框，框外半透明遮罩。
 * clip() 返回框内的图片。
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView zoomImageView;
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 裁剪框左右边距(px) */
    private final int horizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same 20dp value sizes both the overlay and the child's crop square, so it must
        // change in one place only.
        horizontalPadding = DensityUtils.dp2px(context, 20);
        zoomImageView = new ClipZoomImageView(context);
        zoomImageView.setHorizontalPadding(horizontalPadding);
        addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskPaint.setColor(Color.parseColor("#AA000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dp2px(context, 1));
        setWillNotDraw(false);
    }

    public void setBitmap(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 裁剪出框内的图片。
     *
     * @return Bitmap，没有图片时为null
     */
    public Bitmap clip() {
        return zoomImageView.clip();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The child is drawn first so that the mask and border paint over the image.
        super.dispatchDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Example: width 1080, padding 60 and height 1800 give size 960, top 420 and bottom 1380.
        int size = w - 2 * horizontalPadding;
        int top = (h - size) / 2;
        int bottom = top + size;
        // 框外四块遮罩
        canvas.drawRect(0, 0, w, top, maskPaint);
        canvas.drawRect(0, bottom, w, h, maskPaint);
        canvas.drawRect(0, top, horizontalPadding, bottom, maskPaint);
        canvas.drawRect(w - horizontalPadding, top, w, bottom, maskPaint);
        // The stroke is centered on the square's edges, so half its width lies over the image
        // inside.
        canvas.drawRect(horizontalPadding, top, w - horizontalPadding, bottom, borderPaint);
    }
}
