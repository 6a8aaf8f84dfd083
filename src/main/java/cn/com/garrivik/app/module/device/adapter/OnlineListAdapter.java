/*
 * Shows a RecyclerView list of devices, one row per DeviceListModel, with an optional name, the
 * mac text and an icon chosen by device_type. The adapter keeps the caller's list by reference, so
 * setDatas, removeData and clear all act on that same list. onCreateViewHolder inflates a row
 * whose views are bound through ButterKnife. myBindViewHolder then fills the row and, if a
 * listener is set, wires the row click.
 */
package cn.com.garrivik.app.module.device.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.module.device.model.DeviceListModel;
import cn.com.garrivik.app.widget.ImageTextView;

import java.util.ArrayList;
import java.util.List;

public class OnlineListAdapter extends BaseRecyAdapter<OnlineListAdapter.ViewHolder> {

    /**
     * Public and shared with the caller. Edits made through getData or removeData change the
     * caller's list.
     */
    public List<DeviceListModel> data;
    private OnClickListener mOnClickListener;

    public OnlineListAdapter(List<DeviceListModel> data) {
        this.data = data;
    }

    /**
     * A null argument becomes a new empty list, so getItemCount never meets a null list after this
     * call. Nothing here asks the view to refresh.
     */
    public void setDatas(List<DeviceListModel> datas) {
        this.data = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnClickListener(OnClickListener mOnItemClickListener) {
        this.mOnClickListener = mOnItemClickListener;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, int position) {
        DeviceListModel userModel = data.get(position);
        // An empty or null name hides the title. It is made visible again on the next bind,
        // because holders are reused.
        if (TextUtils.isEmpty(userModel.name)) {
            holder.reTitle.setVisibility(View.GONE);
        } else {
            holder.reTitle.setVisibility(View.VISIBLE);
            holder.reTitle.setText(userModel.name);
        }
        holder.reContent.setText(userModel.mac);
        // Only the exact string "0" picks the AP icon. Any other value, null included, gets the
        // VSM icon.
        if ("0".equals(userModel.device_type)) {
            holder.reFrontIcon.setIcon(R.string.device_ap);
        } else {
            holder.reFrontIcon.setIcon(R.string.device_vsm);
        }

        // The click handler is attached only if a listener was set before this bind. A listener
        // set later reaches only rows bound afterwards.
        if (mOnClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not taken from the bind argument, so it
                    // stays correct after items above the row have moved.
                    int pos = holder.getLayoutPosition();
                    mOnClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.all_item_online_list,
                parent, false));
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns null when the list is null or when pos is at or past its end. For example, with 3
     * items, pos 3 gives null.
     */
    public DeviceListModel getItem(int pos) {
        return data != null && pos < data.size() ? data.get(pos) : null;
    }


    /**
     * Changes only the list. No notify call is made here.
     */
    public void removeData(int adapterPosition) {
        data.remove(adapterPosition);
    }

    /**
     * Empties the caller's list too, since the adapter keeps that list by reference.
     */
    public void clear() {
        data.clear();
    }

    public List<DeviceListModel> getData() {
        return data;
    }

    /**
     * ButterKnife.bind fills the four annotated fields through the generated binding class and
     * throws if any view is missing from the layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.re_front_icon)
        ImageTextView reFrontIcon;
        @BindView(R.id.re_title)
        TextView reTitle;
        @BindView(R.id.re_content)
        TextView reContent;
        @BindView(R.id.re_first_layout)
        LinearLayout reFirstLayout;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }
}
