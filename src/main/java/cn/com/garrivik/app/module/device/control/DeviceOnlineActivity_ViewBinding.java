/*
 * Wires DeviceOnlineActivity's eight views to its fields by id on construction and nulls them on
 * unbind, so its fields no longer reference the views once unbound.
 */
package cn.com.garrivik.app.module.device.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class DeviceOnlineActivity_ViewBinding implements Unbinder {
  private DeviceOnlineActivity target;

  @UiThread
  public DeviceOnlineActivity_ViewBinding(DeviceOnlineActivity target) {
    // Searches the activity's decor view, which requires the content view to have been set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceOnlineActivity_ViewBinding(DeviceOnlineActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from the layout or the view is
    // not of the given type; the two RelativeLayout rows and the button are the click targets set
    // up in setListener.
    target.chooseTx = Utils.findRequiredViewAsType(source, R.id.choose_tx, "field 'chooseTx'", TextView.class);
    target.chooseSsid = Utils.findRequiredViewAsType(source, R.id.choose_ssid, "field 'chooseSsid'", TextView.class);
    target.chooseMac = Utils.findRequiredViewAsType(source, R.id.choose_mac, "field 'chooseMac'", TextView.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", RelativeLayout.class);
    target.chooseAccountTx = Utils.findRequiredViewAsType(source, R.id.choose_account, "field 'chooseAccountTx'", TextView.class);
    target.setAccount = Utils.findRequiredViewAsType(source, R.id.set_account, "field 'setAccount'", RelativeLayout.class);
    target.setAccountTx = Utils.findRequiredViewAsType(source, R.id.set_account_tx, "field 'setAccountTx'", TextView.class);
    target.bt_online = Utils.findRequiredViewAsType(source, R.id.bt_online, "field 'bt_online'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceOnlineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a repeated unbind hits the
    // check above and throws.
    this.target = null;

    target.chooseTx = null;
    target.chooseSsid = null;
    target.chooseMac = null;
    target.chooseLayout = null;
    target.chooseAccountTx = null;
    target.setAccount = null;
    target.setAccountTx = null;
    target.bt_online = null;
  }
}
