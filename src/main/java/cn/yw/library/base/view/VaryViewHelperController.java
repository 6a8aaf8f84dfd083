/*
 * Swaps a page between its original view and inflated loading or error layouts through an
 * IVaryViewHelper. Each show call inflates a fresh layout, fills its message TextView and passes
 * the layout to showLayout. restore hands back to restoreView.
 */
package cn.yw.library.base.view;

import android.view.View;
import android.widget.TextView;

import com.yw.library.R;

/**
 * 切换页面布局
 */
public class VaryViewHelperController {
    private IVaryViewHelper helper;

    public VaryViewHelperController(View view) {
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(IVaryViewHelper helper) {
        this.helper = helper;
    }

    public void showErrorLayout(String errorMsg, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.layout_net_error);
        TextView textView = layout.findViewById(R.id.tv_error);
        textView.setText(errorMsg);
        // The listener is set on the whole error layout, so a tap anywhere on it fires.
        layout.setOnClickListener(onClickListener);
        helper.showLayout(layout);
    }

    public void showEmpty(String emptyMsg, View.OnClickListener onClickListener) {
    }

    public void showLoading(String loadingMsg) {
        View layout = helper.inflate(R.layout.layout_loading_view);
        TextView textView = (TextView) layout.findViewById(R.id.tv_loading);
        textView.setText(loadingMsg);
        helper.showLayout(layout);
    }

    public void restore() {
        helper.restoreView();
    }
}
