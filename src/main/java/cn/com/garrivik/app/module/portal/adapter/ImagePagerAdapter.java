/*
 * Shows a fixed list of ImageViews as pager pages, where each page object is the view itself, and
 * sends taps to one shared listener.
 */
package cn.com.garrivik.app.module.portal.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through portal preview images; a tap on any page goes to the one click listener.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<ImageView> imageViews;
    private View.OnClickListener onClickListener;

    public ImagePagerAdapter(Context context, List<ImageView> imageViews, View.OnClickListener onClickListener) {
        this.context = context;
        // A null list becomes empty, so the pager shows no pages.
        this.imageViews = imageViews == null ? new ArrayList<ImageView>() : imageViews;
        this.onClickListener = onClickListener;
    }

    /**
     * Replaces the listener of every page, e.g. when a recycled row is bound to a new item.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Covers the views already created; instantiateItem applies the stored listener to pages
        // added later.
        this.onClickListener = onClickListener;
        for (ImageView view : imageViews) {
            view.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = imageViews.get(position);
        // A view attached elsewhere is detached first, because addView throws for a view that
        // already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(onClickListener);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in imageViews, so it can be added again when its page returns.
        container.removeView((View) object);
    }
}
