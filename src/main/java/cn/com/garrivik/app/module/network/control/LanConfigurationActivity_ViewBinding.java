/*
 * ButterKnife binding that assigns LanConfigurationActivity's three view fields from the layout
 * and sets them back to null on unbind.
 */
package cn.com.garrivik.app.module.network.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.ClearEditText;

public class LanConfigurationActivity_ViewBinding implements Unbinder {
  private LanConfigurationActivity target;

  @UiThread
  public LanConfigurationActivity_ViewBinding(LanConfigurationActivity target) {
    // With no view given, views are looked up in the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanConfigurationActivity_ViewBinding(LanConfigurationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.wlanNameInfo = Utils.findRequiredViewAsType(source, R.id.wlan_name_info, "field 'wlanNameInfo'", ClearEditText.class);
    target.spinnerForwardingType = Utils.findRequiredViewAsType(source, R.id.spinner_forwarding_type, "field 'spinnerForwardingType'", Spinner.class);
    target.tvVlanId = Utils.findRequiredViewAsType(source, R.id.wlan_vlan_info, "field 'tvVlanId'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanConfigurationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.wlanNameInfo = null;
    target.spinnerForwardingType = null;
    target.tvVlanId = null;
  }
}
