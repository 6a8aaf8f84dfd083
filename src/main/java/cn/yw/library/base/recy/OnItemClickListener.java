/*
 * Callback that receives a clicked item view and its position.
 */
package cn.yw.library.base.recy;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
