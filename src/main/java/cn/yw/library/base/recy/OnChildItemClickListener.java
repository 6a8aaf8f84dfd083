/*
 * Callback that receives a clicked child view and its item position.
 */
package cn.yw.library.base.recy;

import android.view.View;

public interface OnChildItemClickListener {
    void onChildItemClick(View view, int position);
}
