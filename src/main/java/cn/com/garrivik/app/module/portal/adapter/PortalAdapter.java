/*
 * Binds portal records to grid cards, each with a swipeable pager of preview images, a name label
 * and a bottom action bar. convert builds a card's pager only when the card is new or rebound to
 * another record, and sends pager taps to the adapter's item-click listener. selectIndex is the
 * state shared by setSelectIndex and convert: changing it redraws every card, and only the card at
 * that position shows its bottom bar, whose three action views report through child clicks.
 */
package cn.com.garrivik.app.module.portal.adapter;

import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.portal.PortalInfoOutput;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.ArrayUtils;

import com.alibaba.tcms.service.TCMSService;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid card adapter for portals; a selected card shows its bottom bar. selectIndex is -1 when
 * nothing is selected.
 */
public class PortalAdapter extends BaseSingleAdapter<PortalInfoOutput, BaseViewHolder> {

    private int selectIndex = -1;
    private View.OnClickListener onViewPagerClickListener;

    public PortalAdapter(@Nullable List<PortalInfoOutput> data) {
        super(R.layout.activity_protal_instance_item, data);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Tapping the selected position again clears the selection back to -1, and any other valid
     * position replaces it. An index outside 0 to size-1 is ignored and causes no redraw.
     */
    public void setSelectIndex(int selectIndex) {
        if (selectIndex >= 0 && selectIndex < getData().size()) {
            if (this.selectIndex == selectIndex) {
                this.selectIndex = -1;
            } else {
                this.selectIndex = selectIndex;
            }
            notifyDataSetChanged();
        }
    }


    public void setOnViewPagerClickListener(View.OnClickListener onViewPagerClickListener) {
        this.onViewPagerClickListener = onViewPagerClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PortalInfoOutput item) {
        ViewPager viewPager = helper.getView(R.id.viewPager);
        PagerAdapter adapter = viewPager.getAdapter();
        // The bound record is kept as a tag under the pager's own id and compared by reference, so
        // a recycled card rebound to the same record keeps its pages and loaded images.
        if (adapter == null || viewPager.getTag(R.id.viewPager) != item) {
            viewPager.setTag(R.id.viewPager, item);
            ArrayList<ImageView> imageViews = new ArrayList<>();
            if (ArrayUtils.isNotEmpty(item.preview)) {
                for (PortalInfoOutput.PreviewOutput previewOutput : item.preview) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageHelper.showImage(imageView, previewOutput.img_url);
                    imageViews.add(imageView);
                }
            }
            viewPager.setAdapter(new ImagePagerAdapter(TCMSService.getAppContext(), imageViews, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's adapter position is read when the tap happens, not when the
                    // card was bound, so it reports where the card sits now.
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(PortalAdapter.this, v, helper.getAdapterPosition());
                    }
                }
            }));
        }
        TextView tv_look = helper.getView(R.id.tv_look);
        TextView tv_edit = helper.getView(R.id.tv_edit);
        TextView tv_preview = helper.getView(R.id.tv_preview);
        // English labels are drawn at size 10, other languages at 12.
        if (LanguageConfig.isEnglish()) {
            tv_look.setTextSize(10);
            tv_edit.setTextSize(10);
            tv_preview.setTextSize(10);
        } else {
            tv_look.setTextSize(12);
            tv_edit.setTextSize(12);
            tv_preview.setTextSize(12);
        }
        // An alpha of 180 out of 255 makes the bar and name backgrounds partly see-through over
        // the images.
        helper.getView(R.id.ll_bottom).getBackground().setAlpha(180);
        helper.getView(R.id.tv_name).getBackground().setAlpha(180);
        // The configured name wins, and the record's own name is used when it is null or empty.
        if (!TextUtils.isEmpty(item.portalConfigName)) {
            helper.setText(R.id.tv_name, item.portalConfigName);
        } else {
            helper.setText(R.id.tv_name, item.name);
        }
        // setGone(true) shows the bar, so the selected card is the one with the bottom bar.
        helper.setGone(R.id.ll_bottom, selectIndex == helper.getAdapterPosition());
        // Taps on these three views go to the child-click listener, not the item-click listener.
        helper.addOnClickListener(R.id.lv_look);
        helper.addOnClickListener(R.id.lv_edit);
        helper.addOnClickListener(R.id.lv_change);
    }
}
