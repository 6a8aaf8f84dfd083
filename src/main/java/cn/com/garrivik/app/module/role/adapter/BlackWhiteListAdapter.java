/*
 * Shows MAC black/white list entries in a RecyclerView, with one row per entry. Each row shows an
 * address line chosen by mac_type and a network line built from showVsLanStr. Taps are passed to
 * the registered OnClickListener as the row position. Callers then use getItem or getData to reach
 * the entry and can change the list through removeData and clear. None of the methods that change
 * the list refresh the view, so callers must notify the adapter themselves.
 */
package cn.com.garrivik.app.module.role.adapter;

import android.content.Context;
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
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteOutput;
import cn.com.garrivik.app.widget.ImageTextView;

import java.util.ArrayList;
import java.util.List;

public class BlackWhiteListAdapter extends BaseRecyAdapter<BlackWhiteListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Used directly, not copied, so the caller's list and this adapter share every change.
     */
    private List<BlackWhiteOutput.BlackWhite> data;
    private OnClickListener mOnClickListener;

    public BlackWhiteListAdapter(Context context, List<BlackWhiteOutput.BlackWhite> datas) {
        data = datas;
        this.context = context;
    }

    /**
     * A null list becomes an empty list, so getItemCount returns 0 instead of throwing.
     */
    public void setDatas(List<BlackWhiteOutput.BlackWhite> datas) {
        data = datas == null ? new ArrayList<BlackWhiteOutput.BlackWhite>() : datas;
    }

    public void setOnClickListener(OnClickListener mOnItemClickListener) {
        this.mOnClickListener = mOnItemClickListener;
    }

    /**
     * mac_type 2 is shown as a range, for example mac "A" and mac_end "B" give "A-B". Type 3 shows
     * the any-address string, and every other type shows mac alone.
     */
    @Override
    public void myBindViewHolder(ViewHolder holder, int position) {
        BlackWhiteOutput.BlackWhite blackWhite=data.get(position);
           if(blackWhite.mac_type==2){
               holder.ivItemTitle.setText(blackWhite.mac+"-"+blackWhite.mac_end);
           }else if(blackWhite.mac_type==3){
               holder.ivItemTitle.setText(context.getString(R.string.any_address));
           }else{
               holder.ivItemTitle.setText(blackWhite.mac);
           }
        // The network line is made visible on every bind, even though it uses the same row layout
        // as RoleListAdapter.
        holder.tv_vslan_name.setVisibility(View.VISIBLE);
        holder.tv_vslan_name.setText(context.getString(R.string.role_net)+blackWhite.showVsLanStr);
        // The listener gets the position captured at bind time, and it must be set before any row
        // is tapped.
        holder.ivItemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                mOnClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Uses the same all_item_role_list row layout as RoleListAdapter.
     */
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
        @BindView(R.id.tv_vslan_name)
        TextView tv_vslan_name;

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
    public BlackWhiteOutput.BlackWhite getItem(int pos) {
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    /**
     * Removes the entry only; the caller has to notify the adapter about the change.
     */
    public void removeData(int adapterPosition) {
        data.remove(adapterPosition);
    }

    public void clear() {
        data.clear();
    }

    /**
     * Returns the list itself, so any change made through it changes the adapter's data.
     */
    public List<BlackWhiteOutput.BlackWhite> getData() {
        return data;
    }

}
