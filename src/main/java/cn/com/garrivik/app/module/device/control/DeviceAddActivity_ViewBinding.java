/*
 * Assigns five views from the layout to the matching fields of DeviceAddActivity. The one-argument
 * constructor uses the window's decor view as the search root, and Utils.findRequiredViewAsType
 * fails if a view id is missing or has the wrong type. unbind sets every field and the target to
 * null, and a second unbind throws IllegalStateException.
 */
package cn.com.garrivik.app.module.device.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class DeviceAddActivity_ViewBinding implements Unbinder {
  private DeviceAddActivity target;

  @UiThread
  public DeviceAddActivity_ViewBinding(DeviceAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceAddActivity_ViewBinding(DeviceAddActivity target, View source) {
    this.target = target;

    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_Layout, "field 'addLayout'", LinearLayout.class);
    target.helpLayout = Utils.findRequiredViewAsType(source, R.id.help_Layout, "field 'helpLayout'", LinearLayout.class);
    target.rl_config = Utils.findRequiredViewAsType(source, R.id.rl_config, "field 'rl_config'", RelativeLayout.class);
    target.addText = Utils.findRequiredViewAsType(source, R.id.add_Text, "field 'addText'", TextView.class);
    target.helpText = Utils.findRequiredViewAsType(source, R.id.help_Text, "field 'helpText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addLayout = null;
    target.helpLayout = null;
    target.rl_config = null;
    target.addText = null;
    target.helpText = null;
  }
}
