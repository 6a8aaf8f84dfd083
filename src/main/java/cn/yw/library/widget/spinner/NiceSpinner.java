/*
 * Shows the selected item's text and opens a list popup below itself on click. Items are kept as
 * Objects and shown through their string form, both in the text and in the popup's ArrayAdapter. A
 * pick from the popup sets the index, closes the popup, then calls the listener; index changes
 * made from code do not notify.
 */
package cn.yw.library.widget.spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView 样式的下拉选择器：显示当前选中项，点击后在下方弹出 ListPopupWindow 列出全部选项。
 */
public class NiceSpinner extends AppCompatTextView {
    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private ListPopupWindow popupWindow;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setSingleLine(true);
        // The arrow goes in the right drawable slot, after the text.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while disabled or before any items are attached.
                if (isEnabled() && !items.isEmpty()) showDropDown();
            }
        });
    }

    /**
     * Replaces the items (shown through toString) and selects the first one.
     */
    public <T> void attachDataSource(List<T> list) {
        items.clear();
        // The elements are copied, so later changes to the caller's list are not seen until it is
        // attached again.
        items.addAll(list);
        setSelectedIndex(0);
    }

    /**
     * Shows the item at index; the listener is not notified.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // The index is stored even when it is out of range, and the text becomes empty then. For
        // example, after attaching an empty list, getSelectedIndex gives 0 and the text is "".
        setText(index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : "");
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private void showDropDown() {
        // The popup is built once and reused; only its adapter is replaced on each open.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(getContext());
            popupWindow.setAnchorView(this);
            popupWindow.setModal(true);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The index and text change before the listener runs, so the listener sees the
                    // new selection.
                    setSelectedIndex(position);
                    popupWindow.dismiss();
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(parent, view, position, id);
                    }
                }
            });
        }
        // A new adapter on every open shows the current items, each drawn through toString.
        popupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popupWindow.show();
    }
}
