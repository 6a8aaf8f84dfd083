package cn.yw.library.base.view;

import android.content.Context;
import android.view.View;

/**
 * 二次封装的helper
 */
public interface IVaryViewHelper {
    /**
     * 获取我们包裹的View
     */
    View getCurrentLayout();

    /**
     * 恢复成原始的View
     */
    void restoreView();

    /**
     * 显示要切换的布局
     */
    void showLayout(View view);

    /**
     * 填充layoutId生成View对象
     */
    View inflate(int layoutId);

    /**
     * 返回View对象
     */
    View getView();

    /**
     * 返回上下文对象
     */
    Context getContext();
}
