/*
 * Connects each field of ItemViewAdapter.ViewHolder to its view in the row layout when
 * constructed, and clears them on unbind. Every lookup is required: if an id is absent or its view
 * has another type, Utils.findRequiredViewAsType throws with the field name in the message. unbind
 * clears the target reference first, so a second call hits the null check and throws
 * IllegalStateException instead of clearing twice.
 */
package cn.com.garrivik.tool.module.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.tool.R;

public class ItemViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ItemViewAdapter.ViewHolder target;

    @UiThread
    public ItemViewAdapter$ViewHolder_ViewBinding(ItemViewAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.iv_itemImage, "field 'ivItemImage'", ImageView.class);
        target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_itemTitle, "field 'tvItemTitle'", TextView.class);
        target.tvItemContent = Utils.findRequiredViewAsType(source, R.id.tv_itemContent, "field 'tvItemContent'", TextView.class);
        target.ivItemArrow = Utils.findRequiredViewAsType(source, R.id.iv_itemArrow, "field 'ivItemArrow'", ImageView.class);
        target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemViewAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivItemImage = null;
        target.tvItemTitle = null;
        target.tvItemContent = null;
        target.ivItemArrow = null;
        target.rlItem = null;
    }
}
