/*
 * Base adapter whose rows are filled by myBindViewHolder, after which each bound row gets a click
 * listener that reports taps to the shared OnItemClickListener.
 */
package cn.com.garrivik.app.common.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView adapter base: subclasses bind rows in myBindViewHolder, and a row click is reported
 * to the OnItemClickListener with the row's current position.
 */
public abstract class BaseRecyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        myBindViewHolder(holder, position);
        // Set after binding, and only with a listener, so rows that handle their own clicks keep them.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a row that moved since binding reports where it is now;
                    // NO_POSITION (-1), returned while the row has no place in the layout, is
                    // skipped.
                    int pos = holder.getLayoutPosition();
                    // Checked again because the listener may have been set to null after binding.
                    if (pos != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, pos);
                    }
                }
            });
        }
    }

    public abstract void myBindViewHolder(VH holder, int position);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
