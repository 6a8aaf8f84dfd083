/*
 * Shows black/white list entries from NetVslanModel, one row per entry with its address text and a
 * delete button. Delete clicks go to the registered OnClickListener with the row's position.
 * setDatas, removeData and clear change the list but do not notify the RecyclerView, so the caller
 * must do that.
 */
package cn.com.garrivik.app.module.network.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.module.network.model.NetVslanModel;
import cn.com.garrivik.app.widget.ImageTextView;

import java.util.ArrayList;
import java.util.List;

public class BlackWhiteListAdapter extends BaseRecyAdapter<BlackWhiteListAdapter.ViewHolder> {
    private List<NetVslanModel> data;
    private final Context context;
    private OnClickListener mOnClickListener;

    public BlackWhiteListAdapter(Context context, List<NetVslanModel> data) {
        this.data = data;
        this.context = context;
    }

    public void setDatas(List<NetVslanModel> datas) {
        // A null argument becomes an empty list, so getItemCount does not read a null list after
        // this call.
        this.data = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnClickListener(OnClickListener mOnItemClickListener) {
        this.mOnClickListener = mOnItemClickListener;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, final int position) {
        final NetVslanModel blackWhite = data.get(position);
        // mac_type 2 is a range shown as start-end; for example mac "A" and macEnd "B" give "A-B".
        // Type 3 shows the any-address string, and other values show mac alone.
        if (blackWhite.mac_type == 2) {
            holder.ivItemTitle.setText(blackWhite.mac + "-" + blackWhite.macEnd);
        } else {
            if (blackWhite.mac_type == 3) {
                holder.ivItemTitle.setText(context.getString(R.string.any_address));
            } else {
                holder.ivItemTitle.setText(blackWhite.mac);
            }
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position from the last bind; the listener must be set before any
                // click, or this call throws.
                mOnClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholer_blackwhite_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public NetVslanModel getItem(int pos) {
        // Returns null past the end or when data is null; a negative pos still throws.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    public void removeData(int adapterPosition) {
        data.remove(adapterPosition);
    }

    public void clear() {
        data.clear();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vslan_item_delete)
        ImageTextView deleteButton;
        @BindView(R.id.iv_itemTitle)
        TextView ivItemTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnClickListener {
        void onItemClick(int position);
    }

    /**
     * Returns the adapter's own list, so edits to it change the rows.
     */
    public List<NetVslanModel> getData() {
        return data;
    }
}
