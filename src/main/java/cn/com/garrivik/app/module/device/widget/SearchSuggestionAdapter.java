/*
 * Recycler adapter for search suggestions grouped by section. Each row shows a section title above
 * a flex layout of tappable suggestion labels. myBindViewHolder rebuilds the labels for the row,
 * and a tap passes that suggestion's refObj to the registered SuggestionOnClick listener. The list
 * is held by reference, and setDataSource swaps it and redraws every row.
 */
package cn.com.garrivik.app.module.device.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.module.device.bean.SearchSuggestionBean;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class SearchSuggestionAdapter extends BaseRecyAdapter<SearchSuggestionAdapter.ViewHolder> {

    public interface SuggestionOnClick {
        void suggestionOnClick(Object refObj);
    }

    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    private ArrayList<SearchSuggestionBean> dataSource;
    private Context context;
    private SuggestionOnClick suggestionOnClick;

    public SearchSuggestionAdapter(Context context, ArrayList<SearchSuggestionBean> dataSource) {
        this.dataSource = dataSource;
        this.context = context;
    }

    public void setDataSource(ArrayList<SearchSuggestionBean> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    public void setSuggestionOnClick(SuggestionOnClick suggestionOnClick) {
        this.suggestionOnClick = suggestionOnClick;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSection;
        FlexboxLayout flexboxLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSection = (TextView) itemView.findViewById(R.id.tv_section);
            flexboxLayout = (FlexboxLayout) itemView.findViewById(R.id.layout_flex);
        }
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, final int position) {
        SearchSuggestionBean searchSuggestionBean = dataSource.get(position);
        holder.tvSection.setText(searchSuggestionBean.section);
        // Holders are recycled, so without this the labels of a previously bound section would
        // pile up in the row.
        holder.flexboxLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final SearchSuggestionBean.Suggestion suggestion : searchSuggestionBean.suggestions) {
            // A null parent means the item XML's root layout attributes are ignored, and the flex
            // layout applies its own defaults.
            TextView textView = (TextView) inflater.inflate(R.layout.holde_search_suggestion_item, null);
            textView.setText(suggestion.name);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives clicks, and with none set taps do nothing.
                    if (suggestionOnClick != null) {
                        suggestionOnClick.suggestionOnClick(suggestion.refObj);
                    }
                }
            });
            holder.flexboxLayout.addView(textView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_search_suggestion, parent, false));
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }
}
