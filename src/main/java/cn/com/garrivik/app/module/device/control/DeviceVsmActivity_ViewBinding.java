/*
 * Connects the bt_reboot button of DeviceVsmActivity to onRebootClicked and removes that link
 * again on unbind.
 */
package cn.com.garrivik.app.module.device.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class DeviceVsmActivity_ViewBinding implements Unbinder {
  private DeviceVsmActivity target;

  private View rebootView;

  @UiThread
  public DeviceVsmActivity_ViewBinding(DeviceVsmActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceVsmActivity_ViewBinding(final DeviceVsmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, using the given description, when bt_reboot is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.bt_reboot, "method 'onRebootClicked'");
    rebootView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap starts one reboot.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRebootClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws. The first unbind clears the target and the button's listener so that
    // neither keeps the activity reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rebootView.setOnClickListener(null);
    rebootView = null;
  }
}
