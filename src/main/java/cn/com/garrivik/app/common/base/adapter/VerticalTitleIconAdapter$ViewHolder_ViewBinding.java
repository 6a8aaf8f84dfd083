/*
 * ButterKnife view binding for VerticalTitleIconAdapter's row holder: the constructor finds the
 * icon and title views in the row view and stores them on the holder, and unbind clears them
 * again.
 */
package cn.com.garrivik.app.common.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.widget.ImageTextView;

public class VerticalTitleIconAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VerticalTitleIconAdapter.ViewHolder target;

  @UiThread
  public VerticalTitleIconAdapter$ViewHolder_ViewBinding(VerticalTitleIconAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // that error message.
    target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.iv_itemImage, "field 'ivItemImage'", ImageTextView.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_itemTitle, "field 'tvItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalTitleIconAdapter.ViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemImage = null;
    target.tvItemTitle = null;
  }
}
