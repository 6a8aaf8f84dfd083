/*
 * Connects the eight view fields of a DeviceSettingAdapter row holder to views of the row layout
 * by id, and releases them on unbind. Binding happens once in the constructor, and unbind nulls
 * the same eight fields and may run only once.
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

public class DeviceSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets this to null.
   */
  private DeviceSettingAdapter.ViewHolder target;

  @UiThread
  public DeviceSettingAdapter$ViewHolder_ViewBinding(DeviceSettingAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of another class than the one given, stops
    // binding with an error naming the field.
    target.reFirstLayout = Utils.findRequiredViewAsType(source, R.id.re_first_layout, "field 'reFirstLayout'", LinearLayout.class);
    target.reFrontIcon = Utils.findRequiredViewAsType(source, R.id.re_front_icon, "field 'reFrontIcon'", ImageTextView.class);
    target.reTitle = Utils.findRequiredViewAsType(source, R.id.re_title, "field 'reTitle'", TextView.class);
    target.reContent = Utils.findRequiredViewAsType(source, R.id.re_content, "field 'reContent'", TextView.class);
    target.reCount = Utils.findRequiredViewAsType(source, R.id.re_count, "field 'reCount'", TextView.class);
    target.reTime = Utils.findRequiredViewAsType(source, R.id.re_time, "field 'reTime'", TextView.class);
    target.reCountIcon = Utils.findRequiredViewAsType(source, R.id.re_count_icon, "field 'reCountIcon'", ImageTextView.class);
    target.reTimeIcon = Utils.findRequiredViewAsType(source, R.id.re_time_icon, "field 'reTimeIcon'", ImageTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the holder's views can still be
    // nulled after the binding is marked released.
    DeviceSettingAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reFirstLayout = null;
    target.reFrontIcon = null;
    target.reTitle = null;
    target.reContent = null;
    target.reCount = null;
    target.reTime = null;
    target.reCountIcon = null;
    target.reTimeIcon = null;
  }
}
