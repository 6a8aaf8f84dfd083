/*
 * Links one menu row's three views to the fields of its ViewHolder when a row is created, and
 * clears those fields again on unbind.
 */
package cn.com.garrivik.app.common.adapter.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.widget.ImageTextView;

public class MenuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MenuAdapter.ViewHolder target;

    @UiThread
    public MenuAdapter$ViewHolder_ViewBinding(MenuAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found or the view has another type; the quoted field
        // name is used in that error message.
        target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.iv_itemImage, "field 'ivItemImage'", ImageTextView.class);
        target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_itemTitle, "field 'tvItemTitle'", TextView.class);
        target.iv_front_icon = Utils.findRequiredViewAsType(source, R.id.iv_front_icon, "field 'iv_front_icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuAdapter.ViewHolder target = this.target;
        // Unbind works only once: the target is cleared before its fields, so a second call throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivItemImage = null;
        target.tvItemTitle = null;
        target.iv_front_icon = null;
    }
}
