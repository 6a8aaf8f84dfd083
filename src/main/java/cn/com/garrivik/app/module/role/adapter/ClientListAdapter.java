/*
 * RecyclerView adapter over client records. Each row shows a title and the MAC, and a tap on the
 * row reports its position to one listener.
 */
package cn.com.garrivik.app.module.role.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudInfoOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists client devices that can be added to a black or white list: name (or host name) and MAC.
 */
public class ClientListAdapter extends BaseRecyAdapter<ClientListAdapter.ViewHolder> {
    private List<ClientCloudInfoOutput> data;
    private OnClickListener mOnClickListener;

    public ClientListAdapter(List<ClientCloudInfoOutput> datas) {
        // Null becomes an empty list, so getItemCount gives 0.
        data = datas == null ? new ArrayList<ClientCloudInfoOutput>() : datas;
    }

    public void setDatas(List<ClientCloudInfoOutput> datas) {
        // Only swaps the list; the caller must notify the adapter to redraw.
        data = datas == null ? new ArrayList<ClientCloudInfoOutput>() : datas;
    }

    public void setOnClickListener(OnClickListener mOnItemClickListener) {
        this.mOnClickListener = mOnItemClickListener;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, final int position) {
        ClientCloudInfoOutput client = data.get(position);
        // 优先显示名称，其次主机名，最后 MAC
        String title = !TextUtils.isEmpty(client.name) ? client.name
                : !TextUtils.isEmpty(client.hostname) ? client.hostname : client.mac;
        // Example: an empty name and hostname "pc1" show pc1. When both are empty, the MAC appears
        // on both lines.
        holder.ivItemTitle.setText(title);
        holder.ivItemContent.setText(client.mac);
        // The position is fixed when the row is bound; taps do nothing while no listener is set.
        holder.ivItemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the row layout's own params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_role_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView ivItemTitle;
        TextView ivItemContent;
        RelativeLayout ivItemview;

        ViewHolder(View view) {
            super(view);
            ivItemTitle = (TextView) view.findViewById(R.id.iv_itemTitle);
            ivItemContent = (TextView) view.findViewById(R.id.iv_itemContent);
            ivItemview = (RelativeLayout) view.findViewById(R.id.iv_itemview);
        }
    }

    /**
     * Receives the position of the tapped row as it was at bind time.
     */
    public interface OnClickListener {
        void onItemClick(int pos);
    }
}
