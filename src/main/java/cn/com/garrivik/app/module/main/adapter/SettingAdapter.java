/*
 * Shows a list of SettingModel rows, each either a toggle row with a switch or a plain row with a
 * status text. Switch changes and row taps are forwarded to one OnClickListener. The listener must
 * be set before rows are bound, since tap handlers are attached only if it exists at bind time.
 * Positions passed to the listener are read from the holder when the event happens.
 */
package cn.com.garrivik.app.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.module.main.model.SettingModel;
import cn.yw.library.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseRecyAdapter<SettingAdapter.ViewHolder> {

    /**
     * getItemCount reads this list directly, so it must not be null; setDatas substitutes an empty
     * list for null.
     */
    public List<SettingModel> data;
    private OnClickListener mOnClickListener;

    public SettingAdapter(List<SettingModel> data) {
        this.data = data;
    }

    public void setDatas(List<SettingModel> datas) {
        // Does not notify the adapter; the caller must refresh it.
        this.data = datas == null ? new ArrayList<SettingModel>() : datas;
    }

    public void setOnClickListener(OnClickListener mOnItemClickListener) {
        this.mOnClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_settings, parent, false));
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, int position) {

        SettingModel userModel = data.get(position);
        holder.setTitle.setText(userModel.title);
        holder.setContent.setText(userModel.content);

        // checked chooses the row kind, while hasChecked is the switch's current state.
        if (userModel.checked) {
            holder.setStatus.setVisibility(View.GONE);
            holder.setCheck.setVisibility(View.VISIBLE);
            // Toggle rows are made non-clickable so only the switch reacts.
            holder.itemView.setClickable(false);
            holder.setCheck.setChecked(userModel.hasChecked);

            holder.setCheck.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Position is read when the switch changes rather than captured at bind time,
                    // so it stays correct after items move.
                    int position = holder.getLayoutPosition();
                    if (mOnClickListener != null) {
                        mOnClickListener.onCheck(isChecked, position);
                    }
                }
            });
        } else {
            holder.setStatus.setVisibility(View.VISIBLE);
            holder.setStatus.setText(userModel.status);
            holder.setCheck.setVisibility(View.GONE);

            // With no listener at bind time, the plain row gets no tap handler.
            if (mOnClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        mOnClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public SettingModel getItem(int pos) {
        // Returns null for a position at or past the end, or when the list is null.
        return data != null && pos < data.size() ? data.get(pos) : null;
    }

    public List<SettingModel> getData() {
        return data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.set_title)
        TextView setTitle;
        @BindView(R.id.set_content)
        TextView setContent;
        @BindView(R.id.set_status)
        TextView setStatus;
        @BindView(R.id.set_check)
        SwitchButton setCheck;

        ViewHolder(View view) {
            super(view);
            // Fills the four annotated fields from this row's view.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnClickListener {
        /**
         * Receives the switch's new state and the row position.
         */
        void onCheck(boolean is, int pos);

        void onItemClick(View view, int pos);
    }
    
}
