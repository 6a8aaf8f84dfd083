/*
 * Assigns the screen's four views: the swipe-menu list, its pull-to-refresh layout, and the
 * empty-state container and its text. Each is looked up by id in the given view, or in the
 * window's decor view for the one-argument constructor. unbind nulls all four fields, and a second
 * call throws IllegalStateException instead of clearing again.
 */
package cn.com.garrivik.app.module.role.control;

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

public class RoleListActivity_ViewBinding implements Unbinder {
  private RoleListActivity target;

  @UiThread
  public RoleListActivity_ViewBinding(RoleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoleListActivity_ViewBinding(RoleListActivity target, View source) {
    this.target = target;

    // If the id is missing or the view has a different type, the lookup fails with the quoted
    // field name in the message.
    target.cmRecycler = Utils.findRequiredViewAsType(source, R.id.cm_recycler, "field 'cmRecycler'", SwipeMenuRecyclerView.class);
    target.cmSwipeLayout = Utils.findRequiredViewAsType(source, R.id.cm_swipeLayout, "field 'cmSwipeLayout'", SwipeRefreshLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cmRecycler = null;
    target.cmSwipeLayout = null;
    target.rlEmpty = null;
    target.tvEmpty = null;
  }
}
