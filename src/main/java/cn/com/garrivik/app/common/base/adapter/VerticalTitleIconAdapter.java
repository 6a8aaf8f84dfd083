/*
 * Binds a list of MenuBean entries to RecyclerView rows showing an icon and a title, styled by
 * whether each entry is enabled. Enabled entries show their icon tinted with their icon color and
 * dark text; disabled entries show their disabled icon and grey text. An icon that is absent or
 * fails to load is hidden but keeps its space.
 */
package cn.com.garrivik.app.common.base.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.widget.ImageTextView;

import java.util.List;

/**
 * 图标加文字样式的菜单列表适配器
 */
public class VerticalTitleIconAdapter extends BaseRecyAdapter<VerticalTitleIconAdapter.ViewHolder> {

    /**
     * The adapter reads this list live for counts and binding, and getData hands out the same
     * list, so callers who change it must notify the adapter.
     */
    public List<MenuBean> data;

    private int enableTextColor;
    private int disableTextColor;

    public VerticalTitleIconAdapter(List<MenuBean> data) {
        this.data = data;
        // Parsed once here instead of on every bind: #333333 for enabled titles and #999999 for
        // disabled ones.
        enableTextColor = Color.parseColor("#333333");
        disableTextColor = Color.parseColor("#999999");
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, int position) {
        MenuBean menuBean = data.get(position);

        if (menuBean.enable) {
            // A resource id of 0 or less means no icon; INVISIBLE rather than GONE keeps the
            // icon's space in the row.
            if (menuBean.imageIconResId > 0) {
                try {
                    holder.ivItemImage.setVisibility(View.VISIBLE);
                    holder.ivItemImage.setIcon(menuBean.imageIconResId);
                    holder.ivItemImage.setColor(menuBean.imageIconColor);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.ivItemImage.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.ivItemImage.setVisibility(View.INVISIBLE);
            }

            holder.tvItemTitle.setTextColor(enableTextColor);
        } else {
            // Only the disabled icon is set here; no icon color is applied on this path.
            if (menuBean.disAbleResId > 0) {
                try {
                    holder.ivItemImage.setVisibility(View.VISIBLE);
                    holder.ivItemImage.setIcon(menuBean.disAbleResId);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.ivItemImage.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.ivItemImage.setVisibility(View.INVISIBLE);
            }

            holder.tvItemTitle.setTextColor(disableTextColor);
        }

        holder.itemView.setEnabled(menuBean.enable);
        holder.tvItemTitle.setText(menuBean.title);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_title_icon, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public MenuBean getItem(int pos) {
        // Returns null for a null list or a position past the end, e.g. pos 3 on a three-item
        // list.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    public List<MenuBean> getData() {
        return data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_itemImage) ImageTextView ivItemImage;
        @BindView(R.id.tv_itemTitle) TextView tvItemTitle;

        /**
         * The annotated fields are filled by the generated ViewHolder_ViewBinding through
         * ButterKnife.bind.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
