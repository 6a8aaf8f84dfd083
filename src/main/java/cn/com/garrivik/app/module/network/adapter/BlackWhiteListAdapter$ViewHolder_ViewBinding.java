/*
 * Binds the delete button and title text of a black/white list row holder into its fields by id,
 * and clears them on unbind. findRequiredViewAsType throws when a view is missing or has the wrong
 * type, and names the field in the message.
 */
package cn.com.garrivik.app.module.network.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.widget.ImageTextView;

public class BlackWhiteListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlackWhiteListAdapter.ViewHolder target;

  @UiThread
  public BlackWhiteListAdapter$ViewHolder_ViewBinding(BlackWhiteListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.vslan_item_delete, "field 'deleteButton'", ImageTextView.class);
    target.ivItemTitle = Utils.findRequiredViewAsType(source, R.id.iv_itemTitle, "field 'ivItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackWhiteListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.deleteButton = null;
    target.ivItemTitle = null;
  }
}
