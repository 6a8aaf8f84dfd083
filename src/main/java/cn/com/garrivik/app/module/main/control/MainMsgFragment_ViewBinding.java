/*
 * Fills MainMsgFragment's error-bar fields from the inflated view by id and cast, and on unbind
 * clears them and drops the target.
 */
package cn.com.garrivik.app.module.main.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;

public class MainMsgFragment_ViewBinding implements Unbinder {
  private MainMsgFragment target;

  @UiThread
  public MainMsgFragment_ViewBinding(MainMsgFragment target, View source) {
    this.target = target;

    target.llLoginError = Utils.findRequiredViewAsType(source, R.id.ll_login_error, "field 'llLoginError'", LinearLayout.class);
    target.showImError = Utils.findRequiredViewAsType(source, R.id.show_im_error, "field 'showImError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMsgFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLoginError = null;
    target.showImError = null;
  }
}
