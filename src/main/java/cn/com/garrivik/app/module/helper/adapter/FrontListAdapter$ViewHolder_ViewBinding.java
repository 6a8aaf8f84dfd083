/*
 * Connects a FrontListAdapter row holder to its three TextViews. The constructor finds each view
 * by id in the row and stores it in the holder's field, and fails if a view is missing or of
 * another type. unbind later sets those fields back to null.
 */
package cn.com.garrivik.app.module.helper.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class FrontListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FrontListAdapter.ViewHolder target;

    @UiThread
    public FrontListAdapter$ViewHolder_ViewBinding(FrontListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_itemTitle, "field 'tvItemTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
        target.tvItemContent = Utils.findRequiredViewAsType(source, R.id.tv_itemContent, "field 'tvItemContent'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reads the target once, so a second unbind after the first has cleared it throws instead
        // of silently doing nothing.
        FrontListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItemTitle = null;
        target.tvSubTitle = null;
        target.tvItemContent = null;
    }
}
