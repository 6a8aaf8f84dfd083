/*
 * Callback for a click on a list item, given the item's view and its position.
 */
package cn.com.garrivik.tool.common.inter;

import android.view.View;

/**
 * Click on a whole list item of the tool screens, given the item view and its position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
