/*
 * Links a BlackWhiteListAdapter row holder to its five views by id and clears those links again in
 * unbind.
 */
package cn.com.garrivik.app.module.role.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.widget.ImageTextView;

public class BlackWhiteListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlackWhiteListAdapter.ViewHolder target;

  @UiThread
  public BlackWhiteListAdapter$ViewHolder_ViewBinding(BlackWhiteListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.iv_itemImage, "field 'ivItemImage'", ImageTextView.class);
    target.ivItemTitle = Utils.findRequiredViewAsType(source, R.id.iv_itemTitle, "field 'ivItemTitle'", TextView.class);
    target.ivItemContent = Utils.findRequiredViewAsType(source, R.id.iv_itemContent, "field 'ivItemContent'", TextView.class);
    target.tv_vslan_name = Utils.findRequiredViewAsType(source, R.id.tv_vslan_name, "field 'tv_vslan_name'", TextView.class);
    target.ivItemview = Utils.findRequiredViewAsType(source, R.id.iv_itemview, "field 'ivItemview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackWhiteListAdapter.ViewHolder target = this.target;
    // A binding can be cleared only once. A second unbind throws, because target is set to null
    // before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemImage = null;
    target.ivItemTitle = null;
    target.ivItemContent = null;
    target.tv_vslan_name = null;
    target.ivItemview = null;
  }
}
