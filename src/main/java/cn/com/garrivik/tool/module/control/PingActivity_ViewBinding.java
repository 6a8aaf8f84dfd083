/*
 * Binds PingActivity's view fields to views looked up by id in a source view, and each lookup
 * throws if the view is missing or of the wrong type. It also routes clicks on the ping button to
 * the activity's onClick. unbind nulls those fields and removes the click listener, and it can run
 * only once.
 */
package cn.com.garrivik.tool.module.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.widget.LoadButton;
import cn.yw.library.widget.ClearEditText;

public class PingActivity_ViewBinding implements Unbinder {
  private PingActivity target;

  private View btPingView;

  @UiThread
  public PingActivity_ViewBinding(PingActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PingActivity_ViewBinding(final PingActivity target, View source) {
    this.target = target;

    View view;
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", ClearEditText.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    view = Utils.findRequiredView(source, R.id.bt_ping, "field 'btPing' and method 'onClick'");
    target.btPing = Utils.castView(view, R.id.bt_ping, "field 'btPing'", LoadButton.class);
    btPingView = view;
    // The debouncing listener filters clicks that arrive in quick succession, so a fast double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.recyclerPing = Utils.findRequiredViewAsType(source, R.id.recycler_ping, "field 'recyclerPing'", RecyclerView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", ScrollView.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingActivity target = this.target;
    // target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddress = null;
    target.viewDivider = null;
    target.btPing = null;
    target.recyclerPing = null;
    target.tvContent = null;
    target.scrollContent = null;
    target.frameContent = null;

    // Removing the listener stops the button from holding the anonymous listener, which references
    // the activity.
    btPingView.setOnClickListener(null);
    btPingView = null;
  }
}
