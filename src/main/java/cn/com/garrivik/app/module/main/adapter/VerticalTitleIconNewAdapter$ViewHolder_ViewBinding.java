/*
 * Attaches the four views of a VerticalTitleIconNewAdapter.ViewHolder from its inflated item view
 * and detaches them again. The constructor finds each view by id and stores it in the holder's
 * field. unbind nulls those fields and may run only once per binding.
 */
package cn.com.garrivik.app.module.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.widget.ImageTextView;

public class VerticalTitleIconNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VerticalTitleIconNewAdapter.ViewHolder target;

  @UiThread
  public VerticalTitleIconNewAdapter$ViewHolder_ViewBinding(VerticalTitleIconNewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife throws when the id is missing from the layout or the view is not of the given
    // class; the quoted text names the field in that error.
    target.ivItemImageNew = Utils.findRequiredViewAsType(source, R.id.iv_itemImageNew, "field 'ivItemImageNew'", ImageTextView.class);
    target.iv_imageView = Utils.findRequiredViewAsType(source, R.id.iv_imageView, "field 'iv_imageView'", ImageView.class);
    target.tvItemTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_itemTitleNew, "field 'tvItemTitleNew'", TextView.class);
    target.tvItemSubTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_itemSubTitleNew, "field 'tvItemSubTitleNew'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalTitleIconNewAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so a second call fails here instead of silently nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemImageNew = null;
    target.iv_imageView = null;
    target.tvItemTitleNew = null;
    target.tvItemSubTitleNew = null;
  }
}
