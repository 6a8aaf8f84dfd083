/*
 * Links the SignalConfigAdapter row holder to its layout: the constructor looks up seven views by
 * id and stores each in the matching holder field, and unbind clears those fields and its own
 * reference. findRequiredViewAsType fails at bind time if a view id is missing or has the wrong
 * type, and the quoted field name goes into that error message. unbind may run only once, since
 * the cleared target makes a second call throw.
 */
package cn.com.garrivik.tool.module.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.tool.R;

public class SignalConfigAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SignalConfigAdapter.ViewHolder target;

  @UiThread
  public SignalConfigAdapter$ViewHolder_ViewBinding(SignalConfigAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.tvBssid = Utils.findRequiredViewAsType(source, R.id.tv_bssid, "field 'tvBssid'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    target.ivHighlighted = Utils.findRequiredViewAsType(source, R.id.iv_highlighted, "field 'ivHighlighted'", ImageView.class);
    target.ivHide = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'ivHide'", ImageView.class);
    target.ivEditAlias = Utils.findRequiredViewAsType(source, R.id.iv_edit_alias, "field 'ivEditAlias'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignalConfigAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSsid = null;
    target.tvBssid = null;
    target.llTop = null;
    target.tvAlias = null;
    target.ivHighlighted = null;
    target.ivHide = null;
    target.ivEditAlias = null;
  }
}
