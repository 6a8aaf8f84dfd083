/*
 * Binds the icon, mac and background-layout fields of a ShoppedAdapter.ViewHolder to views in its
 * row layout and later clears them. unbind nulls the stored holder before the fields, so a second
 * unbind throws.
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

public class ShoppedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShoppedAdapter.ViewHolder target;

  @UiThread
  public ShoppedAdapter$ViewHolder_ViewBinding(ShoppedAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and class. The quoted field name appears in the
    // error when the view is missing.
    target.reFrontIcon = Utils.findRequiredViewAsType(source, R.id.re_front_icon, "field 'reFrontIcon'", ImageTextView.class);
    target.reMac = Utils.findRequiredViewAsType(source, R.id.re_mac, "field 'reMac'", TextView.class);
    target.reFirstLayout = Utils.findRequiredViewAsType(source, R.id.re_first_layout, "field 'reFirstLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppedAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reFrontIcon = null;
    target.reMac = null;
    target.reFirstLayout = null;
  }
}
