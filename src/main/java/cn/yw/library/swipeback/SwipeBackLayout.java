/*
 * Lets the user swipe an activity away from the left edge. attachToActivity moves the decor's
 * first child into this layout, and a ViewDragHelper then drags that child horizontally. Edge
 * drags are captured, kept between 0 and the content width, and tracked in contentLeft and
 * scrollPercent. On release the content settles either fully out or back to 0, stepped once per
 * frame by settleRunnable. The activity finishes as soon as the content is fully off screen.
 */
package cn.yw.library.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the activity's decor content; dragging it from the left edge slides it to the right, and
 * releasing it far or fast enough slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * Share of the width past which a release finishes the activity.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    /**
     * Converted to pixels in the constructor; for example, a density of 3 gives 1200 px/s.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dp per second

    private final ViewDragHelper dragHelper;
    private Activity activity;
    /**
     * The former decor child; set only by attachToActivity, so drags capture nothing before that
     * call.
     */
    private View contentView;
    private boolean enable = true;
    /**
     * Last dragged x offset in pixels, kept so onLayout can restore it.
     */
    private int contentLeft;
    /**
     * contentLeft divided by the content width, from 0 to 1.
     */
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // ViewDragHelper reports release velocities below this minimum as 0, and onViewReleased
        // then falls back to the distance rule.
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
        // only drags from the left edge move the content
        dragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /**
     * Moves the decor's child into this layout and puts this layout into the decor.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The view must be removed from decor before addView, because a view can have only one
        // parent.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content out to the right, then finishes the activity; finishes at once when there
     * is nothing to slide.
     */
    public void scrollToFinishActivity() {
        // smoothSlideViewTo returns false when the content is already at the target, so the else
        // branch finishes without an animation.
        if (contentView != null && dragHelper.smoothSlideViewTo(contentView, contentView.getWidth(), 0)) {
            startSettling();
        } else if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the gesture off, touches go straight to the children.
        if (!enable) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // 多指操作时ViewDragHelper可能越界
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return super.onTouchEvent(event);
        }
        // Returning true keeps this layout receiving the rest of the gesture once a drag has
        // begun.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the dragged offset when a child asks for a new layout mid-drag.
        if (contentView != null && contentLeft != 0) {
            // Re-applies only the difference. If contentLeft is 300 and layout reset the child to
            // 0, the child moves by 300; if it is still at 300, it moves by 0.
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    /**
     * Steps the settle animation once per frame until the content has arrived.
     */
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // false means continueSettling does not defer its callbacks, and it returns true while
            // the view is still moving, so the runnable re-posts itself until the view arrives.
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    private void startSettling() {
        // Removing the callback first keeps only one settle loop running when a new settle starts
        // during another.
        removeCallbacks(settleRunnable);
        ViewCompat.postOnAnimation(this, settleRunnable);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Requires both the content view and a pointer that started at the left edge; other
            // children and touches elsewhere are never dragged.
            return child == contentView && dragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets ViewDragHelper treat horizontal movement as a drag.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Limits left to the range 0 to width; for a width of 1080, -20 becomes 0 and 1200
            // becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // For example, left 324 on a width of 1080 gives 0.3.
            scrollPercent = (float) left / changedView.getWidth();
            // Uses activity, so attachToActivity must have run. The isFinishing check stops
            // repeated finish calls while the view sits at full width.
            if (scrollPercent >= 1 && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // A rightward fling always leaves. With no fling, the content leaves only past 30%,
            // for example 0.35 leaves and 0.2 returns. A leftward fling always returns.
            int finalLeft = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? width : 0;
            // settleCapturedViewAt returns true only when movement is needed, so an already-placed
            // view starts no settle loop.
            if (dragHelper.settleCapturedViewAt(finalLeft, 0)) {
                startSettling();
            }
        }
    }
}
