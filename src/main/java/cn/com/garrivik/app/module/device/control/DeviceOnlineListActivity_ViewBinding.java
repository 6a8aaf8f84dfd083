/*
 * Binds DeviceOnlineListActivity's recycler, swipe-refresh layout and empty-state views to its
 * fields by id, and sets them back to null on unbind.
 */
package cn.com.garrivik.app.module.device.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class DeviceOnlineListActivity_ViewBinding implements Unbinder {
  private DeviceOnlineListActivity target;

  @UiThread
  public DeviceOnlineListActivity_ViewBinding(DeviceOnlineListActivity target) {
    // Uses the decor view as the lookup root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceOnlineListActivity_ViewBinding(DeviceOnlineListActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw with the field's name.
    target.cmRecycler = Utils.findRequiredViewAsType(source, R.id.cm_recycler, "field 'cmRecycler'", SwipeMenuRecyclerView.class);
    target.cmSwipeLayout = Utils.findRequiredViewAsType(source, R.id.cm_swipeLayout, "field 'cmSwipeLayout'", SwipeRefreshLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceOnlineListActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.cmRecycler = null;
    target.cmSwipeLayout = null;
    target.rlEmpty = null;
    target.tvEmpty = null;
  }
}
