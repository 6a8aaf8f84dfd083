/*
 * Shows the network-diagnosis entries as a RecyclerView grid whose last cell can be an add button:
 * while fewer than MAX_NUM entries exist, a null placeholder at the end of the list stands for
 * that button, and showAddItem records whether it is there. The constructor, addItemBean and
 * deleteItem keep the placeholder and the flag in step and send the matching change notifications,
 * and onBindViewHolder reads both to choose which of the three views in a cell are visible. Edit
 * state, toggled by a long press or set from outside, shows the delete icons. Taps are passed to
 * OnPingItemAdapterListener with the position stored in each view's tag.
 */
package cn.com.garrivik.tool.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.common.inter.OnItemClickListener;
import cn.com.garrivik.tool.common.inter.OnItemLongClickListener;
import cn.com.garrivik.tool.model.model.LabelEntity;

import java.util.List;

/**
 * 主界面网络诊断功能列表，自定义adapter
 *
 */

public class PingItemAdapter extends RecyclerView.Adapter<PingItemAdapter.ViewHolder> {

    /**
     * 长按监听
     */
    private OnItemLongClickListener onItemLongClickListener;

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * 点击监听
     */

    private OnItemClickListener mOnItemClickListener;

    private Context context;
    /**
     * item数据
     */


    private List<LabelEntity> datas;
    /**
     * 编辑状态，默认是没有
     */
    private boolean editState = false;

    /**
     * Size limit for the add placeholder: it is kept only while the list, placeholder included, is
     * below or at this count.
     */
    private static final int MAX_NUM = 8;

    /**
     * True exactly when the last element of datas is the null placeholder; every list change must
     * update it too, or binding treats a real entry as the add button or the reverse.
     */
    private boolean showAddItem;


    /**
     * Changes the caller's list in place: with 5 labels a null is appended at index 5, giving 6
     * rows; with 8 or more labels nothing is added and no add button appears.
     */
    public PingItemAdapter(Context context, List<LabelEntity> datas) {
        this.context = context;
        this.datas = datas;
        //少于八个时显示添加按钮
        showAddItem = datas.size() < MAX_NUM;
        if (showAddItem) {
            datas.add(null);
        }
    }


    /**
     * 设置编辑状态
     *
     * @param editState
     */
    public void setEditState(boolean editState) {
        // Only stores the flag; rows already on screen keep their delete icons until they are
        // bound again, unlike setEditStateAndRefreshView.
        this.editState = editState;
    }

    /**
     * 设置编辑状态并刷新view
     */
    public void setEditStateAndRefreshView(boolean editState) {
        this.editState = editState;
        notifyDataSetChanged();
    }

    /**
     * 是否处于编辑状态
     *
     * @return editState
     */
    public boolean isEditState() {
        return editState;
    }

    /**
     * 添加数据
     *
     * @param labelBean
     */
    public void addItemBean(LabelEntity labelBean) {

        // Here size counts the placeholder, so lastPos is the placeholder's index; nothing happens
        // when showAddItem is false because the list is already full.
        int size = datas.size();
        int lastPos;
        if (showAddItem) {
            lastPos = size - 1;
            // Example: 7 labels plus the placeholder gives size 8, so the placeholder at index 7
            // is replaced by the new label, the add button goes away and only that row is redrawn.
            if (size == MAX_NUM) {
                datas.remove(lastPos);
                datas.add(labelBean);
                showAddItem = false;
                notifyItemChanged(lastPos);
            } else {
                // Example: 2 labels plus the placeholder gives size 3, so the label is inserted at
                // index 2 and the placeholder moves to 3; the range refresh rebinds from index 2
                // on so the position tags stay correct.
                datas.add(datas.size() - 1, labelBean);
                notifyItemInserted(lastPos);
                notifyItemRangeChanged(lastPos, size - lastPos);
            }
            if (datas.size() == 1) {
                editState = false;
            }
        }
    }

    /**
     * 删除数据
     *
     * @param pos
     */
    public void deleteItem(int pos) {
        //插入空按钮
        if (!showAddItem && datas.size() == MAX_NUM) {
            // A full list of 8 labels has no placeholder, so after removing one a null is appended
            // to restore the add button; the row count stays 8, so the whole view is redrawn.
            datas.remove(pos);
            datas.add(null);
            showAddItem = true;
            notifyDataSetChanged();
        } else {
            // Otherwise the row is simply removed, and the rows after it are rebound because their
            // stored tag positions are now one too high.
            datas.remove(pos);
            notifyItemRemoved(pos);
            //刷新后续item的位置标记
            notifyItemRangeChanged(pos, datas.size() - pos);
        }
    }

    /**
     * 返回数量
     *
     * @return datas.size()
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 创建时把自定义的ViewHolder 返回出去
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.main_activity_ping_item, parent, false));
        return holder;
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Only the placeholder entry is null, so its button text is cleared rather than read from
        // a label.
        LabelEntity labelBean = datas.get(position);


        if (labelBean == null) {
            holder.bt_center.setText("");
        } else {
            holder.bt_center.setText(labelBean.label);
        }
        //是否需要展示添加按钮以及删除按钮
        if (showAddItem) {
            // The last position is the placeholder while showAddItem is true, so this cell shows
            // only the add button.
            if (position + 1 == datas.size()) {
                holder.ibt_add.setVisibility(View.VISIBLE);
                holder.bt_center.setVisibility(View.GONE);
                holder.iv_delete.setVisibility(View.GONE);
            }
            //普通item
            else {
                //隐藏添加按钮
                holder.ibt_add.setVisibility(View.GONE);
                holder.bt_center.setVisibility(View.VISIBLE);
                //编辑状态
                if (editState) {
                    holder.iv_delete.setVisibility(View.VISIBLE);
                }
                //普通状态
                else {
                    holder.iv_delete.setVisibility(View.GONE);
                }
            }
        } else {
            holder.ibt_add.setVisibility(View.GONE);
            holder.bt_center.setVisibility(View.VISIBLE);
            //编辑状态
            if (editState) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            }
            //普通状态
            else {
                holder.iv_delete.setVisibility(View.GONE);
            }
        }


        // The bound position is stored in the tag and read back on click; it stays correct only
        // because list changes rebind the rows after a changed index.
        holder.bt_center.setTag(position);
        holder.bt_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPingItemAdapterListener != null) {
                    int pos = (int) v.getTag();
                    LabelEntity labelBean = datas.get(pos);
                    onPingItemAdapterListener.onItemSelected(labelBean);
                }
            }
        });

        holder.bt_center.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on any label switches edit mode for the whole grid, and the full
                // refresh shows or hides every delete icon at once.
                editState = !editState;
                PingItemAdapter.this.notifyDataSetChanged();
                // Returning true consumes the long press so the click handling does not run as well.
                return true;
            }
        });


        holder.iv_delete.setTag(position);
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the position; the list changes only when deleteItem is called with
                // it.
                int pos = (int) v.getTag();
                if (onPingItemAdapterListener != null) {
                    onPingItemAdapterListener.onDeleteItemClick(pos);
                }
            }
        });

        holder.ibt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPingItemAdapterListener != null) {
                    onPingItemAdapterListener.onAddItemClick(v);
                }
            }
        });
        //单击
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current layout position at click time instead of the
                    // position captured when the row was bound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        //长按
        if (onItemLongClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemLongClickListener.onItemLongClick(holder.itemView, pos);
                }
            });
        }
    }

    /**********************
     * 外部进行点击监听
     *******************/

    public interface OnPingItemAdapterListener {
        void onDeleteItemClick(int position);

        void onAddItemClick(View view);

        void onItemSelected(LabelEntity labelBean);

    }

    private OnPingItemAdapterListener onPingItemAdapterListener;

    /**
     * Receives delete, add and selection taps from every cell; while it is null those taps do
     * nothing.
     */
    public void setOnPingItemAdapterListener(OnPingItemAdapterListener onPingItemAdapterListener) {
        this.onPingItemAdapterListener = onPingItemAdapterListener;
    }

    /**
     * Caches the cell's label button, delete icon and add button, looked up once when the row
     * layout is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        Button bt_center;

        ImageView iv_delete;

        ImageButton ibt_add;

        ViewHolder(View view) {
            super(view);
            bt_center = (Button) view.findViewById(R.id.bt_center);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            ibt_add = (ImageButton) view.findViewById(R.id.ibt_add);
        }
    }
}
