/*
 * Binds the activity's six annotated view fields by looking up their resource ids under a root
 * view, and clears them again when unbind is called. A binding object holds its activity only
 * until unbind; a second call to unbind fails.
 */
package cn.com.garrivik.app.module.network.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.SwitchButton;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class NewNetworkWlanFinishActivity_ViewBinding implements Unbinder {
  private NewNetworkWlanFinishActivity target;

  @UiThread
  public NewNetworkWlanFinishActivity_ViewBinding(NewNetworkWlanFinishActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewNetworkWlanFinishActivity_ViewBinding(NewNetworkWlanFinishActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or the view has a different
    // type, so the activity never sees a null field.
    target.switchMoreAps = Utils.findRequiredViewAsType(source, R.id.switch_more_aps, "field 'switchMoreAps'", SwitchButton.class);
    target.tvApNumbers = Utils.findRequiredViewAsType(source, R.id.tv_ap_numbers, "field 'tvApNumbers'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.recyclerParent = Utils.findRequiredViewAsType(source, R.id.recycler_parent, "field 'recyclerParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewNetworkWlanFinishActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds references to its views.
    target.switchMoreAps = null;
    target.tvApNumbers = null;
    target.recyclerView = null;
    target.swipeLayout = null;
    target.rlEmpty = null;
    target.recyclerParent = null;
  }
}
