/*
 * RecyclerView adapter over one CountryBean list. Entries of type 1 are letter headers and all
 * others are countries, each drawn with its own layout. getLetterPosition lets a caller jump to a
 * letter's first entry. Clicks on any row, header or country, go to one listener with the adapter
 * position current at click time.
 */
package cn.com.garrivik.app.module.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.helper.country.CountryBean;
import cn.yw.library.base.recy.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家列表: letter headers (type 1) and country rows (name and dialling code) in list order.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    /**
     * TYPE_LETTER matches bean type 1; every other type is drawn as a country row.
     */
    private static final int TYPE_COUNTRY = 0;
    private static final int TYPE_LETTER = 1;
    private final LayoutInflater inflater;
    private List<CountryBean> data;
    private OnItemClickListener onItemClickListener;

    public CountryAdapter(Context context, List<CountryBean> data) {
        this.inflater = LayoutInflater.from(context);
        setNewData(data);
    }

    /**
     * Returns the held list itself, so changes by the caller reach the adapter's data.
     */
    public List<CountryBean> getData() {
        return data;
    }

    /**
     * Keeps the list (null becomes empty); the caller notifies the adapter.
     */
    public void setNewData(List<CountryBean> data) {
        this.data = data == null ? new ArrayList<CountryBean>() : data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Position of the first entry of that letter (its header), or -1 when there is none.
     */
    public int getLetterPosition(String letter) {
        // A linear scan from the top, so the first match wins; a null letter always gives -1.
        // Example: for [A header, Angola, B header] and letter B, this returns 2.
        for (int i = 0; i < data.size(); i++) {
            if (letter != null && letter.equals(data.get(i).letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type == 1 ? TYPE_LETTER : TYPE_COUNTRY;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LETTER ? R.layout.item_country_letter : R.layout.item_country;
        return new ViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CountryBean bean = data.get(position);
        holder.tvName.setText(bean.name);
        // tvCode is null when the row's layout has no tv_country_code; only the name is set then.
        if (holder.tvCode != null) {
            holder.tvCode.setText(bean.code);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind, so a moved row reports where it
                // is now. NO_POSITION during removal is dropped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCode;

        ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_country_name);
            // findViewById gives null for a missing id, which onBindViewHolder checks for tvCode
            // only.
            tvCode = (TextView) view.findViewById(R.id.tv_country_code);
        }
    }
}
