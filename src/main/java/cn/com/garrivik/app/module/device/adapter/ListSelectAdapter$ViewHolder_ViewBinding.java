/*
 * Binds the title text and background layout of a ListSelectAdapter row holder by id, and clears
 * both on unbind, which may be called only once.
 */
package cn.com.garrivik.app.module.device.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class ListSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListSelectAdapter.ViewHolder target;

  @UiThread
  public ListSelectAdapter$ViewHolder_ViewBinding(ListSelectAdapter.ViewHolder target, View source) {
    this.target = target;

    target.reTitle = Utils.findRequiredViewAsType(source, R.id.re_title, "field 'reTitle'", TextView.class);
    // reLayout is the view whose background color the adapter switches to show a row as selected
    // or not.
    target.reLayout = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'reLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSelectAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reTitle = null;
    target.reLayout = null;
  }
}
