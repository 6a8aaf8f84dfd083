/*
 * A Butter Knife binding that sets LanScanActivity's view fields from its layout and clears them
 * again in unbind.
 */
package cn.com.garrivik.tool.module.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.tool.R;

/**
 * Binds LanScanActivity's host list and scan progress bar; both are required.
 */
public class LanScanActivity_ViewBinding implements Unbinder {
  private LanScanActivity target;

  @UiThread
  public LanScanActivity_ViewBinding(LanScanActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanScanActivity_ViewBinding(LanScanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler_host, "field 'recycler'", RecyclerView.class);
    target.progress_scan_rate = Utils.findRequiredViewAsType(source, R.id.progress_scan_rate, "field 'progress_scan_rate'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanScanActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer references its views.
    target.recycler = null;
    target.progress_scan_rate = null;
  }
}
