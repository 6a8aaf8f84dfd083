/*
 * Shows a list of ItemViewBean rows, each with a title, content text and left icon, in the
 * item_adapter_view layout, and passes row taps to an optional OnItemClickListener. The adapter
 * holds the caller's list itself, not a copy. setData only swaps that reference and does not
 * notify the RecyclerView, so callers must trigger a refresh themselves.
 */
package cn.com.garrivik.tool.module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.common.inter.OnItemClickListener;

import java.util.List;

public class ItemViewAdapter extends RecyclerView.Adapter<ItemViewAdapter.ViewHolder> {

    private List<ItemViewBean> data;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Set this before rows are bound: rows bound while it is null get no click listener until they
     * are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ItemViewBean {
        public String title;
        public String content;
        public int leftImgResId;
    }

    public ItemViewAdapter(List<ItemViewBean> data) {
        this.data = data;
    }

    public void setData(List<ItemViewBean> data) {
        this.data = data;
    }

    public List<ItemViewBean> getData() {
        return data;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size-1.
     */
    public ItemViewBean getItemBean(int pos) {
        return data.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ItemViewBean itemViewBean = data.get(position);
        holder.tvItemTitle.setText(itemViewBean.title);
        holder.tvItemContent.setText(itemViewBean.content);
        holder.ivItemImage.setImageResource(itemViewBean.leftImgResId);
        if (mOnItemClickListener != null) {
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time with getLayoutPosition, so it follows
                    // moves made since the bind, and it is passed to onItemClick with the whole
                    // row view.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_itemImage)
        ImageView ivItemImage;
        @BindView(R.id.tv_itemTitle)
        TextView tvItemTitle;
        @BindView(R.id.tv_itemContent)

        TextView tvItemContent;
        @BindView(R.id.iv_itemArrow)
        ImageView ivItemArrow;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through ItemViewAdapter$ViewHolder_ViewBinding; this must
            // happen before onBindViewHolder uses them.
            ButterKnife.bind(this, view);
        }
    }

}
