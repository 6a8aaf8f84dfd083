/*
 * Adapts a list of MenuBean to a RecyclerView grid. The list is held by reference, so callers that
 * change it or call setDatas must notify the adapter themselves. Each bind resets the image, the
 * title colour and the enabled flag. getItem gives null for out-of-range positions.
 */
package cn.com.garrivik.app.module.main.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.model.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能宫格: one image above one title per MenuBean (imageResId and title). Disabled entries
 * are greyed and do not take clicks.
 */
public class MainFrontAdapter extends BaseRecyAdapter<MainFrontAdapter.ViewHolder> {

    public List<MenuBean> data;

    /**
     * Title colours: dark grey for enabled entries, light grey for disabled ones.
     */
    private final int enableTextColor = Color.parseColor("#333333");
    private final int disableTextColor = Color.parseColor("#999999");

    public MainFrontAdapter(List<MenuBean> data) {
        setDatas(data);
    }

    /**
     * A null list becomes an empty one; callers notify the adapter afterwards.
     */
    public void setDatas(List<MenuBean> datas) {
        this.data = null == datas ? new ArrayList<MenuBean>() : datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_front, parent, false));
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, int position) {
        MenuBean menuBean = data.get(position);
        // Holders are reused, so the image slot is set or hidden on every bind.
        if (menuBean.imageResId > 0) {
            holder.ivImage.setVisibility(View.VISIBLE);
            holder.ivImage.setImageResource(menuBean.imageResId);
        } else {
            holder.ivImage.setVisibility(View.INVISIBLE);
        }
        holder.tvTitle.setText(menuBean.title);
        holder.tvTitle.setTextColor(menuBean.enable ? enableTextColor : disableTextColor);
        // Set on every bind, so a reused holder never keeps the previous entry's enabled state.
        holder.itemView.setEnabled(menuBean.enable);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public MenuBean getItem(int pos) {
        // Returns null rather than throwing for a stale or negative position, such as
        // RecyclerView.NO_POSITION (-1).
        return pos >= 0 && pos < data.size() ? data.get(pos) : null;
    }

    public List<MenuBean> getData() {
        return data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.iv_front_image);
            tvTitle = (TextView) view.findViewById(R.id.tv_front_title);
        }
    }
}
