/*
 * Shows role entries in a RecyclerView, with only each entry's title written into the row. A tap
 * on a row goes to the registered OnClickListener with that row's position, and callers use
 * getItem or getData to reach the entry. The list is held by reference, and setDatas, removeData
 * and clear do not notify the adapter, so callers refresh the view after each change. It uses the
 * same row layout as BlackWhiteListAdapter but leaves the image and content views as they are.
 */
package cn.com.garrivik.app.module.role.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.module.role.model.RoleListModel;
import cn.com.garrivik.app.widget.ImageTextView;

import java.util.ArrayList;
import java.util.List;

public class RoleListAdapter extends BaseRecyAdapter<RoleListAdapter.ViewHolder> {
    /**
     * The caller's list is used as it is, so the two share every change.
     */
    private List<RoleListModel> data;
    private OnClickListener mOnClickListener;

    public RoleListAdapter(List<RoleListModel> datas) {
        data = datas;
    }

    /**
     * A null list becomes an empty list, which keeps getItemCount at 0.
     */
    public void setDatas(List<RoleListModel> datas) {
        data = datas == null ? new ArrayList<RoleListModel>() : datas;
    }

    public void setOnClickListener(OnClickListener mOnItemClickListener) {
        this.mOnClickListener = mOnItemClickListener;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, int position) {
        RoleListModel userModel = data.get(position);
        holder.ivItemTitle.setText(userModel.title);
        // The position captured at bind time goes to mOnClickListener, which must be set before
        // any row is tapped.
        holder.ivItemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_role_list, parent, false);
        //实例化viewholder
        ViewHolder viewHolder=new ViewHolder(v);
        return viewHolder;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_itemImage)
        ImageTextView ivItemImage;
        @BindView(R.id.iv_itemTitle)
        TextView ivItemTitle;
        @BindView(R.id.iv_itemContent)
        TextView ivItemContent;
        @BindView(R.id.iv_itemview)
        RelativeLayout ivItemview;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnClickListener {
        void onItemClick(int pos);
    }

    /**
     * Returns null when the list is null or pos is not below its size.
     */
    public RoleListModel getItem(int pos) {
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    /**
     * Removes the entry without notifying the adapter.
     */
    public void removeData(int adapterPosition) {
        data.remove(adapterPosition);
    }

    public void clear() {
        data.clear();
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<RoleListModel> getData() {
        return data;
    }

}
