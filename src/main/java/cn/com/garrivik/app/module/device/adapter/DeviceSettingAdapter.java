/*
 * Shows device setting rows in a RecyclerView from a list of DeviceSettingModel. myBindViewHolder
 * picks the icon from device_type and copies name, content, count and time into text views. Other
 * bound views, such as reFirstLayout and the count and time icons, are not changed here. An
 * optional item click listener receives the row view and its position at the time of the click.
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
import cn.com.garrivik.app.module.device.model.DeviceSettingModel;
import cn.com.garrivik.app.widget.ImageTextView;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingAdapter extends BaseRecyAdapter<DeviceSettingAdapter.ViewHolder> {
    public List<DeviceSettingModel> data;
    private OnItemClickListener mOnItemClickListener;

    public DeviceSettingAdapter(List<DeviceSettingModel> data) {
        // Stores the list as given, without the null check that setDatas applies.
        this.data = data;
    }

    public void setDatas(List<DeviceSettingModel> datas) {
        // Null becomes an empty list, so getItemCount then returns 0.
        this.data = datas == null ? new ArrayList<DeviceSettingModel>() : datas;
    }

    public void removeData(int adapterPosition) {
        // Only changes the list; the caller must notify the adapter for the row to disappear.
        data.remove(adapterPosition);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void myBindViewHolder(final ViewHolder holder, int position) {
        final DeviceSettingModel deviceList = data.get(position);
        // Type "0" selects the device_ap icon; any other value, including null, gets the
        // device_vsm icon.
        if("0".equals(deviceList.device_type)) {
            holder.reFrontIcon.setIcon(R.string.device_ap);
        }else {
            holder.reFrontIcon.setIcon(R.string.device_vsm);
        }
        holder.reTitle.setText(deviceList.name);
        holder.reContent.setText(deviceList.content);
        holder.reCount.setText(deviceList.count);
        holder.reTime.setText(deviceList.time);

        // A handler is attached only when a listener is set at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at click time, not the bound position, so moved rows
                    // report their current index.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.device_item_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public DeviceSettingModel getItem(int pos) {
        // Returns null when data is null or pos is at or beyond its size.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    public List<DeviceSettingModel> getData() {
        return data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.re_first_layout)
        LinearLayout reFirstLayout;
        @BindView(R.id.re_front_icon)
        ImageTextView reFrontIcon;
        @BindView(R.id.re_title)
        TextView reTitle;
        @BindView(R.id.re_content)
        TextView reContent;
        @BindView(R.id.re_count)
        TextView reCount;
        @BindView(R.id.re_time)
        TextView reTime;
        @BindView(R.id.re_count_icon)
        ImageTextView reCountIcon;
        @BindView(R.id.re_time_icon)
        ImageTextView reTimeIcon;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
