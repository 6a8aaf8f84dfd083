/*
 * Shows a list of devices in a RecyclerView, one row per DeviceListModel. The constructor and
 * setDatas both store the list that DeviceDataHelper.changListAp returns for the given position
 * and data. onCreateViewHolder inflates each row, and myBindViewHolder fills it from the device
 * type, name, online time and status. An item click listener, if it is set before rows are bound,
 * reports the row's position at the time of the click.
 */
package cn.com.garrivik.app.module.device.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.module.device.helper.DeviceDataHelper;
import cn.com.garrivik.app.module.device.model.DeviceListModel;
import cn.com.garrivik.app.widget.ImageTextView;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseRecyAdapter<DeviceAdapter.ViewHolder> {
    /**
     * Backing list for every row; setDatas replaces it as a whole.
     */
    public List<DeviceListModel> data;
    private OnItemClickListener mOnItemClickListener;

    public DeviceAdapter(int pos, List<DeviceListModel> data) {
        this.data = DeviceDataHelper.changListAp(pos,data);
    }

    public void setDatas(int pos, List<DeviceListModel> datas) {
        // A null list is replaced with an empty one first, so changListAp never receives null.
        this.data = DeviceDataHelper.changListAp(pos,datas == null ? new ArrayList<DeviceListModel>() : datas);
    }

    public void removeData(int adapterPosition) {
        // Only changes the list; the caller must still notify the adapter so the RecyclerView
        // drops the row.
        data.remove(adapterPosition);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void myBindViewHolder(final ViewHolder holder, int position) {
        final DeviceListModel deviceList = data.get(position);
        // Type "0" selects the device_ap icon; any other value, including null, gets the
        // device_vsm icon, because "0".equals(null) is false.
        if("0".equals(deviceList.device_type)) {
            holder.reFrontIcon.setIcon(R.string.device_ap);
        }else {
            holder.reFrontIcon.setIcon(R.string.device_vsm);
        }
        holder.reTitle.setText(deviceList.name);
        holder.reContent.setText(deviceList.onlineTime);

        // Status 3 uses the on background and shows itemContent. Any other status, for example 1,
        // uses the off background and hides the text with GONE so it takes no space. Both branches
        // set both properties because reused holders would otherwise keep the previous row's
        // state.
        if(deviceList.status==3){
            holder.reFirstLayout.setBackgroundResource(R.drawable.device_icon_rect_on);
            holder.tvItemContent.setVisibility(View.VISIBLE);
            holder.tvItemContent.setText(deviceList.itemContent);
        }else {
            holder.reFirstLayout.setBackgroundResource(R.drawable.device_icon_rect_off);
            holder.tvItemContent.setVisibility(View.GONE);
        }

        // A handler is attached only when a listener exists at bind time; without one, the row
        // gets no new handler.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens rather than capturing position, so
                    // the index follows rows that moved after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.device_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public DeviceListModel getItem(int pos) {
        // Returns null when data is null or pos is at or past the end, e.g. pos 5 on a five-item
        // list.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    public List<DeviceListModel> getData() {
        return data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.re_front_icon)
        ImageTextView reFrontIcon;
        @BindView(R.id.re_title)
        TextView reTitle;
        @BindView(R.id.re_content)
        TextView reContent;
        @BindView(R.id.re_first_layout)
        LinearLayout reFirstLayout;
        @BindView(R.id.tv_itemContent)
        TextView tvItemContent;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the inflated row so they are usable by the time
            // myBindViewHolder runs.
            ButterKnife.bind(this, view);
        }
    }
}
