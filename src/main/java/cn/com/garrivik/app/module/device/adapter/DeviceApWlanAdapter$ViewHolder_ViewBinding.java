/*
 * Fills the view fields of a DeviceApWlanAdapter row holder from the row layout by id, and clears
 * them again on unbind, which may run only once per binding.
 */
package cn.com.garrivik.app.module.device.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.widget.ImageTextView;

public class DeviceApWlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceApWlanAdapter.ViewHolder target;

  @UiThread
  public DeviceApWlanAdapter$ViewHolder_ViewBinding(DeviceApWlanAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each typed lookup fails with an error naming the field if the id is missing or the view has
    // another class.
    target.apGuestIcon = Utils.findRequiredViewAsType(source, R.id.ap_guest_icon, "field 'apGuestIcon'", ImageTextView.class);
    target.apGuestTitle = Utils.findRequiredViewAsType(source, R.id.ap_guest_title, "field 'apGuestTitle'", TextView.class);
    target.apGuestContent = Utils.findRequiredViewAsType(source, R.id.ap_guest_content, "field 'apGuestContent'", TextView.class);
    // The divider is looked up as a plain View, so no class check applies to it.
    target.apGuestDiver = Utils.findRequiredView(source, R.id.ap_guest_diver, "field 'apGuestDiver'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceApWlanAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apGuestIcon = null;
    target.apGuestTitle = null;
    target.apGuestContent = null;
    target.apGuestDiver = null;
  }
}
