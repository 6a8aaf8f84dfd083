/*
 * Adapter for a mixed list of ITypeBean rows. Each bean's adapter item type picks one of four
 * holders, myBindViewHolder copies the bean's fields into it, and onBindViewHolder then replaces
 * the base click handling for gaps and switch rows. The beans are shared with the caller and
 * written back to: switch taps flip MainListSelectBean.select, and edit rows copy typed text into
 * MainListEditBean.text. Callers reach a row through getPosWithLineType or getItemWithLineType.
 */
package cn.com.garrivik.app.common.adapter.mainlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListEditBean;
import cn.com.garrivik.app.common.model.MainListGroupBean;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.com.garrivik.app.common.model.MainListSelectBean;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings-style list: normal rows (icon, title, content, arrow), switch rows, group gaps and edit
 * rows, chosen by ITypeBean.getAdapterItemType (0, 1, 2, 3). Rows are found by their line type.
 */
public class MainListAdapter extends BaseRecyAdapter<RecyclerView.ViewHolder> {

    /**
     * These must equal what the beans return from getAdapterItemType; any other value gets a
     * normal row.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SELECT = 1;
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_EDIT = 3;

    private final Context context;
    /**
     * Held by reference, not copied; never null.
     */
    private List<ITypeBean> data;
    private OnCheckedChangeListener onCheckedChangeListener;

    public MainListAdapter(Context context, List<ITypeBean> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<ITypeBean>() : data;
    }

    /**
     * Only swaps the list; the caller must notify the adapter for the rows to be redrawn.
     */
    public void setNewDatas(List<ITypeBean> data) {
        this.data = data == null ? new ArrayList<ITypeBean>() : data;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Row at pos, or null when pos is outside the list.
     */
    public ITypeBean getItem(int pos) {
        // Also absorbs NO_POSITION (-1) from the click handlers by returning null.
        return pos >= 0 && pos < data.size() ? data.get(pos) : null;
    }

    /**
     * Position of the first row with this line type, or -1.
     */
    public int getPosWithLineType(int lineType) {
        // Linear scan; when several rows share a line type, only the first is found.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getLineType() == lineType) {
                return i;
            }
        }
        return -1;
    }

    public ITypeBean getItemWithLineType(int lineType) {
        // The -1 from a failed lookup makes getItem return null.
        return getItem(getPosWithLineType(lineType));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type value is the view type, so only rows of one type reuse each other's
        // holders.
        return data.get(position).getAdapterItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_SELECT:
                return new SelectHolder(inflater.inflate(R.layout.item_main_list_select, parent, false));
            case TYPE_GROUP:
                return new GroupHolder(inflater.inflate(R.layout.item_main_list_group, parent, false));
            case TYPE_EDIT:
                return new EditHolder(inflater.inflate(R.layout.item_main_list_edit, parent, false));
            default:
                return new NormalHolder(inflater.inflate(R.layout.item_main_list_normal, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // super runs first because it binds the row and may set the base click listener, which the
        // branches below replace for gaps and switch rows.
        super.onBindViewHolder(holder, position);
        // A switch row is toggled by a tap on the row: the item listener sees the old state first,
        // then a checked listener, if set, gets the new state.
        if (holder instanceof GroupHolder) {
            // A gap is not a row to tap.
            holder.itemView.setOnClickListener(null);
            // setOnClickListener makes a view clickable even when given null, so clickability is
            // turned off after it.
            holder.itemView.setClickable(false);
        } else if (holder instanceof SelectHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    ITypeBean item = getItem(pos);
                    // The tap may land after the data changed; a position with no row, or a row
                    // that is no longer a switch bean, is ignored.
                    if (!(item instanceof MainListSelectBean)) {
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, pos);
                    }
                    if (onCheckedChangeListener != null) {
                        MainListSelectBean bean = (MainListSelectBean) item;
                        // The bean in the caller's list is changed and the switch is set directly,
                        // with no rebind; with no checked listener set, a tap leaves the state
                        // unchanged.
                        bean.select = !bean.select;
                        ((SelectHolder) holder).sbSwitch.setChecked(bean.select);
                        onCheckedChangeListener.onCheckedChanged(((SelectHolder) holder).sbSwitch, bean.select, pos);
                    }
                }
            });
        }
    }

    @Override
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holder and bean classes must agree; on a mismatch, such as an unknown type on a normal
        // holder, nothing is bound and the row keeps what it showed.
        ITypeBean item = data.get(position);
        if (holder instanceof NormalHolder && item instanceof MainListNormalBean) {
            bindNormal((NormalHolder) holder, (MainListNormalBean) item);
        } else if (holder instanceof SelectHolder && item instanceof MainListSelectBean) {
            bindSelect((SelectHolder) holder, (MainListSelectBean) item);
        } else if (holder instanceof GroupHolder && item instanceof MainListGroupBean) {
            MainListGroupBean bean = (MainListGroupBean) item;
            // A height of 0 or less leaves the layout params' height as it is.
            if (bean.groupHeight > 0) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                lp.height = bean.groupHeight;
                holder.itemView.setLayoutParams(lp);
            }
            setBottomLine(((GroupHolder) holder).bottomLine, bean.bottomLineStyle);
        } else if (holder instanceof EditHolder && item instanceof MainListEditBean) {
            EditHolder editHolder = (EditHolder) holder;
            MainListEditBean bean = (MainListEditBean) item;
            // The watcher writes to the bean bound last, so it is set before the text.
            editHolder.bean = null;
            editHolder.tvTitle.setText(bean.title);
            editHolder.etText.setText(bean.text);
            editHolder.etText.setEnabled(bean.enable);
            editHolder.bean = bean;
            setBottomLine(editHolder.bottomLine, bean.bottomLineStyle);
        }
    }

    private void bindNormal(NormalHolder holder, MainListNormalBean bean) {
        setIcon(holder.ivIcon, holder.itvIcon, bean.imageResId, bean.imageSource, bean.imageColor);
        holder.tvTitle.setText(bean.title);
        // Null content shows as empty text.
        holder.tvContent.setText(bean.content == null ? "" : bean.content);
        holder.ivRight.setVisibility(bean.rightImageResId > 0 ? View.VISIBLE : View.GONE);
        if (bean.rightImageResId > 0) {
            holder.ivRight.setImageResource(bean.rightImageResId);
        }
        holder.ivArrow.setVisibility(bean.showArrow ? View.VISIBLE : View.GONE);
        holder.viewNews.setVisibility(bean.showNews ? View.VISIBLE : View.GONE);
        // A value of 0 or less falls back to the gray selector.
        holder.itemView.setBackgroundResource(bean.bgResId > 0 ? bean.bgResId : R.drawable.item_gray_selector);
        // A disabled row takes no clicks and draws its disabled state.
        holder.itemView.setEnabled(bean.enable);
        setBottomLine(holder.bottomLine, bean.bottomLineStyle);
    }

    private void bindSelect(SelectHolder holder, MainListSelectBean bean) {
        setIcon(holder.ivIcon, holder.itvIcon, bean.imageResId, bean.imageSource, bean.imageColor);
        holder.tvTitle.setText(bean.title);
        // Set on every bind, so a recycled switch shows this row's state.
        holder.sbSwitch.setChecked(bean.select);
        holder.sbSwitch.setEnabled(bean.enable);
        holder.viewNews.setVisibility(bean.showNews ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundResource(bean.bgResId > 0 ? bean.bgResId : R.drawable.item_gray_selector);
        holder.itemView.setEnabled(bean.enable);
        setBottomLine(holder.bottomLine, bean.bottomLineStyle);
    }

    /**
     * An image resource wins over an icon-font string; with neither the icon slot is hidden.
     */
    private void setIcon(ImageView ivIcon, ImageTextView itvIcon, int imageResId, int imageSource, int imageColor) {
        ivIcon.setVisibility(imageResId > 0 ? View.VISIBLE : View.GONE);
        // Example: imageResId 0 with imageSource a string resource shows the text icon; when both
        // are above 0, only the image shows.
        itvIcon.setVisibility(imageResId <= 0 && imageSource > 0 ? View.VISIBLE : View.GONE);
        if (imageResId > 0) {
            ivIcon.setImageResource(imageResId);
        } else if (imageSource > 0) {
            itvIcon.setText(context.getString(imageSource));
            // imageColor is a color resource id resolved through ContextCompat; 0 keeps the text
            // color the view already has.
            if (imageColor > 0) {
                itvIcon.setTextColor(ContextCompat.getColor(context, imageColor));
            }
        }
    }

    private void setBottomLine(View line, MainListBottomLineStyle style) {
        if (style == MainListBottomLineStyle.INVISIBLE) {
            line.setVisibility(View.GONE);
            return;
        }
        line.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
        // FULL runs edge to edge; any other style, null included, is indented 15 dp, which is 30
        // px at density 2. The line's layout params must be MarginLayoutParams for the cast.
        lp.leftMargin = style == MainListBottomLineStyle.FULL ? 0 : DensityUtils.dp2px(context, 15);
        line.setLayoutParams(lp);
    }

    public interface OnCheckedChangeListener {
        /**
         * view is the switch, isChecked its new state and pos the row's layout position at tap
         * time.
         */
        void onCheckedChanged(View view, boolean isChecked, int pos);
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    static class NormalHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        ImageTextView itvIcon;
        TextView tvTitle;
        TextView tvContent;
        ImageView ivRight;
        ImageView ivArrow;
        View viewNews;
        View bottomLine;

        NormalHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_item_icon);
            itvIcon = (ImageTextView) view.findViewById(R.id.itv_item_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_item_title);
            tvContent = (TextView) view.findViewById(R.id.tv_item_content);
            ivRight = (ImageView) view.findViewById(R.id.iv_item_right);
            ivArrow = (ImageView) view.findViewById(R.id.iv_item_arrow);
            viewNews = view.findViewById(R.id.view_item_news);
            bottomLine = view.findViewById(R.id.view_bottom_line);
        }
    }

    static class SelectHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        ImageTextView itvIcon;
        TextView tvTitle;
        SwitchButton sbSwitch;
        View viewNews;
        View bottomLine;

        SelectHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_item_icon);
            itvIcon = (ImageTextView) view.findViewById(R.id.itv_item_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_item_title);
            sbSwitch = (SwitchButton) view.findViewById(R.id.sb_item_switch);
            // Taps go to the row, which drives the switch.
            sbSwitch.setClickable(false);
            viewNews = view.findViewById(R.id.view_item_news);
            bottomLine = view.findViewById(R.id.view_bottom_line);
        }
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        View bottomLine;

        GroupHolder(View view) {
            super(view);
            bottomLine = view.findViewById(R.id.view_bottom_line);
        }
    }

    static class EditHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        EditText etText;
        View bottomLine;
        /**
         * Bean the text watcher writes into; it is null while myBindViewHolder sets the text.
         */
        MainListEditBean bean;

        EditHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_item_title);
            etText = (EditText) view.findViewById(R.id.et_item_text);
            bottomLine = view.findViewById(R.id.view_bottom_line);
            // Added once in the constructor, so a recycled holder keeps one watcher rather than
            // gaining one per bind.
            etText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (bean != null) {
                        // Every edit is copied into the bean, so the text survives scrolling and
                        // can be read from the data list.
                        bean.text = s.toString();
                    }
                }
            });
        }
    }
}
