/*
 * Binds a RecyclerView list of Wi-Fi scan results using three row layouts: group headers that
 * expand and collapse, standalone rows, and child rows shown under an expanded group. convert
 * picks a binder from the holder's view type and casts the item to the bean class that type
 * implies, so the data must pair each type with the matching bean. All three binders share
 * setViewDataWithScanResult for BSSID, signal level and channel. Tapping a group toggles it
 * through the base adapter's expand and collapse, and turns its arrow between 0 and 90 degrees.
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
import cn.com.garrivik.tool.module.bean.AccessPointBean;
import cn.com.garrivik.tool.module.bean.AccessPointGroupBean;
import cn.com.garrivik.tool.module.helper.FrequencyHelper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AccessPointAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * TYPE_GROUP items must be AccessPointGroupBean and the other two types AccessPointBean, or
     * the casts in convert throw ClassCastException.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_CHILD = 2;

    public AccessPointAdapter(Context context, @Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_GROUP, R.layout.activity_access_point_item_group);
        addItemType(TYPE_NORMAL, R.layout.activity_access_point_item_normal);
        addItemType(TYPE_CHILD, R.layout.activity_access_point_item_child);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_GROUP:
                bindGroupData((AccessPointGroupBean) item, holder);
                break;
            case TYPE_NORMAL:
                bindNormalData((AccessPointBean) item, holder);
                break;

            case TYPE_CHILD:
                bindChildData((AccessPointBean) item, holder);
                break;
            default:
                break;
        }
    }

    private void bindNormalData(AccessPointBean item, BaseViewHolder holder) {
        holder.setText(R.id.tv_name, item.scanResult.SSID);
        holder.setText(R.id.tv_manufacturer, item.manufacturer);
        ImageView imageView = holder.getView(R.id.iv_front_icon);
        imageView.setImageBitmap(item.manufacturerLogo);
        setViewDataWithScanResult(holder, item.scanResult);
    }

    /**
     * Unlike bindNormalData, this sets no tv_name text for child rows.
     */
    private void bindChildData(AccessPointBean item, BaseViewHolder holder) {
        holder.setText(R.id.tv_manufacturer, item.manufacturer);
        setViewDataWithScanResult(holder, item.scanResult);
        ImageView ivFrontIcon = holder.getView(R.id.iv_front_icon);
        ivFrontIcon.setImageBitmap(item.manufacturerLogo);
    }

    private void setViewDataWithScanResult(BaseViewHolder holder, ScanResult scanResult) {
        holder.setText(R.id.tv_ssid, scanResult.BSSID);
        // For example, a level of -45 shows as "-45 dbm", and the channel text is "CH." followed
        // by FrequencyHelper's result for the frequency.
        holder.setText(R.id.tv_dbm, scanResult.level + " dbm");
        holder.setText(R.id.tv_channel, "CH." + FrequencyHelper.getChannelByFrequency(scanResult.frequency));
    }

    private void bindGroupData(AccessPointGroupBean item, BaseViewHolder holder) {
        ImageView imageView = holder.getView(R.id.iv_front_icon);
        imageView.setImageBitmap(item.manufacturerLogo);
        // TextUtils.isEmpty covers both null and empty SSIDs, so hidden networks show N/A instead
        // of a blank name.
        if (TextUtils.isEmpty(item.scanResult.SSID)) {
            holder.setText(R.id.tv_name, "N/A");
        } else {
            holder.setText(R.id.tv_name, item.scanResult.SSID);
        }
        holder.setText(R.id.tv_manufacturer, item.manufacturer);
        setViewDataWithScanResult(holder, item.scanResult);
        // The arrow angle is reset from the expanded state on every bind, because a recycled view
        // may keep the angle left by an earlier row or animation.
        if (item.isExpanded()) {
            holder.getView(R.id.iv_arrow).setRotation(90f);
        } else {
            holder.getView(R.id.iv_arrow).setRotation(0f);
        }
        // 添加点击事件去收缩和展开
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (item.isExpanded()) {
                    // The true argument asks the base adapter to animate the change, and the arrow
                    // animates back from 90 to 0 degrees to match.
                    collapse(pos, true);
                    rotationExpandIcon(holder.getView(R.id.iv_arrow), 90f, 0f);
                } else {
                    expand(pos, true);
                    rotationExpandIcon(holder.getView(R.id.iv_arrow), 0f, 90f);
                }
            }
        });
    }

    /**
     * Animates the view's rotation from 'from' to 'to' over 300 ms, slowing toward the end. Each
     * frame writes the current value straight to setRotation, so the view ends at exactly 'to'.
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
