/*
 * Shows a list of RoleMainModel rows in a RecyclerView, fills each row's title, and reports row
 * taps by position to one registered listener. The adapter keeps the caller's list object itself
 * rather than a copy. So removeData and clear change the caller's list too, and changes the caller
 * makes appear after a notify call.
 */
package cn.com.garrivik.app.module.role.adapter;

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
import cn.com.garrivik.app.module.role.model.RoleMainModel;

import java.util.ArrayList;
import java.util.List;

public class RoleMainAdapter extends BaseRecyAdapter<RoleMainAdapter.ViewHolder> {
    private List<RoleMainModel> data;

    private RoleMainAdapter.OnClickListener mOnClickListener;

    public RoleMainAdapter(List<RoleMainModel> datas) {
        data = datas;
    }

    public void setDatas(List<RoleMainModel> datas) {
        // A null list becomes an empty one so that getItemCount keeps working; the constructor
        // stores its argument without this guard.
        data = datas == null ? new ArrayList<RoleMainModel>() : datas;
    }

    public void setOnClickListener(RoleMainAdapter.OnClickListener mOnItemClickListener) {
        this.mOnClickListener = mOnItemClickListener;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, final int position) {
        RoleMainModel userModel = data.get(position);
        holder.ivItemTitle.setText(userModel.title);

        //绑定RecyclerView的点击事件
        holder.ivItemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position captured when this row was bound.
                mOnClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from all_item_role_main without attaching to the parent, because the
        // RecyclerView attaches them itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_role_main, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.net_arrow)
        ImageView netArrow;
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

    @Override
    public int getItemCount() {
        return data.size();
    }

    public RoleMainModel getItem(int pos) {
        // Returns null rather than throwing when the list is unset or pos is at or past its size.
        return (data != null && pos < data.size()) ? data.get(pos) : null;
    }

    public void removeData(int adapterPosition) {
        data.remove(adapterPosition);
    }

    public void clear() {
        data.clear();
    }

    /**
     * 对外提供主动查询数据的方法
     */
    public List<RoleMainModel> getData() {
        return data;
    }

    public interface OnClickListener {
        void onItemClick(int position);
    }

}
