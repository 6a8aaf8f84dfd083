/*
 * Lists stored Wi-Fi signal settings (SSID, BSSID, alias, highlighted and hidden flags) and lets
 * each row be edited in place. Every edit, whether toggling the highlight, toggling hide or
 * confirming a new alias in a shared input dialog, changes the SignalConfigEntity in the list,
 * writes it through SignalConfigEntityDao, posts event code 900 with the entity, and redraws that
 * one row. Rows find their entity through the position stored in each icon's tag. The Context
 * comes from the first onCreateViewHolder call, so the dialog and binding depend on rows having
 * been created.
 */
package cn.com.garrivik.tool.module.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.model.db.dao.SignalConfigEntityDao;
import cn.com.garrivik.tool.model.db.entity.SignalConfigEntity;
import cn.com.garrivik.tool.model.db.manager.DbToolManager;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.widget.ClearEditText;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class SignalConfigAdapter extends RecyclerView.Adapter<SignalConfigAdapter.ViewHolder> {
    private List<SignalConfigEntity> data;
    /**
     * Set from the RecyclerView's parent in onCreateViewHolder; the constructor leaves it null.
     */
    private Context context;
    /**
     * Built on the first alias edit and reused afterwards, together with the three views found in
     * its layout below.
     */
    private MaterialDialog inputDialog;
    private ClearEditText etDialogInput;
    private TextView tvDialogCancel, tvDialogConfirm;
    private BaseActivity activity;

    /**
     * Fetched once at construction from the shared DbToolManager session and used for every row
     * update.
     */
    private final SignalConfigEntityDao configEntityDao;

    public SignalConfigAdapter(BaseActivity activity, List<SignalConfigEntity> data) {
        this.data = data;
        this.activity = activity;
        configEntityDao = DbToolManager.getInstance().getDaoSession().getSignalConfigEntityDao();
    }

    /**
     * Only replaces the reference; the caller must trigger a refresh for the new rows to appear.
     */
    public void setData(List<SignalConfigEntity> data) {
        this.data = data;
    }

    /**
     * Opens the alias editor for the entity at pos, building the dialog on first use and otherwise
     * clearing the previous input.
     */
    private void showEditAliasDialog(final int pos) {
        if (inputDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_signal_alias, null);
            etDialogInput = (ClearEditText) view.findViewById(R.id.et_dialog_input);
            tvDialogCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
            tvDialogConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                }
            });
            inputDialog = new MaterialDialog.Builder(activity)
                    .customView(view, false)
                    .contentLineSpacing(0)
                    .build();
        } else {
            etDialogInput.setText("");
        }

        // Both the show and confirm listeners are set again on every call so they use this call's
        // pos instead of the one captured when the dialog was first built.
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Filling the field and opening the keyboard are posted 10 ms later so they run
                // after the dialog has been shown; an existing alias is filled in with the cursor
                // at its end.
                etDialogInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SignalConfigEntity entity = data.get(pos);
                        if (!TextUtils.isEmpty(entity.getAlias())) {
                            etDialogInput.setText(entity.getAlias());
                            etDialogInput.setSelection(entity.getAlias().length());
                        }
                        KeyBoardUtil.showKeyBoard(etDialogInput);
                    }
                }, 10);
            }
        });

        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is saved even when empty, so confirming a blank field clears
                // the alias.
                String inputStr = etDialogInput.getText().toString().trim();
                SignalConfigEntity entity = data.get(pos);
                entity.setAlias(inputStr);
                configEntityDao.update(entity);
                EventUtil.post(900, entity);
                notifyItemChanged(pos);
                inputDialog.dismiss();
            }
        });

        // Avoids calling show again while the dialog is already open.
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for string lookups in binding and for inflating the alias dialog layout.
        this.context = parent.getContext();
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signal_config, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SignalConfigEntity entity = data.get(position);
        // A blank SSID shows the default signal name string.
        if (TextUtils.isEmpty(entity.getSsid())) {
            holder.tvSsid.setText(context.getString(R.string.signal_default_ssid));
        } else {
            holder.tvSsid.setText(entity.getSsid());
        }

        holder.tvBssid.setText(entity.getBssid());

        holder.ivEditAlias.setImageResource(R.mipmap.signal_alias_edit_icon);

        if (entity.getHighlighted()) {
            holder.ivHighlighted.setImageResource(R.mipmap.signal_highlighted_icon);
        } else {
            holder.ivHighlighted.setImageResource(R.mipmap.signal_highlighted_normal_icon);
        }

        // The position tag lets the shared click logic find the entity; each tap inverts the flag,
        // saves it, posts event 900 and redraws the row with the other icon.
        holder.ivHighlighted.setTag(position);
        holder.ivHighlighted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                SignalConfigEntity configEntity = data.get(pos);
                configEntity.setHighlighted(!configEntity.getHighlighted());
                configEntityDao.update(configEntity);
                EventUtil.post(900, configEntity);
                notifyItemChanged(pos);
            }
        });

        // The normal icon marks a hidden entry and the hide icon marks a visible one.
        if (entity.getHide()) {
            holder.ivHide.setImageResource(R.mipmap.signal_hide_normal_icon);
        } else {
            holder.ivHide.setImageResource(R.mipmap.signal_hide_icon);
        }

        holder.ivHide.setTag(position);
        holder.ivHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                SignalConfigEntity configEntity = data.get(pos);
                configEntity.setHide(!configEntity.getHide());
                configEntityDao.update(configEntity);
                EventUtil.post(900, configEntity);
                notifyItemChanged(pos);
            }
        });

        holder.ivEditAlias.setTag(position);
        holder.ivEditAlias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                showEditAliasDialog(pos);
            }
        });

        holder.tvAlias.setText(entity.getAlias());
    }

    @Override
    public int getItemCount() {
        // null after a process restore, when the list handed over is gone
        return data == null ? 0 : data.size();
    }


    /**
     * The fields are filled by ButterKnife.bind through the matching view-binding class; each must
     * match a view id in item_signal_config.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ssid)
        TextView tvSsid;
        @BindView(R.id.tv_bssid)
        TextView tvBssid;
        @BindView(R.id.ll_top)
        LinearLayout llTop;
        @BindView(R.id.tv_alias)
        TextView tvAlias;
        @BindView(R.id.iv_highlighted)
        ImageView ivHighlighted;
        @BindView(R.id.iv_hide)
        ImageView ivHide;
        @BindView(R.id.iv_edit_alias)
        ImageView ivEditAlias;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
