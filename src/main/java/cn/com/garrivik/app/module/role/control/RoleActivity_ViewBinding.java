/*
 * Looks up the activity's RecyclerView by id and assigns it to cmRecycler, searching the window's
 * decor view unless a source view is given. unbind clears that field and throws if it is called a
 * second time.
 */
package cn.com.garrivik.app.module.role.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class RoleActivity_ViewBinding implements Unbinder {
  private RoleActivity target;

  @UiThread
  public RoleActivity_ViewBinding(RoleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoleActivity_ViewBinding(RoleActivity target, View source) {
    this.target = target;

    target.cmRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'cmRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cmRecycler = null;
  }
}
