/*
 * Binds the four view fields of PermissionMainAdapter.ViewHolder from an item view, and clears
 * them again on unbind.
 */
package cn.com.garrivik.app.module.permission.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class PermissionMainAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PermissionMainAdapter.ViewHolder target;

  @UiThread
  public PermissionMainAdapter$ViewHolder_ViewBinding(PermissionMainAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's findRequiredViewAsType throws if the id is missing
    // from the layout or the view has another type, naming the quoted field in its message.
    target.ivItemTitle = Utils.findRequiredViewAsType(source, R.id.iv_itemTitle, "field 'ivItemTitle'", TextView.class);
    target.ivItemContent = Utils.findRequiredViewAsType(source, R.id.iv_itemContent, "field 'ivItemContent'", TextView.class);
    target.netArrow = Utils.findRequiredViewAsType(source, R.id.net_arrow, "field 'netArrow'", ImageView.class);
    target.ivItemview = Utils.findRequiredViewAsType(source, R.id.iv_itemview, "field 'ivItemview'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PermissionMainAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemTitle = null;
    target.ivItemContent = null;
    target.netArrow = null;
    target.ivItemview = null;
  }
}
