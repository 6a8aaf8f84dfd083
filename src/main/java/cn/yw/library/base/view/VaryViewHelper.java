/*
 * Keeps one slot of a parent ViewGroup and puts either the original view or any replacement into
 * it, remembering which one is showing.
 */
package cn.yw.library.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the wrapped view for another one at the same index of its parent, with the same layout
 * params. The parent is looked up on first use, so the view must be attached to a parent by then.
 */
public class VaryViewHelper implements IVaryViewHelper {
    private final View view;
    private ViewGroup parentView;
    private int viewIndex;
    /**
     * Taken from the original view on first use and given to every layout put in the slot.
     */
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    private void init() {
        params = view.getLayoutParams();
        parentView = (ViewGroup) view.getParent();
        // The slot index is fixed at first use; adding or removing earlier siblings afterwards
        // shifts what sits at that index.
        viewIndex = parentView.indexOfChild(view);
        currentView = view;
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public void showLayout(View layout) {
        if (parentView == null) {
            init();
        }
        currentView = layout;
        // 当前位置已经是要显示的布局时不做替换
        if (parentView.getChildAt(viewIndex) != layout) {
            ViewGroup oldParent = (ViewGroup) layout.getParent();
            if (oldParent != null) {
                // A layout still attached elsewhere is detached first, because addView rejects a
                // child that already has a parent.
                oldParent.removeView(layout);
            }
            // Removes whatever fills the slot now, whether the original or an earlier replacement.
            parentView.removeViewAt(viewIndex);
            parentView.addView(layout, viewIndex, params);
        }
    }

    @Override
    public View inflate(int layoutId) {
        // Inflated without a parent, so the root's XML layout params are dropped; showLayout
        // applies the saved params instead.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}
