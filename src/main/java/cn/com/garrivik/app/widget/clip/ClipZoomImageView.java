/*
 * One Matrix is the only record of the image's scale and position. initMatrix sets it once per new
 * image or layout change so the image just covers the crop square. Pinch and drag then post-scale
 * or post-translate it, checkBorder shifts it back so the square stays covered, and setImageMatrix
 * applies it. clip() draws the view as it is shown and cuts the square out of it. Both minScale
 * and the square come from the view width and horizontalPadding, which ClipImageLayout sets to
 * match its overlay.
 */
package cn.com.garrivik.app.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ClipImageLayout里的图片：双指缩放、单指拖动，图片始终铺满中间的正方形裁剪区。
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /** 最大可放大到初始比例的倍数 */
    private static final float MAX_SCALE_TIMES = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by getScale so that reading the scale does not allocate on every
     * gesture step.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    /**
     * The scale at which the image exactly covers the square. Zooming is clamped between it and
     * MAX_SCALE_TIMES times it.
     */
    private float minScale;
    /**
     * Cleared by a new bitmap or a size change so that the next onLayout computes the matrix
     * again.
     */
    private boolean initialized;
    private float lastX;
    private float lastY;
    /**
     * When the finger count differs from this value, the drag reference point is reset so that
     * adding or lifting a finger does not make the image jump.
     */
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Clearing the flag and asking for layout makes onLayout fit the new image even when the
        // view size has not changed.
        initialized = false;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            initialized = false;
        }
        // Called on every layout, but initMatrix returns early once the image has been fitted.
        initMatrix();
    }

    /** 初始缩放：图片刚好盖住裁剪区并居中。 */
    private void initMatrix() {
        Drawable d = getDrawable();
        // A zero width means the view has not been laid out yet, so fitting waits for a later
        // onLayout.
        if (initialized || d == null || getWidth() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        float size = clipSize();
        // Taking the larger ratio makes the shorter side equal the square. Example: square 960 and
        // image 1200x800 give max(0.8, 1.2) = 1.2, so the image is shown at 1440x960.
        minScale = Math.max(size / dw, size / dh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // Centers the image in the view. For a 1080x1800 view that gives dx = -180 and dy = 420.
        matrix.postTranslate((getWidth() - dw * minScale) / 2f, (getHeight() - dh * minScale) / 2f);
        setImageMatrix(matrix);
        initialized = true;
    }

    private int clipSize() {
        return getWidth() - 2 * horizontalPadding;
    }

    private float getScale() {
        matrix.getValues(values);
        // Only uniform scales are ever posted, so MSCALE_X stands for the scale on both axes.
        return values[Matrix.MSCALE_X];
    }

    private RectF getImageRect() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // mapRect turns the image bounds into their current on-screen position.
            matrix.mapRect(rect);
        }
        return rect;
    }

    /** 平移回去，让图片不露出裁剪区的边。 */
    private void checkBorder() {
        RectF rect = getImageRect();
        float left = horizontalPadding;
        float right = getWidth() - horizontalPadding;
        float top = (getHeight() - clipSize()) / 2f;
        float bottom = top + clipSize();
        float dx = 0;
        float dy = 0;
        // Because scale never drops below minScale, the image is at least as large as the square,
        // and one shift per axis closes any gap. Example: image left at 80 and square left at 60
        // give dx = -20.
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < right) {
            dx = right - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Clamps the resulting scale, not the factor. Example: minScale 1.2, current 1.5 and
        // factor 4 give target min(4.8, 6.0) = 4.8, and the applied factor becomes 3.2.
        float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_TIMES, scale * factor));
        factor = target / scale;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        // Scaling down around the fingers can open a gap at an edge, so the border is checked
        // before the matrix is applied.
        checkBorder();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the same event then also drives the drag below.
        scaleDetector.onTouchEvent(event);
        // 多指时以各点的中心拖动
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    // The move is the change in the fingers' center since the previous MOVE.
                    matrix.postTranslate(x - lastX, y - lastY);
                    checkBorder();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to 0 makes the next touch start from a fresh reference point.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Consuming every event keeps the gesture, and the scale detector, receiving the rest of
        // the stream.
        return true;
    }

    /**
     * 按当前显示裁剪出正方形区域的图片。
     */
    public Bitmap clip() {
        // Returns null when there is no image or when the square does not fit inside the view.
        if (getDrawable() == null || clipSize() <= 0 || getHeight() < clipSize()) {
            return null;
        }
        // The crop is taken from the view as drawn, so the result has the square's size in view
        // pixels, not the source image's resolution.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int size = clipSize();
        // Example: size 960, padding 60 and height 1800 cut x 60, y 420, 960x960.
        Bitmap result = Bitmap.createBitmap(bitmap, horizontalPadding, (getHeight() - size) / 2, size, size);
        // createBitmap can return the source object itself, so the full bitmap is recycled only
        // when a separate result came back.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
