/*
 * Lists portal instances page by page in a two-column grid and lets the user pick one: tapping a
 * card's preview images posts the chosen portal as an event and closes the screen. The base list
 * activity drives loading through loadObservable and getResponseList, using the pageNum and
 * pageSize set in initBaseListFinish, and binds cards through convert. A refresh reloads every
 * item already shown in one request, so the list keeps its length, and a card's image pager is
 * rebuilt only when the card shows a different item.
 */
package cn.com.garrivik.app.module.portal.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppListActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.netcloud.Portal;
import cn.com.garrivik.app.model.api.bean.portal.PortalInstanceListOutput;
import cn.com.garrivik.app.model.api.service.PortalService;
import cn.com.garrivik.app.module.portal.adapter.ImagePagerAdapter;
import cn.com.garrivik.app.module.user.control.WebViewNormalActivity;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PortalInstanceActivity extends BaseAppListActivity<PortalInstanceListOutput, PortalInstanceListOutput.ItemOutput> {
    private boolean isSelect;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Defaults to false when the extra is absent.
        isSelect = extras.getBoolean("portal_select");
    }

    @Override
    protected void initBaseListFinish() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.select_portal), 1);
        // Paging starts at page 1 with 20 items a page.
        pageNum = 1;
        pageSize = 20;

        int padding = DensityUtils.dp2px(getAppContext(), 10);

        // The list gets 10 dp of padding on every side; clipToPadding false lets cards scroll
        // through the padding instead of being cut at its edge, and the transparent decoration
        // adds 10 dp gaps between cards.
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(new DefaultItemDecoration(Color.TRANSPARENT, padding, padding));
    }

    @Override
    protected int getContentBgColor() {
        return Color.WHITE;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initAdapterFinish(BaseListActivity<PortalInstanceListOutput, PortalInstanceListOutput.ItemOutput>.BaseListSingleAdapter singleAdapter) {

    }

    private void showDeletePortalInstanceDialog(final int position) {
        TextDialog.newInstance(getString(R.string.hints), getString(R.string.portal_delete_hint),
                getString(R.string.yes), getString(R.string.all_cancel), true)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        deletePortalInstance(position);
                    }
                }).show(getSupportFragmentManager());
    }

    private void deletePortalInstance(final int position) {
        // The item is looked up at the position captured when the dialog opened, and a null item
        // sends no request. On success that same position is removed from the adapter, so the card
        // goes without reloading the list.
        PortalInstanceListOutput.ItemOutput itemOutput = singleAdapter.getItem(position);
        if (itemOutput != null) {
            // The numeric id is turned into a string by concatenating it with an empty string.
            Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class).deletePortalInstance("" + itemOutput.id);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.send_requesting)) {
                @Override
                protected void onSucceed(String response) {
                    showMsg(getString(R.string.portal_delete_success), true);
                    singleAdapter.remove(position);
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    showMsg(errorMsg, false);
                }
            });
        }
    }

    private void goWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("web_view_url", url);
        bundle.putString("title", title);
        // Uses the fixed-title flag defined on PortalEditActivity.
        bundle.putBoolean(PortalEditActivity.EXTRA_FIXATION_TITLE, true);
        readyGo(WebViewNormalActivity.class, bundle);
    }

    @Override
    protected Observable<PortalInstanceListOutput> loadObservable(LoadDataType type) {
        Observable<PortalInstanceListOutput> observable = null;
        if (type == LoadDataType.FIRST) {
            observable = RetrofitHelper.tokenCreate(PortalService.class).getPortalInstanceList(pageNum, pageSize, LanguageConfig.getCurrentUploadLanguage());
        } else if (type == LoadDataType.REFRESH) {
            // A refresh asks for page 1 sized to everything loaded so far, or one normal page when
            // nothing is loaded. Example: with 45 items and pageSize 20 it requests page 1 of 45
            // items and sets pageNum to (45 + 19) / 20 = 3; with 40 items pageNum becomes 2.
            int size = 0;
            if (singleAdapter != null) {
                size = singleAdapter.getData().size();
            }
            if (size == 0) {
                size = pageSize;
            }
            // The base class adds one after the refresh, so load-more goes on after the loaded pages.
            pageNum = (size + pageSize - 1) / pageSize;
            observable = RetrofitHelper.tokenCreate(PortalService.class).getPortalInstanceList(1, size, LanguageConfig.getCurrentUploadLanguage());
        } else if (type == LoadDataType.MORE) {
            observable = RetrofitHelper.tokenCreate(PortalService.class).getPortalInstanceList(pageNum, pageSize, LanguageConfig.getCurrentUploadLanguage());
        }
        // Any other load type returns null.
        return observable;
    }

    @Override
    protected List<PortalInstanceListOutput.ItemOutput> getResponseList(PortalInstanceListOutput responseBean, LoadDataType type) {
        // A null response yields a null list.
        return responseBean != null ? responseBean.list : null;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getAppContext(), 2);
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        // Returning null leaves the cards without a swipe menu.
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {

    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.activity_protal_instance_item;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PortalInstanceListOutput.ItemOutput item) {
        ViewPager viewPager = helper.getView(R.id.viewPager);
        PagerAdapter adapter = viewPager.getAdapter();
        // A new pager is built for a fresh view or when the view is bound to a different item.
        // Otherwise the view keeps its pager, and only the click listener is replaced.
        if (adapter == null || viewPager.getTag() != item) {
            // The item is stored as the pager's plain view tag and compared by reference, so only
            // the same object instance counts as the same item.
            viewPager.setTag(item);
            ArrayList<ImageView> imageViews = new ArrayList<>();
            if (ArrayUtils.isNotEmpty(item.preview)) {
                for (PortalInstanceListOutput.ItemOutput.PreviewOutput previewOutput : item.preview) {
                    ImageView imageView = new ImageView(getAppContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageHelper.showImage(imageView, previewOutput.img_url);
                    imageViews.add(imageView);
                }
            }
            viewPager.setAdapter(new ImagePagerAdapter(getAppContext(), imageViews, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so a card shifted by a removal
                    // reports its current index.
                    onItemClicked(helper.getAdapterPosition());
                }
            }));
        } else {
            ((ImagePagerAdapter) adapter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(helper.getAdapterPosition());
                }
            });
        }
        // An alpha of 180 out of 255 lets the images show partly through the bottom bar.
        helper.getView(R.id.ll_bottom).getBackground().setAlpha(180);

        helper.setText(R.id.tv_name, item.name);

    }

    private void onItemClicked(int position) {
        // Copies the item's id, name and portal URL into a Portal, posts it under event code 220
        // and closes this screen.
        PortalInstanceListOutput.ItemOutput item = singleAdapter.getItem(position);
        Portal portal = new Portal();
        portal.id = item.id;
        portal.name = item.name;
        portal.url = item.portal_url;
        EventUtil.post(220, portal);
        finish();

    }
}
