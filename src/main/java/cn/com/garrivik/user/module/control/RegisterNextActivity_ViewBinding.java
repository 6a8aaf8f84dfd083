/*
 * Connects RegisterNextActivity's annotated fields to views in a layout and its btComplete method
 * to the complete button. The constructor looks up each id under a root view and casts it, failing
 * when a view is missing or of the wrong type. unbind later nulls every field and removes the
 * click listener, so this object no longer holds the activity. Each instance can be unbound only
 * once.
 */
package cn.com.garrivik.user.module.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.garrivik.user.R;
import cn.yw.library.widget.ClearEditText;

public class RegisterNextActivity_ViewBinding implements Unbinder {
  private RegisterNextActivity target;

  private View btCompleteView;

  @UiThread
  public RegisterNextActivity_ViewBinding(RegisterNextActivity target) {
    // Uses the window's decor view as the root, so the activity's content layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterNextActivity_ViewBinding(final RegisterNextActivity target, View source) {
    this.target = target;

    target.ivMsgHint = Utils.findRequiredViewAsType(source, R.id.iv_msg_hint, "field 'ivMsgHint'", ImageView.class);
    target.tvMsgHint = Utils.findRequiredViewAsType(source, R.id.tv_msg_hint, "field 'tvMsgHint'", TextView.class);
    target.llMsgHint = Utils.findRequiredViewAsType(source, R.id.ll_msg_hint, "field 'llMsgHint'", RelativeLayout.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", ClearEditText.class);
    target.etPswConfirm = Utils.findRequiredViewAsType(source, R.id.et_pswConfirm, "field 'etPswConfirm'", EditText.class);
    View view;
    // The button is looked up once and kept in btCompleteView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.bt_complete, "field 'btComplete' and method 'btComplete'");
    target.btComplete = Utils.castView(view, R.id.bt_complete, "field 'btComplete'", Button.class);
    btCompleteView = view;
    // A debouncing listener, so rapid repeated taps do not call btComplete several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btComplete();
      }
    });
    target.viewPswLow = Utils.findRequiredView(source, R.id.view_psw_low, "field 'viewPswLow'");
    target.viewPswMiddle = Utils.findRequiredView(source, R.id.view_psw_middle, "field 'viewPswMiddle'");
    target.viewPswHigh = Utils.findRequiredView(source, R.id.view_psw_high, "field 'viewPswHigh'");
    target.llPswHint = Utils.findRequiredViewAsType(source, R.id.ll_psw_hint, "field 'llPswHint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterNextActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMsgHint = null;
    target.tvMsgHint = null;
    target.llMsgHint = null;
    target.etPsw = null;
    target.etPswConfirm = null;
    target.btComplete = null;
    target.viewPswLow = null;
    target.viewPswMiddle = null;
    target.viewPswHigh = null;
    target.llPswHint = null;

    // The listener captures target, so it is removed along with the field references.
    btCompleteView.setOnClickListener(null);
    btCompleteView = null;
  }
}
