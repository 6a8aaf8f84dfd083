/*
 * RecyclerView adapter for permission menu rows: it holds a list of PermissionMainModel, shows
 * each title and reports taps by position to a single OnClickListener. Rows are inflated from
 * all_item_permission_main and bound through the ViewHolder's ButterKnife fields.
 */
package cn.com.garrivik.app.module.permission.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.module.permission.model.PermissionMainModel;

import java.util.ArrayList;
import java.util.List;

public class PermissionMainAdapter extends BaseRecyAdapter<PermissionMainAdapter.ViewHolder> {



    private List<PermissionMainModel> data;
    private OnClickListener mOnClickListener;

    public PermissionMainAdapter(List<PermissionMainModel> permissionRlList) {
        data = permissionRlList;
    }


    public void setDatas(List<PermissionMainModel> datas) {
        // A null argument is replaced by an empty list so getItemCount keeps working; this method
        // itself sends no change notification.
        data = datas == null ? new ArrayList<PermissionMainModel>() : datas;
    }


    public void setOnClickListener(OnClickListener mOnItemClickListener){
        this.mOnClickListener= mOnItemClickListener;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, int position) {

        PermissionMainModel userModel = data.get(position);
        // Only the title is set; the content text and arrow views keep what the layout defines.
        holder.ivItemTitle.setText(userModel.title);

        // The click handler reports the position this row had when it was bound.
        holder.ivItemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_permission_main, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public PermissionMainModel getItem(int pos) {
        // Returns null when data is null or the position is at or past the end, e.g. pos 3 with
        // three items.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    /**
     * Removes from the backing list without notifying the RecyclerView.
     */
    public void removeData(int position) {
        data.remove(position);
    }

    public void clear() {
        data.clear();
    }

    /**
     * Returns the adapter's own list, so changes the caller makes change what the adapter shows.
     */
    public List<PermissionMainModel> getData() {

        return data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_itemTitle)
        TextView ivItemTitle;
        @BindView(R.id.iv_itemContent)
        TextView ivItemContent;
        @BindView(R.id.net_arrow)
        ImageView netArrow;
        @BindView(R.id.iv_itemview)
        RelativeLayout ivItemview;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback for a tap on a row, given that row's bound position.
     */
    public interface OnClickListener {


        void onItemClick(int pos);
    }
}
