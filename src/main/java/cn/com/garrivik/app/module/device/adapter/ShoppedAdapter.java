/*
 * Shows a RecyclerView list of devices, each row with the mac, a type icon and a background chosen
 * by status. The list passed in always goes through DeviceDataHelper.changList together with a
 * position (0 by default), and the adapter keeps whatever that call returns. The data-editing
 * methods then act on that stored list.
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

public class ShoppedAdapter extends BaseRecyAdapter<ShoppedAdapter.ViewHolder> {

    public List<DeviceListModel> data;
    private OnClickListener mOnClickListener;

    public ShoppedAdapter(List<DeviceListModel> data) {
        // Uses position 0 when none is given.
        this(0, data);
    }

    public ShoppedAdapter(int pos, List<DeviceListModel> data) {
        this.data = DeviceDataHelper.changList(pos, data);
    }


    public void setDatas(List<DeviceListModel> datas) {
        setDatas(0, datas);
    }

    public void setDatas(int pos, List<DeviceListModel> datas) {
        // A null list is replaced by an empty one before it reaches changList.
        datas = datas == null ? new ArrayList<>() : datas;
        this.data = DeviceDataHelper.changList(pos, datas);
    }

    public void setOnClickListener(OnClickListener mOnItemClickListener) {
        this.mOnClickListener = mOnItemClickListener;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, int position) {
        // Rows are reused, so every branch below sets both the icon and the background.
        final DeviceListModel userModel = data.get(position);
        holder.reMac.setText(userModel.mac);
        // The match ignores case, so only "0" picks the AP icon. Any other value, null included,
        // gets the VSM icon.
        if ("0".equalsIgnoreCase(userModel.device_type)) {
            holder.reFrontIcon.setIcon(R.string.device_ap);
        } else {
            holder.reFrontIcon.setIcon(R.string.device_vsm);
        }
        // Only status 3 gets the "on" background. Every other status gets the "off" one.
        if (userModel.status == 3) {
            holder.reFirstLayout.setBackgroundResource(R.drawable.device_icon_rect_on);
        } else {
            holder.reFirstLayout.setBackgroundResource(R.drawable.device_icon_rect_off);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.all_item_shop_list,
                parent, false));
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public DeviceListModel getItem(int pos) {
        // Returns null when the list is null or pos is at or past its size.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }


    public void removeData(int adapterPosition) {
        // Changes the stored list only. No notify call is made here.
        data.remove(adapterPosition);
    }

    public void clear() {
        data.clear();
    }

    public List<DeviceListModel> getData() {
        return data;
    }

    /**
     * The fields are filled by ButterKnife.bind through the generated ViewBinding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.re_front_icon)
        ImageTextView reFrontIcon;
        @BindView(R.id.re_mac)
        TextView reMac;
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
