/*
 * Feeds a ListView-style widget with rows of timed steps, each showing a description and one of
 * four frames chosen by the item's status. A RUNNING item owns a TimerHelper stored on the model
 * itself, so its progress survives row reuse and rebinding. Any other status destroys that timer
 * and hides the progress bar. Recycled rows keep their views in a tag-held ViewHolder, and each
 * holder records the item it last showed, so an old timer callback can tell when its row has moved
 * to another item.
 */
package cn.com.garrivik.app.module.device.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.tool.module.control.NetSpeed.TimerHelper;
import cn.com.garrivik.app.module.device.model.TimeViewModel;

import java.util.ArrayList;
import java.util.List;

public class TimeViewAdapter extends BaseAdapter {


    private List<TimeViewModel> dataList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Text color for the RUNNING, ERROR and SUCCESS rows. Other statuses use noneTextColor.
     */
    private int normalTextColor;
    private int noneTextColor;

    public TimeViewAdapter(Context context, List<TimeViewModel> data) {
        this.mContext = context;
        this.dataList = data;
        noneTextColor = Color.parseColor("#bbbbbb");
        normalTextColor = Color.parseColor("#3e4347");
    }

    public List<TimeViewModel> getDataList() {
        return dataList;
    }

    public void setDatas(List<TimeViewModel> datas) {
        this.dataList = datas == null ? new ArrayList<>() : datas;
    }

    public void setListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public TimeViewModel getItem(int arg0) {
        return this.dataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The item id is simply the row position.
        return arg0;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated only when none is given for reuse. Otherwise its holder is
        // read back from the view's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.all_item_time, null);
            holder.progress = (ProgressBar) view.findViewById(R.id.progress);
            holder.frame_running = (FrameLayout) view.findViewById(R.id.frame_running);
            holder.frame_success = (FrameLayout) view.findViewById(R.id.frame_success);
            holder.frame_error = (FrameLayout) view.findViewById(R.id.frame_error);
            holder.frame_none = (FrameLayout) view.findViewById(R.id.frame_none);
            holder.tv_item_des = (TextView) view.findViewById(R.id.tv_item_des);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final TimeViewModel item = dataList.get(pos);
        // Records which item this holder now shows. The timer callback checks this before drawing
        // progress.
        holder.item = item;
        // Hides all four frames first, so a reused row shows exactly the one frame set below.
        setAllFrameGone(holder);
        if (item.status == TimeViewModel.STATUS.RUNNING) {

            holder.frame_running.setVisibility(View.VISIBLE);
            holder.tv_item_des.setTextColor(normalTextColor);
            holder.progress.setVisibility(View.VISIBLE);
            // A timer that is still running is kept, so rebinding the same item keeps its progress
            // instead of starting over.
            boolean startNew = item.timerHelper == null || !item.timerHelper.timerIsRunning();
            if (startNew) {
                item.timerHelper = new TimerHelper(300);
            }
            // The callback is set on every bind so it follows the item's current holder, and it
            // only updates that holder while it still shows this item.
            final ViewHolder finalHolder = holder;
            item.timerHelper.setTimerCallBack(new TimerHelper.TimerCallBack() {
                @Override
                public void onTimer(int count) {
                    if (finalHolder.item == item) {
                        finalHolder.progress.setProgress(count);
                    }
                }

                @Override
                public void onTimerFinish() {

                }
            });
            // Only a newly created timer is started. A kept timer is already ticking and has just
            // had its callback moved to this holder.
            if (startNew) {
                item.timerHelper.startTimer();
            }
        } else if (item.status == TimeViewModel.STATUS.ERROR) {
            holder.frame_error.setVisibility(View.VISIBLE);
            holder.tv_item_des.setTextColor(normalTextColor);
            // Leaving RUNNING destroys the item's timer and resets this row's progress bar.
            stopTimer(holder, item);
        } else if (item.status == TimeViewModel.STATUS.SUCCESS) {
            holder.frame_success.setVisibility(View.VISIBLE);
            holder.tv_item_des.setTextColor(normalTextColor);
            stopTimer(holder, item);
        } else {
            holder.frame_none.setVisibility(View.VISIBLE);
            holder.tv_item_des.setTextColor(noneTextColor);
            stopTimer(holder, item);
        }
        holder.tv_item_des.setText(item.timeContent);
        return view;
    }



    /**
     * Nulls the timer after destroying it, so a later RUNNING bind sees null and makes a fresh
     * one. The holder's progress is reset to 0 and hidden even when the item had no timer, because
     * a reused row may still show an earlier item's progress.
     */
    private void stopTimer(ViewHolder holder, TimeViewModel item) {
        if (item.timerHelper != null) {
            item.timerHelper.onDestroy();
            item.timerHelper = null;
        }
        holder.progress.setProgress(0);
        holder.progress.setVisibility(View.GONE);
    }

    /**
     * Called at the start of each bind so that frames left visible by a previous item disappear.
     */
    private void setAllFrameGone(ViewHolder holder) {
        holder.frame_running.setVisibility(View.GONE);
        holder.frame_success.setVisibility(View.GONE);
        holder.frame_error.setVisibility(View.GONE);
        holder.frame_none.setVisibility(View.GONE);
    }

    /**
     * Holds the row's views, and in item holds the model most recently bound into it.
     */
    static class ViewHolder {
        View view;
        ProgressBar progress;
        FrameLayout frame_running;
        FrameLayout frame_none;
        FrameLayout frame_success;
        FrameLayout frame_error;
        TextView tv_item_des;
        TimeViewModel item;
    }


    public interface OnItemClickListener {
        void onItemClick(TimeViewModel.STATUS status, int position);
    }
}
