/*
 * Inflates the all_include_empty layout once with no parent and returns it, already visible, from
 * getView for callers to attach.
 */
package cn.yw.library.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.yw.library.R;

public class EmptyViewHelper {
    private View view;

    public EmptyViewHelper(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.all_include_empty, null);
        view.setVisibility(View.VISIBLE);
    }

    public View getView() {
        return view;
    }
}
