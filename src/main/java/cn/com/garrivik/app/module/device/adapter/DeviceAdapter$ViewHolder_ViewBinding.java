/*
 * Connects each view field of a DeviceAdapter row holder to the view with the matching id inside
 * the row layout, and later releases those references. The constructor runs once per holder before
 * any field is read, and unbind clears the fields.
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

public class DeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the binding as released.
   */
  private DeviceAdapter.ViewHolder target;

  @UiThread
  public DeviceAdapter$ViewHolder_ViewBinding(DeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts to the given class; the quoted text names the
    // field in the error if the view is absent or of another class.
    target.reFrontIcon = Utils.findRequiredViewAsType(source, R.id.re_front_icon, "field 'reFrontIcon'", ImageTextView.class);
    target.reFirstLayout = Utils.findRequiredViewAsType(source, R.id.re_first_layout, "field 'reFirstLayout'", LinearLayout.class);
    target.reTitle = Utils.findRequiredViewAsType(source, R.id.re_title, "field 'reTitle'", TextView.class);
    target.reContent = Utils.findRequiredViewAsType(source, R.id.re_content, "field 'reContent'", TextView.class);
    target.tvItemContent = Utils.findRequiredViewAsType(source, R.id.tv_itemContent, "field 'tvItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reFrontIcon = null;
    target.reFirstLayout = null;
    target.reTitle = null;
    target.reContent = null;
    target.tvItemContent = null;
  }
}
