/*
 * One flag gates the pager's touch handling. When scroll is false, neither intercept nor touch
 * reaches the base class, so child views receive every gesture and pages change only from code.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager；禁止后只能通过setCurrentItem切换页面。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scroll false时禁止手势滑动
     */
    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits: with scroll off, super is never called and the event is reported
        // as not handled.
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }

    /**
     * 禁止滑动时切换页面不做滑动动画。
     */
    @Override
    public void setCurrentItem(int item) {
        // Only this overload is overridden, so setCurrentItem(int, boolean) keeps the caller's
        // choice of animation.
        super.setCurrentItem(item, scroll);
    }
}
