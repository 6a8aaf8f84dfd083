/*
 * Connects the four views of a settings row to the fields of SettingAdapter.ViewHolder when
 * constructed, and clears them again on unbind.
 */
package cn.com.garrivik.app.module.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.SwitchButton;

public class SettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingAdapter.ViewHolder target;

  @UiThread
  public SettingAdapter$ViewHolder_ViewBinding(SettingAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or the view is of another type; the
    // quoted field name appears in that message.
    target.setTitle = Utils.findRequiredViewAsType(source, R.id.set_title, "field 'setTitle'", TextView.class);
    target.setContent = Utils.findRequiredViewAsType(source, R.id.set_content, "field 'setContent'", TextView.class);
    target.setStatus = Utils.findRequiredViewAsType(source, R.id.set_status, "field 'setStatus'", TextView.class);
    target.setCheck = Utils.findRequiredViewAsType(source, R.id.set_check, "field 'setCheck'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setTitle = null;
    target.setContent = null;
    target.setStatus = null;
    target.setCheck = null;
  }
}
