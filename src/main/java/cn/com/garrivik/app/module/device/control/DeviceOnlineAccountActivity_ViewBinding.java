/*
 * Looks up the four label and input views of DeviceOnlineAccountActivity by id and stores them in
 * its fields, then clears them again on unbind.
 */
package cn.com.garrivik.app.module.device.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.ClearEditText;

public class DeviceOnlineAccountActivity_ViewBinding implements Unbinder {
  private DeviceOnlineAccountActivity target;

  @UiThread
  public DeviceOnlineAccountActivity_ViewBinding(DeviceOnlineAccountActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceOnlineAccountActivity_ViewBinding(DeviceOnlineAccountActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.onlineAccount = Utils.findRequiredViewAsType(source, R.id.online_account, "field 'onlineAccount'", TextView.class);
    target.onlineAccountEdtx = Utils.findRequiredViewAsType(source, R.id.online_account_edtx, "field 'onlineAccountEdtx'", ClearEditText.class);
    target.onlinePw = Utils.findRequiredViewAsType(source, R.id.online_pw, "field 'onlinePw'", TextView.class);
    target.onlinePwEdtx = Utils.findRequiredViewAsType(source, R.id.online_pw_edtx, "field 'onlinePwEdtx'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceOnlineAccountActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onlineAccount = null;
    target.onlineAccountEdtx = null;
    target.onlinePw = null;
    target.onlinePwEdtx = null;
  }
}
