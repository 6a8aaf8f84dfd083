/*
 * Assigns NewNetworkActivity's four view fields from views found by id in a source view, which by
 * default is the window's decor view, and sets them back to null on unbind. Each lookup is
 * required and typed, so binding fails when a view is missing or has another type. unbind may run
 * only once: it clears target, and a second call throws IllegalStateException.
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

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class NewNetworkActivity_ViewBinding implements Unbinder {
  private NewNetworkActivity target;

  @UiThread
  public NewNetworkActivity_ViewBinding(NewNetworkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewNetworkActivity_ViewBinding(NewNetworkActivity target, View source) {
    this.target = target;

    target.cmRecycler = Utils.findRequiredViewAsType(source, R.id.cm_recycler, "field 'cmRecycler'", SwipeMenuRecyclerView.class);
    target.cmSwipeLayout = Utils.findRequiredViewAsType(source, R.id.cm_swipeLayout, "field 'cmSwipeLayout'", SwipeRefreshLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewNetworkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cmRecycler = null;
    target.cmSwipeLayout = null;
    target.rlEmpty = null;
    target.tvEmpty = null;
  }
}
