/*
 * Wires ClipActivity's clipImageLayout and btClip fields to views found by id under the source
 * view, and routes clicks on the button to ClipActivity.onClick through a debouncing listener.
 * unbind reverses this once, nulling both fields and detaching the listener; a second call throws
 * IllegalStateException.
 */
package cn.com.garrivik.app.module.user.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.widget.clip.ClipImageLayout;

public class ClipActivity_ViewBinding implements Unbinder {
  private ClipActivity target;

  private View view2131820872;

  @UiThread
  public ClipActivity_ViewBinding(ClipActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClipActivity_ViewBinding(final ClipActivity target, View source) {
    this.target = target;

    View view;
    target.clipImageLayout = Utils.findRequiredViewAsType(source, R.id.clip_ImageLayout, "field 'clipImageLayout'", ClipImageLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_clip, "field 'btClip' and method 'onClick'");
    target.btClip = Utils.castView(view, R.id.bt_clip, "field 'btClip'", Button.class);
    // Kept so unbind can detach the listener from the same button view.
    view2131820872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clipImageLayout = null;
    target.btClip = null;

    view2131820872.setOnClickListener(null);
    view2131820872 = null;
  }
}
