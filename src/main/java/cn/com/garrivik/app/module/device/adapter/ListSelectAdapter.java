/*
 * Shows a selectable list of CommonObj names and colors each row's background by its isCheck flag.
 * The two colors are read once from resources when the adapter is built. A click flips only the
 * row's color and tells OnItemCheckListener the new state and position. The adapter never writes
 * isCheck itself, so the next bind colors the row from whatever the listener stored.
 */
package cn.com.garrivik.app.module.device.adapter;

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
import cn.com.garrivik.app.model.api.bean.common.CommonObj;

import java.util.ArrayList;
import java.util.List;

public class ListSelectAdapter extends BaseRecyAdapter<ListSelectAdapter.ViewHolder> {
    public List<CommonObj> data;
    /**
     * Color ints, not resource ids; both start at 0 and are set in the constructor.
     */
    int checked = 0;
    int nochecked = 0;
    private OnItemCheckListener mOnItemCheckListener;

    public ListSelectAdapter(Context context, List<CommonObj> data) {
        // The context is used only to read the two colors and is not kept.
        checked = context.getResources().getColor(R.color.colorAccentGarrivik);
        nochecked = context.getResources().getColor(R.color.item_gray_color_normal);
        this.data = data;
    }

    public void setDatas(List<CommonObj> datas) {
        // Null becomes an empty list, so getItemCount then returns 0.
        this.data = datas == null ? new ArrayList<CommonObj>() : datas;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        mOnItemCheckListener = onItemCheckListener;
    }


    public void removeData(int adapterPosition) {
        // Only changes the list; the caller must notify the adapter for the row to disappear.
        data.remove(adapterPosition);
    }

    @Override
    public void myBindViewHolder(final ViewHolder holder, int position) {
        final CommonObj deviceList = data.get(position);
        holder.reTitle.setText(deviceList.name);
        // Both branches set a color because recycled holders would otherwise keep the previous
        // row's background.
        if (deviceList.isCheck) {
            holder.reLayout.setBackgroundColor(checked);
        } else {
            holder.reLayout.setBackgroundColor(nochecked);
        }
        // Click handling is attached only when a listener is set at bind time.
        if (mOnItemCheckListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    // Reads the model at the click-time position, not the bound one, so the toggle
                    // uses the row that is now in that place.
                    CommonObj deviceList = data.get(pos);
                    // Example: an item with isCheck true turns the unchecked color and reports
                    // false. isCheck stays true until the listener changes it, so a second click
                    // before then reports false again.
                    if (deviceList.isCheck) {
                        holder.reLayout.setBackgroundColor(nochecked);
                            /*取消*/
                        mOnItemCheckListener.onItemCheck(false, pos);
                    } else {
                        holder.reLayout.setBackgroundColor(checked);
                            /*选择*/
                        mOnItemCheckListener.onItemCheck(true, pos);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_select_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public CommonObj getItem(int pos) {
        // Returns null when data is null or pos is at or beyond its size.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    public List<CommonObj> getData() {
        return data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.re_layout)
        RelativeLayout reLayout;
        @BindView(R.id.re_title)
        TextView reTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the requested new check state and the row's layout position at the time of the
     * click.
     */
    public interface OnItemCheckListener {
        void onItemCheck(boolean isChecked, int adapterPosition);
    }
}
