/*
 * Displays a list of menu entries, each with a title and either an icon-font image, a plain image
 * resource or no image, plus top, middle or bottom row backgrounds. Rows are inflated from
 * all_item_menu, and ButterKnife binds their views in the holder. The list is kept in a public
 * field and read on every bind and count, so changes to it show once the RecyclerView is notified.
 */
package cn.com.garrivik.app.common.adapter.menu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.widget.ImageTextView;

import java.util.List;

public class MenuAdapter extends BaseRecyAdapter<MenuAdapter.ViewHolder> {

    public List<MenuBean> data;

    public MenuAdapter(List<MenuBean> data) {
        this.data = data;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, int position) {
        MenuBean menuBean = data.get(position);
        // imageIconResId takes priority over imageResId; when both are zero or less, the icon slot
        // is left invisible but still takes up space.
        if (menuBean.imageIconResId > 0) {
            holder.iv_front_icon.setVisibility(View.GONE);
            try {
                holder.ivItemImage.setVisibility(View.VISIBLE);
                holder.ivItemImage.setIcon(menuBean.imageIconResId);
                holder.ivItemImage.setColor(menuBean.imageIconColor);
            } catch (Exception e) {
                e.printStackTrace();
                holder.ivItemImage.setVisibility(View.INVISIBLE);
            }
        } else if (menuBean.imageResId > 0) {
            holder.ivItemImage.setVisibility(View.GONE);
            holder.iv_front_icon.setVisibility(View.VISIBLE);
            holder.iv_front_icon.setImageResource(menuBean.imageResId);
        } else {
            holder.ivItemImage.setVisibility(View.INVISIBLE);
        }
        // Position 0 is tested first, so a one-item list gets the top background; with three items
        // the rows get the top, center and bottom backgrounds in order.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.item_menu_top_selector);
        } else if (position == data.size() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.item_menu_bottom_selector);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.item_menu_center_selector);
        }
        holder.tvItemTitle.setText(menuBean.title);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_menu, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_itemImage)
        ImageTextView ivItemImage;
        @BindView(R.id.tv_itemTitle)
        TextView tvItemTitle;
        @BindView(R.id.iv_front_icon)
        ImageView iv_front_icon;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
