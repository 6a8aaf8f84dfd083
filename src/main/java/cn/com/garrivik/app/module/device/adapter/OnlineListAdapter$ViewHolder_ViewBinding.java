/*
 * Binds the four view fields of an OnlineListAdapter.ViewHolder to the views in its item layout
 * and later releases them. The constructor looks up each view by id and stores it in the holder.
 * unbind drops its own reference to the holder first and then nulls each field, so each binding
 * can be cleared only once.
 */
package cn.com.garrivik.app.module.device.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.widget.ImageTextView;

public class OnlineListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OnlineListAdapter.ViewHolder target;

  @UiThread
  public OnlineListAdapter$ViewHolder_ViewBinding(OnlineListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view with this id and class in the source view. The quoted field name
    // is used in the error raised when the view is absent.
    target.reFrontIcon = Utils.findRequiredViewAsType(source, R.id.re_front_icon, "field 'reFrontIcon'", ImageTextView.class);
    target.reTitle = Utils.findRequiredViewAsType(source, R.id.re_title, "field 'reTitle'", TextView.class);
    target.reContent = Utils.findRequiredViewAsType(source, R.id.re_content, "field 'reContent'", TextView.class);
    target.reFirstLayout = Utils.findRequiredViewAsType(source, R.id.re_first_layout, "field 'reFirstLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reFrontIcon = null;
    target.reTitle = null;
    target.reContent = null;
    target.reFirstLayout = null;
  }
}
