/*
 * Binds the four row views of a RoleMainAdapter.ViewHolder by resource id when the holder is
 * built, and clears them again on unbind. The holder reference is kept only so that unbind can
 * null its fields, and it is dropped after that.
 */
package cn.com.garrivik.app.module.role.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class RoleMainAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoleMainAdapter.ViewHolder target;

  @UiThread
  public RoleMainAdapter$ViewHolder_ViewBinding(RoleMainAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the row layout with the given view type, and the
    // quoted field name appears in the failure message.
    target.ivItemTitle = Utils.findRequiredViewAsType(source, R.id.iv_itemTitle, "field 'ivItemTitle'", TextView.class);
    target.ivItemContent = Utils.findRequiredViewAsType(source, R.id.iv_itemContent, "field 'ivItemContent'", TextView.class);
    target.netArrow = Utils.findRequiredViewAsType(source, R.id.net_arrow, "field 'netArrow'", ImageView.class);
    target.ivItemview = Utils.findRequiredViewAsType(source, R.id.iv_itemview, "field 'ivItemview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleMainAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemTitle = null;
    target.ivItemContent = null;
    target.netArrow = null;
    target.ivItemview = null;
  }
}
