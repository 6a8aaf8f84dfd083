/*
 * Links a RoleListAdapter row holder to its four views by id and clears those links again in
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

public class RoleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoleListAdapter.ViewHolder target;

  @UiThread
  public RoleListAdapter$ViewHolder_ViewBinding(RoleListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.iv_itemImage, "field 'ivItemImage'", ImageTextView.class);
    target.ivItemTitle = Utils.findRequiredViewAsType(source, R.id.iv_itemTitle, "field 'ivItemTitle'", TextView.class);
    target.ivItemContent = Utils.findRequiredViewAsType(source, R.id.iv_itemContent, "field 'ivItemContent'", TextView.class);
    target.ivItemview = Utils.findRequiredViewAsType(source, R.id.iv_itemview, "field 'ivItemview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleListAdapter.ViewHolder target = this.target;
    // unbind works only once. Calling it again throws, because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemImage = null;
    target.ivItemTitle = null;
    target.ivItemContent = null;
    target.ivItemview = null;
  }
}
