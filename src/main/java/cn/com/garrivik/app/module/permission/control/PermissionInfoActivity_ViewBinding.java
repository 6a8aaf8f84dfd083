/*
 * Binds PermissionInfoActivity's views and click handling. The constructor looks up the two
 * switches, the two labels and the up/down layout under a root view and stores them in the
 * activity's fields. It also sends clicks on the up/down and remote-access layouts to
 * onViewClicked through debouncing listeners. unbind reverses this by clearing the fields and
 * listeners, and may run only once.
 */
package cn.com.garrivik.app.module.permission.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.SwitchButton;

public class PermissionInfoActivity_ViewBinding implements Unbinder {
  private PermissionInfoActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners.
   */
  private View viewUpDownLay;

  private View viewFarLay;

  @UiThread
  public PermissionInfoActivity_ViewBinding(PermissionInfoActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionInfoActivity_ViewBinding(PermissionInfoActivity target, View source) {
    this.target = target;

    View view;
    target.permissSpeedSwitch = Utils.findRequiredViewAsType(source, R.id.permiss_speed_switch, "field 'permissSpeedSwitch'", SwitchButton.class);
    // Butter Knife's findRequiredView throws when the id is not found, using this description in
    // the error.
    view = Utils.findRequiredView(source, R.id.permiss_up_down_lay, "field 'permissUpDownLay' and method 'onViewClicked'");
    target.permissUpDownLay = Utils.castView(view, R.id.permiss_up_down_lay, "field 'permissUpDownLay'", RelativeLayout.class);
    viewUpDownLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.permissUpInfo = Utils.findRequiredViewAsType(source, R.id.permiss_up_info, "field 'permissUpInfo'", TextView.class);
    target.permissDownInfo = Utils.findRequiredViewAsType(source, R.id.permiss_down_info, "field 'permissDownInfo'", TextView.class);
    target.permissFarSwitch = Utils.findRequiredViewAsType(source, R.id.permiss_far_switch, "field 'permissFarSwitch'", SwitchButton.class);
    // The remote-access layout has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.permiss_far_lay, "method 'onViewClicked'");
    viewFarLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionInfoActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissSpeedSwitch = null;
    target.permissUpDownLay = null;
    target.permissUpInfo = null;
    target.permissDownInfo = null;
    target.permissFarSwitch = null;

    // Removing the listeners drops their references to the activity.
    viewUpDownLay.setOnClickListener(null);
    viewUpDownLay = null;
    viewFarLay.setOnClickListener(null);
    viewFarLay = null;
  }
}
