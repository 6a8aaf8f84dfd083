/*
 * Shows a full-width dialog at the bottom of the screen with a list of strings in a RecyclerView
 * and a cancel text that dismisses it. The constructor inflates the layout and looks up its views,
 * but the layout is attached to the window only in onCreate, so setData can fill the list before
 * the dialog is shown. The click listener must be set before the first non-empty setData call,
 * because it is passed to the adapter only when the adapter is created. Later setData calls reuse
 * that adapter and swap its data.
 */
package cn.com.garrivik.account.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.garrivik.account.R;
import cn.yw.library.base.adapter.BaseSingleAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AccountRuleDialog extends AlertDialog {

    private final Context mContext;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    protected SampleStringAdapter sampleStringAdapter;
    private TextView tv_cancel;
    private final View contentView;

    public AccountRuleDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        mContext = context;
        // Inflated with no parent, so the root's own layout params are not applied; the window
        // size comes from setWindowAttrs instead.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_account_rule, null);
        initView(contentView);
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountRuleDialog.this.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is configured after the content view is attached; setWindowAttrs skips the
        // step when getWindow returns null.
        setContentView(contentView);
        setWindowAttrs();
    }

    private void setWindowAttrs() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width and content height, pinned to the bottom edge and using the
            // AnimBottom animation style.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
        }
    }


    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<String> data) {
        // For null or empty data nothing happens, and the list keeps showing whatever it had
        // before.
        if (data == null || data.size() == 0) {

        } else if (sampleStringAdapter == null) {
            // Only the first non-empty call gets here; it builds the adapter and the layout
            // manager once.
            sampleStringAdapter = new SampleStringAdapter(data);
            if (onItemClickListener != null)
                sampleStringAdapter.setOnItemClickListener(onItemClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(sampleStringAdapter);
        } else {
            // Later calls give the new list to the existing adapter.
            sampleStringAdapter.setNewData(data);
        }
    }

    private class SampleStringAdapter extends BaseSingleAdapter<String, BaseViewHolder> {
        private List<String> data;

        public SampleStringAdapter(@Nullable List<String> data) {
            super(R.layout.account_role_item, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tv_title = helper.getView(R.id.tv_title);
            View line = helper.getView(R.id.line);
            tv_title.setText(item);
            int position = helper.getAdapterPosition();
            // Position 0 is tested before the last-item case, so a one-item list gets the top
            // background with its line shown. With three items, row 0 gets the top style, row 1
            // the gray middle style, and row 2 the bottom style with no line. The last index comes
            // from the list given to the constructor.
            if (position == 0) {
                tv_title.setBackgroundResource(R.drawable.setting_up_selector);
                line.setVisibility(View.VISIBLE);
            } else if (position == data.size() - 1) {
                line.setVisibility(View.GONE);
                tv_title.setBackgroundResource(R.drawable.setting_down_selector);
            } else {
                line.setVisibility(View.VISIBLE);
                tv_title.setBackgroundResource(R.drawable.item_gray_selector);
            }
        }
    }
}
