/*
 * Binds DeviceClientSettingActivity's role spinner and its username and password fields to views
 * found by id under a root view. That root defaults to the window's decor view. No click handlers
 * are wired here. unbind clears the three fields once, and a second call throws.
 */
package cn.com.garrivik.app.module.device.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.spinner.NiceSpinner;

public class DeviceClientSettingActivity_ViewBinding implements Unbinder {
  private DeviceClientSettingActivity target;

  @UiThread
  public DeviceClientSettingActivity_ViewBinding(DeviceClientSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceClientSettingActivity_ViewBinding(DeviceClientSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds a view of a different type than the
    // field.
    target.spinnerUserRole = Utils.findRequiredViewAsType(source, R.id.spinner_user_role, "field 'spinnerUserRole'", NiceSpinner.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceClientSettingActivity target = this.target;
    // The null target marks bindings that were already released, so repeated cleanup fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerUserRole = null;
    target.etUserName = null;
    target.etPassword = null;
  }
}
