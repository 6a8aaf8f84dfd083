/*
 * Adapter that shows a list of strings as single text rows, reusing recycled row views instead of
 * inflating new ones.
 */
package cn.com.garrivik.user.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.garrivik.user.R;

import java.util.List;

/**
 * 下拉列表适配器: one text row per string, e.g. the stored accounts of a ListPopupWindow.
 */
public class ListPopupAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> list;

    public ListPopupAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row keeps its layout params;
            // the layout must contain tv_item_text.
            convertView = inflater.inflate(R.layout.user_item_list_popup, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_text)).setText(getItem(position));
        return convertView;
    }
}
