/*
 * Generic base for lists whose rows choose a layout by item type; it only passes the starting data
 * list up to BaseMultiItemQuickAdapter.
 */
package cn.yw.library.base.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    public BaseMultiAdapter(List<T> data) {
        super(data);
    }
}
