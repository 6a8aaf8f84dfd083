/*
 * Fills the activity's seven annotated view fields by resource ID from a root view, and nulls them
 * again on unbind. Each lookup is required and typed, so a missing or wrongly typed view fails at
 * bind time.
 */
package cn.com.garrivik.app.module.role.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.SwitchButton;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class RoleListNewActivity_ViewBinding implements Unbinder {
  private RoleListNewActivity target;

  @UiThread
  public RoleListNewActivity_ViewBinding(RoleListNewActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoleListNewActivity_ViewBinding(RoleListNewActivity target, View source) {
    this.target = target;

    target.cmRecycler = Utils.findRequiredViewAsType(source, R.id.cm_recycler, "field 'cmRecycler'", SwipeMenuRecyclerView.class);
    target.roleMoreSwitch = Utils.findRequiredViewAsType(source, R.id.role_more_switch, "field 'roleMoreSwitch'", SwitchButton.class);
    target.clientRecycler = Utils.findRequiredViewAsType(source, R.id.ap_radio_view1, "field 'clientRecycler'", RecyclerView.class);
    target.roleMoreLayout = Utils.findRequiredViewAsType(source, R.id.role_more_layout, "field 'roleMoreLayout'", LinearLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tv_add_user = Utils.findRequiredViewAsType(source, R.id.tv_add_user, "field 'tv_add_user'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleListNewActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view tree be released while the binding object is still
    // referenced.
    target.cmRecycler = null;
    target.roleMoreSwitch = null;
    target.clientRecycler = null;
    target.roleMoreLayout = null;
    target.rlEmpty = null;
    target.tvTitle = null;
    target.tv_add_user = null;
  }
}
