package cn.yw.library.swipeback;

/**
 * Contract for activities that can be closed by a swipe gesture.
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public SwipeBackLayout getSwipeBackLayout();

    /**
     * Turns swipe-to-close on or off for this activity.
     */
    public void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contentView and finish the activity
     */
    public void scrollToFinishActivity();

}
