/*
 * Callback for a long press on a list item, given the item's view and its position.
 */
package cn.com.garrivik.tool.common.inter;

import android.view.View;

/**
 * Long press on a list item of the tool screens, given the item view and its position.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
