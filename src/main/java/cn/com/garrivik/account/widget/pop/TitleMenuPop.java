/*
 * Shows a popup menu of names in a RecyclerView near the top-right of the screen, and dims a
 * RelativeLayout behind it while it is open. The constructor builds the list, the adapter and
 * fixed offsets. showAtCustomLocation places the popup at those offsets and adds a translucent
 * overlay view to the given parent. The dismiss listener removes that overlay again. Item clicks
 * go from the adapter to a library listener that receives only the view and the position.
 */
package cn.com.garrivik.account.widget.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.garrivik.account.R;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TitleMenuPop extends PopupWindow {
    private RecyclerView recyclerView;
    MenuAdapter menuAdapter;
    private int x;
    private int y;
    private RelativeLayout bgParentView;
    private View view;//添加view是为了阴影效果

    public TitleMenuPop(Activity context, ArrayList<MenuBean> iconBeanList) {
        super(context);

        recyclerView = new RecyclerView(context);
        setContentView(recyclerView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        Drawable drawable = context.getResources().getDrawable(R.drawable.pop_window_bg);
        setBackgroundDrawable(drawable);

        // A null list becomes an empty one, so the adapter always has a list to read.
        iconBeanList = iconBeanList == null ? new ArrayList<MenuBean>() : iconBeanList;
        menuAdapter = new MenuAdapter(iconBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(menuAdapter);
        //这里处理x y坐标
        x = DensityUtils.dp2px(context, 6);//边距
        y = DensityUtils.dimensResId2Px(context, R.dimen.tool_bar_height) +
                DensityUtils.dp2px(context, 12);//toolbar高度+偏移值

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The overlay exists only if showAtCustomLocation was given a RelativeLayout;
                // otherwise there is nothing to remove.
                if (bgParentView != null && view != null) {
                    bgParentView.removeView(view);//删除背景view
                }
            }
        });
    }

    public void setOnItemClickListener(final cn.yw.library.base.recy.OnItemClickListener onItemClickListener) {
        // A null listener is ignored. Otherwise the adapter's callback is wrapped and its adapter
        // argument is dropped.
        if (menuAdapter == null || onItemClickListener == null)
            return;
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    public void showAtCustomLocation(View parent, View bgParentView) {
        // A second call while the popup is showing does nothing, so a second overlay is never
        // stacked on the first.
        if (isShowing())
            return;
        showAtLocation(parent, Gravity.TOP | Gravity.END, x, y);
        if (bgParentView instanceof RelativeLayout) {
            RelativeLayout parentView = (RelativeLayout) bgParentView;
            view = new View(parentView.getContext());
            view.bringToFront();
            // Black with an alpha of 0x30 out of 0xFF, filling the whole parent.
            view.setBackgroundColor(Color.parseColor("#30000000"));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            parentView.addView(view, lp);
            // Kept so that the dismiss listener can remove the overlay from this parent.
            this.bgParentView = parentView;
        }
    }


    public static class MenuAdapter extends BaseSingleAdapter<MenuBean, BaseViewHolder> {

        public MenuAdapter(@Nullable List<MenuBean> data) {
            super(R.layout.item_pop_menu, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuBean item) {
            helper.setText(R.id.tv_name, item.name);
            int position = helper.getAdapterPosition();
            // The last row hides its divider: with three items, rows 0 and 1 show it and row 2
            // does not.
            if (position == getData().size() - 1) {
                helper.setGone(R.id.view_divider, false);
            } else {
                helper.setGone(R.id.view_divider, true);
            }
        }

    }

    public static class MenuBean {
        public String name;

        public MenuBean() {
        }

        public MenuBean(String name) {
            this.name = name;
        }
    }
}
