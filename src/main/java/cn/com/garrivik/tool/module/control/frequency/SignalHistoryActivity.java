/*
 * Lists stored signal recording sessions from the database and lets the user delete one by swiping
 * it and confirming. Tapping a session opens DeviceFrequencyActivity in history mode.
 * initRecyclerData loads every SignalHistoryEntity and builds one title row per entity, so
 * signalHistoryEntities and the adapter's rows stay index-aligned. The click handler and the
 * delete callback both rely on that alignment, using a row position to index the entity list.
 * Deleting removes the entry from both lists and then from the database.
 */
package cn.com.garrivik.tool.module.control.frequency;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.common.base.BaseToolActivity;
import cn.com.garrivik.tool.common.inter.OnItemClickListener;
import cn.com.garrivik.tool.model.db.dao.SignalHistoryEntityDao;
import cn.com.garrivik.tool.model.db.entity.SignalHistoryEntity;
import cn.com.garrivik.tool.model.db.helper.DbSignalHistoryHelper;
import cn.com.garrivik.tool.model.db.manager.DbToolManager;
import cn.com.garrivik.tool.module.adapter.ItemViewAdapter;
import cn.com.garrivik.tool.util.DataToolUtil;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SignalHistoryActivity extends BaseToolActivity {
    @BindView(R.id.spinners)
    SwipeRecyclerView recycler;
    private ItemViewAdapter itemViewAdapter;

    /**
     * Adds one delete button of full row height and 60 dp width to the right-hand menu of every
     * row; the left menu stays empty.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(getAppContext())
                    .setBackground(getResources().getDrawable(R.drawable.item_delete_menu_selector))
                    .setText(getString(R.string.action_delete))
                    .setTextColor(Color.WHITE)
                    .setTextSize(15)
                    .setWidth(DensityUtils.dp2px(getAppContext(), 60.0F))
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Same order as the adapter rows; any change to one list has to be made to the other at the
     * same index.
     */
    List<SignalHistoryEntity> signalHistoryEntities;
    private SignalHistoryEntityDao signalHistoryEntityDao;

    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge) {
            // The menu is closed at once, before the confirmation dialog appears, whether or not
            // the deletion is later confirmed.
            menuBridge.closeMenu();
            // -1: menu item from the right-side swipe menu
            if (menuBridge.getDirection() == -1) {
                TextDialog.newInstance(null,
                        getString(R.string.sure_delete),
                        getString(R.string.sure),
                        getString(R.string.cancel),
                        true)
                        .onPositive(new DialogSingleButtonCallBack() {
                            @Override
                            public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                                // The position is read only when the user confirms, then used for
                                // both lists before the database row is deleted.
                                int adapterPosition = menuBridge.getAdapterPosition();
                                SignalHistoryEntity historyEntity = signalHistoryEntities.get(adapterPosition);
                                signalHistoryEntities.remove(adapterPosition);
                                itemViewAdapter.getData().remove(adapterPosition);
                                // notifyItemRemoved updates just that row, so the rows after it
                                // shift up one place and keep matching signalHistoryEntities.
                                itemViewAdapter.notifyItemRemoved(adapterPosition);
                                DbSignalHistoryHelper.getInstance().delete(historyEntity);
                            }
                        }).show(getSupportFragmentManager());
            }
        }
    };

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_activity_frequency_history;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.history_record), 1);
        initRecyclerData();
    }

    private void initRecyclerData() {
        signalHistoryEntityDao = DbToolManager.getInstance().getDaoSession().getSignalHistoryEntityDao();
        List<ItemViewAdapter.ItemViewBean> list = new ArrayList<>();
        // The rows below are built in exactly the order the DAO returns the entities.
        signalHistoryEntities = signalHistoryEntityDao.loadAll();
        ItemViewAdapter.ItemViewBean itemViewBean;
        // One builder is reused for all titles and emptied with setLength(0) before each one.
        StringBuilder builder = new StringBuilder();
        for (SignalHistoryEntity historyEntity : signalHistoryEntities) {
            itemViewBean = new ItemViewAdapter.ItemViewBean();
            itemViewBean.leftImgResId = R.mipmap.history_icon;
            builder.setLength(0);
            // Titles follow the pattern yyyy/MM/dd HH:mm:ss - HH:mm:ss, with the full start
            // followed by the end time only.
            builder.append(DataToolUtil.formatDate(historyEntity.startTime, "yyyy/MM/dd HH:mm:ss"));
            builder.append(" - ");
            builder.append(DataToolUtil.formatDate(historyEntity.endTime, "HH:mm:ss"));
            itemViewBean.title = builder.toString();
            list.add(itemViewBean);
        }
        setAdapterData(list);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    private void setAdapterData(List<ItemViewAdapter.ItemViewBean> list) {
        // The first call sets up the layout, swipe menu, click handling and adapter together;
        // later calls only replace the rows.
        if (itemViewAdapter == null) {
            itemViewAdapter = new ItemViewAdapter(list);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.setHasFixedSize(true);
            // Item animations are turned off, so removals and data changes show without animation.
            recycler.setItemAnimator(null);

            recycler.setSwipeMenuCreator(swipeMenuCreator);
            recycler.setSwipeMenuItemClickListener(menuItemClickListener);
            itemViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    // The position indexes the entity list directly, which is valid only while
                    // that list matches the adapter rows.
                    SignalHistoryEntity historyEntity = signalHistoryEntities.get(position);
                    // The opened screen gets a history flag set to true and the chosen entity as a
                    // Parcelable.
                    bundle.putBoolean("device_frequency_is_history", true);
                    bundle.putParcelable("signal_history_entity", historyEntity);
                    readyGo(DeviceFrequencyActivity.class, bundle);
                }
            });
            recycler.setAdapter(itemViewAdapter);
        } else {
            itemViewAdapter.setData(list);
            itemViewAdapter.notifyDataSetChanged();
        }
    }
}
