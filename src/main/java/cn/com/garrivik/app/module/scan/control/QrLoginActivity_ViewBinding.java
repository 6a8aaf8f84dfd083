/*
 * Connects QrLoginActivity's two buttons to its fields and click methods. The constructor finds
 * each required view by id, casts it to Button, stores it on the target and keeps its own
 * reference. It then attaches a debouncing listener that calls btLoginClick or btCancelClick.
 * unbind undoes all of this and may run only once.
 */
package cn.com.garrivik.app.module.scan.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class QrLoginActivity_ViewBinding implements Unbinder {
  private QrLoginActivity target;

  private View view2131821252;
  private View view2131821251;

  @UiThread
  public QrLoginActivity_ViewBinding(QrLoginActivity target) {
    // Uses the window's decor view as the root when searching for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrLoginActivity_ViewBinding(final QrLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id. The text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'btLoginClick'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    view2131821252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'btCancelClick'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
    view2131821251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrLoginActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLogin = null;
    target.btCancel = null;

    // Removing the listeners drops their hold on the activity.
    view2131821252.setOnClickListener(null);
    view2131821252 = null;
    view2131821251.setOnClickListener(null);
    view2131821251 = null;
  }
}
