/*
 * Adapter base that fixes one row layout and lets callers replace the backing list directly.
 */
package cn.yw.library.base.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin base over BaseQuickAdapter where every row uses the one layout given to the constructor.
 */
public abstract class BaseSingleAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseSingleAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Keeps the given list itself (null becomes an empty one) without notifying; callers refresh
     * the adapter afterwards.
     */
    public void setData(List<T> data) {
        // mData is the list field of BaseQuickAdapter, so later edits to the caller's list show up
        // in the adapter on the next refresh.
        mData = data == null ? new ArrayList<T>() : data;
    }
}
