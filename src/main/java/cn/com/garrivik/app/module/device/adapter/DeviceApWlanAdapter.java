/*
 * Lists DeviceApWlanModel entries in a RecyclerView. Each row shows a title, the model value after
 * a fixed text prefix, and a divider below every row except the last. There is no click handling,
 * and rows are filled only from data at bind time.
 */
package cn.com.garrivik.app.module.device.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.module.device.model.DeviceApWlanModel;
import cn.com.garrivik.app.widget.ImageTextView;

import java.util.ArrayList;
import java.util.List;

public class DeviceApWlanAdapter extends BaseRecyAdapter<DeviceApWlanAdapter.ViewHolder> {
    public List<DeviceApWlanModel> data;

    public DeviceApWlanAdapter(List<DeviceApWlanModel> data) {
        // Stores the list as given, without the null check that setDatas applies.
        this.data = data;
    }

    public void setDatas(List<DeviceApWlanModel> datas) {
        // Null becomes an empty list, so getItemCount then returns 0.
        this.data = datas == null ? new ArrayList<DeviceApWlanModel>() : datas;
    }

    public void removeData(int adapterPosition) {
        data.remove(adapterPosition);
    }

    @Override
    public void myBindViewHolder(final ViewHolder holder, int position) {
        final DeviceApWlanModel deviceList = data.get(position);
        holder.apGuestTitle.setText(deviceList.title);
        // The model value is appended to a fixed prefix by string concatenation, so a null model
        // prints as the text null.
        holder.apGuestContent.setText("模式 "+deviceList.model);
        // Hides the divider only on the last row. With three items, position 2 gives 2+1 == 3 and
        // is hidden, while positions 0 and 1 show it. Both branches set visibility because
        // recycled holders keep their last state.
        if(position+1 ==getItemCount()) {
            holder.apGuestDiver.setVisibility(View.GONE);
        }else {
            holder.apGuestDiver.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.device_ap_item_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public DeviceApWlanModel getItem(int pos) {
        // Returns null when data is null or pos is at or beyond its size.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    public List<DeviceApWlanModel> getData() {
        return data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ap_guest_icon)
        ImageTextView apGuestIcon;
        @BindView(R.id.ap_guest_title)
        TextView apGuestTitle;
        @BindView(R.id.ap_guest_content)
        TextView apGuestContent;
        @BindView(R.id.ap_guest_diver)
        View apGuestDiver;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
