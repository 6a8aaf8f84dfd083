/*
 * Fills a RecyclerView grid of menu items from a list of MenuBean. Each row shows an image or a
 * tinted icon, a title and an optional subtitle. onCreateViewHolder inflates one layout per row
 * and ButterKnife binds its views. myBindViewHolder then fills them from the bean at that
 * position. getItem and getData read the same data list that getItemCount counts.
 */
package cn.com.garrivik.app.module.main.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : 说  明: 文本网格列表adapter
 * </pre>
 */
public class VerticalTitleIconNewAdapter extends BaseRecyAdapter<VerticalTitleIconNewAdapter.ViewHolder> {

    /**
     * Kept exactly as the constructor receives it, while setDatas swaps a null list for an empty
     * one so getItemCount can call size().
     */
    public List<MenuBean> data;

    private int enableTextColor, disableTextColor;

    public VerticalTitleIconNewAdapter(List<MenuBean> data) {
        this.data = data;
        enableTextColor = Color.parseColor("#333333");
        disableTextColor = Color.parseColor("#999999");
    }

    /**
     * Only swaps the list reference; it does not notify the RecyclerView, so the caller must
     * refresh the rows.
     */
    public void setDatas(List<MenuBean> datas) {
        this.data = null == datas ? new ArrayList<>() : datas;
    }

    @Override
    public void myBindViewHolder(VerticalTitleIconNewAdapter.ViewHolder holder, final int position) {
        final MenuBean menuBean = data.get(position);
        // A positive imageResId wins over the icon: the plain ImageView shows it and the icon view
        // is hidden. INVISIBLE keeps each hidden view's space, so rows keep one size.
        if (menuBean.imageResId > 0) {
            holder.ivItemImageNew.setVisibility(View.INVISIBLE);
            holder.iv_imageView.setVisibility(View.VISIBLE);
            holder.iv_imageView.setImageResource(menuBean.imageResId);
        } else {
            holder.ivItemImageNew.setVisibility(View.VISIBLE);
            holder.iv_imageView.setVisibility(View.INVISIBLE);
            // Example: imageResId 0 and imageIconResId positive shows the icon tinted with
            // imageIconColor; if setIcon or setColor throws, the icon is hidden and the row still
            // binds.
            if (menuBean.imageIconResId > 0) {
                try {
                    holder.ivItemImageNew.setVisibility(View.VISIBLE);
                    holder.ivItemImageNew.setIcon(menuBean.imageIconResId);
                    holder.ivItemImageNew.setColor(menuBean.imageIconColor);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.ivItemImageNew.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.ivItemImageNew.setVisibility(View.INVISIBLE);
            }
        }

        // The enabled state goes on the whole item view, while the title color stays the same for
        // every row.
        holder.tvItemTitleNew.setTextColor(enableTextColor);
        holder.itemView.setEnabled(menuBean.enable);

        holder.tvItemTitleNew.setText(menuBean.title);
        // A null or empty subtitle is GONE, so its space collapses and the title takes the row
        // alone.
        if (TextUtils.isEmpty(menuBean.subtitle)) {
            holder.tvItemSubTitleNew.setVisibility(View.GONE);
        } else {
            holder.tvItemSubTitleNew.setVisibility(View.VISIBLE);
            holder.tvItemSubTitleNew.setText(menuBean.subtitle);
        }
    }

    @Override
    public VerticalTitleIconNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, since RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_vertical_title, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 获取指定position的数据
     *
     * @param pos position
     * @return T
     */
    public MenuBean getItem(int pos) {
        // Returns null for a null list or a pos at or past the end; a negative pos still reaches
        // data.get.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    /**
     * 获取数据
     */
    public List<MenuBean> getData() {
        return data;
    }

    /**
     * The four fields are filled by the ButterKnife.bind call in the constructor through the
     * generated binding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_itemImageNew)
        ImageTextView ivItemImageNew;
        @BindView(R.id.iv_imageView)
        ImageView iv_imageView;
        @BindView(R.id.tv_itemTitleNew)
        TextView tvItemTitleNew;
        @BindView(R.id.tv_itemSubTitleNew)
        TextView tvItemSubTitleNew;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
