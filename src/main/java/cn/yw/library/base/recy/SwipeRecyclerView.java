/*
 * Subclass that only passes XML attributes through. With just the Context-and-AttributeSet
 * constructor, it can be inflated from layouts but not created from code with a Context alone.
 */
package cn.yw.library.base.recy;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * The library's list view used in layouts: a RecyclerView with swipe menus (setSwipeMenuCreator,
 * setSwipeMenuItemClickListener, smoothOpenRightMenu).
 */
public class SwipeRecyclerView extends SwipeMenuRecyclerView {
    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
