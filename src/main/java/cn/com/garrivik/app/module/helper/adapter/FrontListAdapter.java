/*
 * Shows FrontListModel records in a RecyclerView, one row per record with its time, optional mac
 * text and an online/outline label. Rows are inflated from all_item_front_list and filled by
 * myBindViewHolder from the shared data list by position. The list can be replaced, trimmed or
 * cleared through the public helpers. An optional listener reports row taps.
 */
package cn.com.garrivik.app.module.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.module.helper.model.FrontListModel;

import java.util.ArrayList;
import java.util.List;

public class FrontListAdapter extends BaseRecyAdapter<FrontListAdapter.ViewHolder> {
    public List<FrontListModel> data;

    public void setDatas(List<FrontListModel> datas) {
        // A null list becomes an empty one so counting and binding keep working; a non-null list
        // is stored as given, so later changes to it show up here.
        this.data = datas == null ? new ArrayList<FrontListModel>() : datas;
    }

    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener mOnItemClickListener) {
        this.mOnClickListener = mOnItemClickListener;
    }

    public FrontListAdapter(List<FrontListModel> data) {
        this.data = data;
    }

    @Override
    public void myBindViewHolder(final ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        FrontListModel userModel = data.get(position);
        holder.tvItemTitle.setText(userModel.times);//时间
        // An empty or null mac hides the subtitle; otherwise it is made visible again, because a
        // recycled row may have been hidden by an earlier item.
        if (TextUtils.isEmpty(userModel.mac)) {
            holder.tvSubTitle.setVisibility(View.GONE);
        } else {
            holder.tvSubTitle.setVisibility(View.VISIBLE);
            holder.tvSubTitle.setText(userModel.mac);//mac
        }


        // status -1 hides the label, 0 shows the outline string, and any other value shows online;
        // for example, status 1 and status 2 both read as online.
        if (userModel.status == -1) {
            // 不显示上下行状态
            holder.tvItemContent.setVisibility(View.GONE);
        } else {
            holder.tvItemContent.setVisibility(View.VISIBLE);
            if (userModel.status == 0) {
                holder.tvItemContent.setText(context.getString(R.string.outline));
            } else {
                holder.tvItemContent.setText(context.getString(R.string.online));
            }
        }
        // The tap handler is attached only if a listener was set before binding. The position is
        // read at tap time with getLayoutPosition, so a moved row reports where it is now rather
        // than where it was bound.
        if (mOnClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.all_item_front_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public FrontListModel getItem(int pos) {
        // Returns null for a null list or a position at or past the end, instead of throwing.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    public void removeData(int adapterPosition) {
        // Only changes the list; the caller must notify the adapter itself.
        data.remove(adapterPosition);
    }

    public void clear() {
        data.clear();
    }

    public List<FrontListModel> getData() {
        return data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_itemTitle)
        TextView tvItemTitle;
        @BindView(R.id.tv_subTitle)
        TextView tvSubTitle;
        @BindView(R.id.tv_itemContent)
        TextView tvItemContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }
}
