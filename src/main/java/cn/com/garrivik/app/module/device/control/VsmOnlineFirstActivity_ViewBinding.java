/*
 * Butter Knife binding for VsmOnlineFirstActivity. The constructor finds tv_hint and bt_nextStep
 * under the source view, stores them in the activity's fields, and sends button clicks to
 * onViewClicked. unbind undoes all of this and may run only once.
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

public class VsmOnlineFirstActivity_ViewBinding implements Unbinder {
  private VsmOnlineFirstActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View nextStepView;

  @UiThread
  public VsmOnlineFirstActivity_ViewBinding(VsmOnlineFirstActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VsmOnlineFirstActivity_ViewBinding(final VsmOnlineFirstActivity target, View source) {
    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_nextStep, "field 'btNextStep' and method 'onViewClicked'");
    target.btNextStep = Utils.castView(view, R.id.bt_nextStep, "field 'btNextStep'", Button.class);
    nextStepView = view;
    // The debouncing listener drops a second click that follows the first too quickly.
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
    VsmOnlineFirstActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.btNextStep = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
