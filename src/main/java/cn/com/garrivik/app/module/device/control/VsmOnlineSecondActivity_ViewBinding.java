/*
 * Butter Knife binding for VsmOnlineSecondActivity. The constructor finds tv_hint and bt_nextStep
 * under the source view, assigns them to the activity, and sends button clicks to its
 * onViewClicked. unbind clears the fields and the listener, and a second call throws.
 */
package cn.com.garrivik.app.module.device.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class VsmOnlineSecondActivity_ViewBinding implements Unbinder {
  private VsmOnlineSecondActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View nextStepView;

  @UiThread
  public VsmOnlineSecondActivity_ViewBinding(VsmOnlineSecondActivity target) {
    // Looks views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VsmOnlineSecondActivity_ViewBinding(final VsmOnlineSecondActivity target, View source) {
    this.target = target;

    View view;
    // findRequired lookups throw if the id is missing from the layout, with the quoted field name
    // in the message.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_nextStep, "field 'btNextStep' and method 'onViewClicked'");
    target.btNextStep = Utils.castView(view, R.id.bt_nextStep, "field 'btNextStep'", Button.class);
    nextStepView = view;
    // The debounced listener ignores a second click that comes too quickly after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VsmOnlineSecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a later unbind call fails at the check above.
    this.target = null;

    target.tvHint = null;
    target.btNextStep = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
