/*
 * Binds Wi-Fi scan results for access point search into a RecyclerView with three row layouts:
 * expandable group headers, standalone rows and child rows listed under a group. convert chooses a
 * binder from the holder's view type and casts the item to FindApGroupViewBean or FindApViewBean,
 * so each item's type must match its bean class. Every row also goes through
 * setViewDataWithScanResult, which fills BSSID, signal and channel and shows a 5G badge when the
 * frequency is in the 5 GHz band. A tap on a group header expands or collapses it through the base
 * adapter and rotates its arrow.
 */
package cn.com.garrivik.tool.module.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.module.bean.FindApGroupViewBean;
import cn.com.garrivik.tool.module.bean.FindApViewBean;
import cn.com.garrivik.tool.module.helper.FrequencyHelper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FindApAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Items of TYPE_GROUP must be FindApGroupViewBean, and the other two types FindApViewBean; any
     * other pairing fails at the cast in convert.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_CHILD = 2;

    public FindApAdapter(Context context, @Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_GROUP, R.layout.activity_find_ap_item_group);
        addItemType(TYPE_NORMAL, R.layout.activity_find_ap_item_normal);
        addItemType(TYPE_CHILD, R.layout.activity_find_ap_item_child);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_GROUP:
                bindGroupData((FindApGroupViewBean) item, holder);
                break;
            case TYPE_NORMAL:
                bindNormalData((FindApViewBean) item, holder);
                break;

            case TYPE_CHILD:
                bindChildData((FindApViewBean) item, holder);
                break;
            // Items of an unknown view type are left unbound.
            default:
                break;
        }
    }

    private void bindNormalData(FindApViewBean item, BaseViewHolder holder) {
        holder.setText(R.id.tv_name, item.scanResult.SSID);
        holder.setText(R.id.tv_manufacturer, item.manufacturer);
        ImageView imageView = holder.getView(R.id.iv_front_icon);
        imageView.setImageBitmap(item.manufacturerLogo);
        setViewDataWithScanResult(holder, item.scanResult);
    }

    /**
     * Child rows get no tv_name text, only the manufacturer, logo and scan details.
     */
    private void bindChildData(FindApViewBean item, BaseViewHolder holder) {
        holder.setText(R.id.tv_manufacturer, item.manufacturer);
        setViewDataWithScanResult(holder, item.scanResult);
        ImageView imageView = holder.getView(R.id.iv_front_icon);
        imageView.setImageBitmap(item.manufacturerLogo);
    }

    private void setViewDataWithScanResult(BaseViewHolder holder, ScanResult scanResult) {
        holder.setText(R.id.tv_ssid, scanResult.BSSID);
        // For example, a level of -67 shows as "-67 dbm".
        holder.setText(R.id.tv_dbm, scanResult.level + " dbm");
        holder.setText(R.id.tv_channel, "CH." + FrequencyHelper.getChannelByFrequency(scanResult.frequency));
        // Visibility is set on every bind in both directions, so a recycled row that showed the
        // badge for a 5 GHz network hides it for a 2.4 GHz one.
        holder.setVisible(R.id.tv_5g, FrequencyHelper.is5GByFrequency(scanResult.frequency));
    }

    private void bindGroupData(FindApGroupViewBean item, BaseViewHolder holder) {
        ImageView imageView = holder.getView(R.id.iv_front_icon);
        imageView.setImageBitmap(item.manufacturerLogo);
        // A null or empty SSID, as hidden networks report, is shown as N/A.
        if (TextUtils.isEmpty(item.scanResult.SSID)) {
            holder.setText(R.id.tv_name, "N/A");
        } else {
            holder.setText(R.id.tv_name, item.scanResult.SSID);
        }
        holder.setText(R.id.tv_manufacturer, item.manufacturer);
        setViewDataWithScanResult(holder, item.scanResult);
        // The arrow angle is set from the stored expanded state on every bind, so a recycled
        // header never keeps a stale angle: 90 degrees when expanded, 0 when collapsed.
        if (item.isExpanded()) {
            holder.getView(R.id.iv_arrow).setRotation(90f);
        } else {
            holder.getView(R.id.iv_arrow).setRotation(0f);
        }
        // 添加点击事件去收缩和展开
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken when the click happens, not when the row was bound,
                // because expanding or collapsing groups above moves this header.
                int pos = holder.getAdapterPosition();
                if (item.isExpanded()) {
                    collapse(pos, true);
                    rotationExpandIcon(holder.getView(R.id.iv_arrow), 90f, 0f);
                } else {
                    // Expanding inserts the group's children below it with animation, and the
                    // arrow turns from 0 to 90 degrees to match.
                    expand(pos, true);
                    rotationExpandIcon(holder.getView(R.id.iv_arrow), 0f, 90f);
                }
            }
        });
    }

    /**
     * Drives the rotation with a 300 ms decelerating ValueAnimator, writing each animated value
     * straight to setRotation, so the arrow stops at exactly 'to'.
     */
    private void rotationExpandIcon(View view, float from, float to) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setRotation((Float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }
}
