/*
 * Callback that receives a long-pressed item view and its position.
 */
package cn.yw.library.base.recy;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
