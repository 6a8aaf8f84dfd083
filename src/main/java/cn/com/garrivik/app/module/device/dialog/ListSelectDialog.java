/*
 * Shows a selectable list of CommonObj items in a MaterialDialog with a title and cancel and
 * confirm buttons. newInstance packs the title, items and dismiss flag into the fragment
 * arguments; onCreateDialog reads them back, inflates the layout and calls initView, which fills
 * the title and builds the list through setRecycler. Ticking a row writes isCheck back into the
 * matching item of allData, so a button callback can read the choices from the public allData
 * list. The callbacks are set with onPositive and onNegative, and show adds the fragment.
 */
package cn.com.garrivik.app.module.device.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.common.CommonObj;
import cn.com.garrivik.app.module.device.adapter.ListSelectAdapter;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ListSelectDialog extends DialogFragment {

    String mTitle;
    private TextView tvDialogCancel;
    private TextView tvDialogConfirm;
    private DialogSingleButtonCallBack onPositiveCallback;
    private DialogSingleButtonCallBack onNegativeCallback;
    /**
     * Holds the same item objects the adapter shows; each item's isCheck is updated as rows are
     * ticked, so this is where callers read the selection.
     */
    public ArrayList<CommonObj> allData;
    private ListSelectAdapter mainAdpater;
    /**
     * When true, either button closes the dialog after its callback runs; when false, closing is
     * left to the callback.
     */
    boolean autoDismiss;


    /**
     * The keys "netObj", "netTitle" and "autoDismiss" must match the ones read in onCreateDialog.
     */
    public static ListSelectDialog newInstance(String title, ArrayList<CommonObj> allObj, boolean autoDismiss) {
        ListSelectDialog f = new ListSelectDialog();
        Bundle args = new Bundle();
        args.putSerializable("netObj", allObj);
        args.putString("netTitle", title);
        args.putBoolean("autoDismiss", autoDismiss);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getArguments is used without a null check, so the dialog must be created through
        // newInstance.
        allData = (ArrayList) arguments.getSerializable("netObj");
        mTitle = arguments.getString("netTitle");
        // The default of true applies only when the key is absent; newInstance always stores it.
        autoDismiss = arguments.getBoolean("autoDismiss",true);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_list, null);
        // initView must run before the listeners below are attached, because it is what assigns
        // tvDialogConfirm and tvDialogCancel.
        initView(view);

        // The builder's own autoDismiss is turned off, so the dialog closes only through the flag
        // checked in the click listeners below.
        final MaterialDialog inputDialog = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .autoDismiss(false)
                .contentLineSpacing(0f)
                .build();
        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveCallback != null) {
                    // The callback receives this fragment rather than the dialog, so it can reach
                    // allData to see which items are checked.
                    onPositiveCallback.onSingleButtonCallBack(ListSelectDialog.this);
                }
                if (autoDismiss){
                    inputDialog.dismiss();
                }
            }
        });
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNegativeCallback != null) {
                    onNegativeCallback.onSingleButtonCallBack(ListSelectDialog.this);
                }
                if (autoDismiss) {
                    inputDialog.dismiss();
                }
            }
        });
        return inputDialog;

    }

    /**
     * Uses mTitle and allData, so onCreateDialog must set both before calling this.
     */
    private void initView(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(mTitle);
        tvDialogCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tvDialogConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        RecyclerView mainView = (RecyclerView) view.findViewById(R.id.ap_view1);
        setRecycler(mainView,allData);
    }


    private void setRecycler(RecyclerView deviceView, List<CommonObj> tempdata) {
        // A null or empty list hides the RecyclerView and creates no adapter, so the dialog shows
        // only the title and buttons.
        if (tempdata != null && tempdata.size() > 0) {
            deviceView.setVisibility(View.VISIBLE);
            if (mainAdpater == null) {
                mainAdpater = new ListSelectAdapter(getActivity(), tempdata);
                mainAdpater.setOnItemCheckListener(new ListSelectAdapter.OnItemCheckListener() {
                    @Override
                    public void onItemCheck(boolean check, int id) {
                        // The id is used as an index into allData. This lines up because the
                        // adapter was built from tempdata, which is allData when called from
                        // initView.
                        CommonObj tempItem = allData.get(id);
                        tempItem.isCheck = check;
                    }
                });
                deviceView.setLayoutManager(new LinearLayoutManager(getActivity()));
                deviceView.setHasFixedSize(true);
                deviceView.setAdapter(mainAdpater);

            } else {
                // If an adapter already exists, it keeps its listener and only its data is swapped
                // and redrawn.
                mainAdpater.setDatas(tempdata);
                mainAdpater.notifyDataSetChanged();
            }
        } else {
            deviceView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns this so a call can be chained, for example newInstance(title, items,
     * true).onPositive(cb).show(manager).
     */
    public ListSelectDialog onPositive(@NonNull DialogSingleButtonCallBack mCallBack) {
        this.onPositiveCallback = mCallBack;
        return this;
    }

    public ListSelectDialog onNegative(@NonNull DialogSingleButtonCallBack mCallBack) {
        this.onNegativeCallback = mCallBack;
        return this;
    }

    public ListSelectDialog show(FragmentManager manager) {
        super.show(manager, ListSelectDialog.class.getSimpleName());
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
