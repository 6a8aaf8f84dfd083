/*
 * Shows the settings screen as a list of rows from MineDataHelper and reacts to taps by row line
 * type. The rows cover IM cache clearing, mobile-data and push switches, the server address and
 * the fingerprint switch. The IM cache size is fetched asynchronously from the IM kit's cache
 * service and handed to the main-thread handler as a Message; the handler writes the size into the
 * cache row and keeps it in cacheStr and cacheSize. When a setting changes, the list is rebuilt
 * with that cached text so the size label survives. Clearing the cache is only offered when
 * cacheSize is non-zero, and a successful clear fetches the size again.
 */
package cn.com.garrivik.app.module.user.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.mainlist.MainListAdapter;
import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.com.garrivik.app.common.model.MainListSelectBean;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.module.im.helper.IMManager;
import cn.com.garrivik.app.module.user.helper.MineDataHelper;
import cn.com.garrivik.app.widget.TitleMenuPop;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.url.UrlValidator;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.InputDialog;
import cn.yw.library.widget.dialog.TextDialog;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utils.IYWCacheService;

import java.util.List;

/**
 * 侧滑设置界面
 */

public class SettingActivity extends BaseAppActivity {

    @BindView(R.id.activity_main)
    LinearLayout activityMain;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TitleMenuPop titleMenuPop;
    /**
     * Created once by the first setRecyclerData call; every listener and handler path reads rows
     * through it, and the handler and updateUserName-style lookups skip work while it is still
     * null.
     */
    private MainListAdapter mainListAdapter;
    /**
     * The current row list, replaced whenever the list is rebuilt in initData or updateCheck.
     */
    private List<ITypeBean> data;
    /**
     * Line-type values that MineDataHelper's rows are expected to carry; the click, checked-change
     * and handler switches match rows by these numbers.
     */
    public static final int ITEM_TYPE_IM_CACHE_CLEAR = 1;
    public static final int ITEM_TYPE_MOBILE_DATA = 2;
    public static final int ITEM_TYPE_PUSH = 3;
    public static final int ITEM_TYPE_SERVER_ADDRESS = 4;
    public static final int ITEM_TYPE_FINGERPRINT = 5;
    /**
     * The only message code the handler acts on; its obj carries the cache size as a boxed double.
     */
    public static final int MSG_WHAT_UPDATE_CACHE = 1;
    /**
     * Null until the first cache-size message arrives, so rows built before then get null as their
     * cache text; afterwards it keeps the "NMB" label for later rebuilds.
     */
    private String cacheStr = null;
    /**
     * Whole megabytes of IM cache from the last size message; stays 0 until one arrives, and
     * clearImCacheHint uses it to decide whether there is anything to clear.
     */
    private int cacheSize;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_UPDATE_CACHE:
                    if (mainListAdapter != null) {
                        // Finds the cache row by its line type rather than a fixed index, so row
                        // order in MineDataHelper can change.
                        int pos = mainListAdapter.getPosWithLineType(ITEM_TYPE_IM_CACHE_CLEAR);
                        if (pos > 0) {
                            ITypeBean item = mainListAdapter.getItem(pos);
                            if (item != null && item instanceof MainListNormalBean) {
                                // Unboxing works only because updateCacheSize puts a Double into
                                // obj.
                                double size = (double) msg.obj;
                                // The cast applies to size before the divisions, so this is
                                // integer division that drops fractions: 5,500,000 becomes 5371
                                // and then 5, giving "5MB", and anything under 1,048,576 gives 0.
                                cacheSize = (int) size / 1024 / 1024;
                                cacheStr = cacheSize + "MB";
                                ((MainListNormalBean) item).content = cacheSize + "MB";
                                LogUtil.i("item:" + item);
                                // Redraws just this row so the new content text shows.
                                mainListAdapter.notifyItemChanged(pos);
                            }
                        }
                    }
                    break;
            }
        }
    };
    private InputDialog inputDialog;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_setting;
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
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.setting), 1);
        ToolBarUtil.setToolBarRightImage(toolbar, R.mipmap.add_white_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Builds the list first, so the adapter exists by the time the asynchronous cache-size
        // result reaches the handler.
        initData();
        updateCacheSize();
    }

    /**
     * 获取IM缓存大小
     */
    private void updateCacheSize() {
        // Without an IM kit the size is never fetched, and cacheSize stays 0.
        YWIMKit imKit = IMManager.getInstance().getIMKit();
        if (imKit != null) {
            IYWCacheService cacheService = imKit.getIMCore().getCacheService();
            // The result comes back through the callback, possibly on another thread, so it is
            // forwarded to the handler instead of updating views here; errors and progress are
            // ignored.
            cacheService.getCacheSize(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    if (result != null && result.length > 0) {
                        double size = (double) result[0];
                        // Message.obtain with the handler sets it as target, so sendToTarget
                        // queues it there.
                        Message obtain = Message.obtain(handler);
                        obtain.what = MSG_WHAT_UPDATE_CACHE;
                        obtain.obj = size;
                        obtain.sendToTarget();

                    }
                }

                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onProgress(int i) {
                }
            });
        }
    }

    private void initData() {
        // Passes the cached size text so the cache row shows the last known value.
        data = MineDataHelper.getMineSettingData(getAppContext(), cacheStr);
        setRecyclerData(data);
    }

    private void setRecyclerData(List<ITypeBean> data) {
        // First call wires the listeners and attaches the adapter; later calls only swap in new
        // rows, so the listeners are set up exactly once.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter(getActivity(), data);
            mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ITypeBean item = mainListAdapter.getItem(position);
                    LogUtil.i("item.getLineType():" + item.getLineType());
                    // Server address and cache rows open dialogs; mobile-data and push rows toggle
                    // on tap; other line types are ignored here.
                    switch (item.getLineType()) {
                        case ITEM_TYPE_SERVER_ADDRESS:
                            showInputDialog();
                            break;
                        case ITEM_TYPE_IM_CACHE_CLEAR:
                            clearImCacheHint();
                            break;
                        case ITEM_TYPE_MOBILE_DATA:
                        case ITEM_TYPE_PUSH:
                            // These two rows must be MainListSelectBean for this cast; the new
                            // value is the inverse of the row's select flag.
                            MainListSelectBean tempModel = (MainListSelectBean) mainListAdapter.getItem(position);
                            boolean oldStatue = tempModel.select;
                            updateCheck(item.getLineType(), !oldStatue, position);
                            break;
                    }
                }
            });
            // The fingerprint row is handled on its switch's checked change, not on row taps, and
            // only its stored setting is updated.
            mainListAdapter.setOnCheckedChangeListener(new MainListAdapter.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, boolean isChecked, int pos) {
                    ITypeBean item = mainListAdapter.getItem(pos);
                    switch (item.getLineType()) {
                        case ITEM_TYPE_FINGERPRINT:
                            AppDataManager.saveFingerprintSetting(isChecked);
                            break;
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mainListAdapter);
        } else {
            // Replaces the rows in the existing adapter and redraws the whole list.
            mainListAdapter.setNewDatas(data);
            mainListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the new value for mobile data or push, then rebuilds the list so the rows reflect it.
     */
    private void updateCheck(int LineType, boolean newStatus, int pos) {
        switch (LineType) {
            case ITEM_TYPE_MOBILE_DATA:
                AppDataManager.saveMobileDataSetting(newStatus);
                break;
            case ITEM_TYPE_PUSH:
                // Push depends on the IM kit; when it is missing the method returns early, so
                // nothing is stored and the list is not rebuilt.
                YWIMKit imKit = IMManager.getInstance().getIMKit();
                if (imKit != null) {
                    AppDataManager.savePushSetting(newStatus);
                    imKit.setEnableNotification(newStatus);
                } else {
                    return;
                }
                break;
        }
        // Rebuilds with cacheStr so the cache row keeps its size label after the switch change.
        data = MineDataHelper.getMineSettingData(getAppContext(), cacheStr);
        setRecyclerData(data);
    }

    private void showInputDialog() {
        // The dialog is pre-filled with the stored address.
        String url = UrlUtil.getIp();
        inputDialog = InputDialog.newInstance(getString(R.string.setting_server), url, false)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        InputDialog inputDialog = (InputDialog) dialog;
                        String address = inputDialog.getEditTextInput();
                        UrlValidator urlValidator = new UrlValidator();
                        // An address that fails UrlValidator only shows an error message and
                        // leaves the dialog open for another try.
                        boolean valid = urlValidator.isValid(address);
                        if (!valid) {
                            showMsg(getString(R.string.setting_server_error), false);
                        } else {
                            // Entering the address that is already stored just closes the dialog
                            // without saving.
                            if (address.equals(UrlUtil.getIp())) {
                                inputDialog.dismiss();
                            } else {
                                handleChangeIpAddress(address);
                            }
                        }
                    }
                })
                .onNegative(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void handleChangeIpAddress(String address) {
        // Saves the new address through UrlUtil before updating the row at position 0 to show it.
        UrlUtil.saveIp(address);
        // The row at index 0 is updated only if it is a MainListNormalBean.
        ITypeBean item = mainListAdapter.getItem(0);
        if (item != null && item instanceof MainListNormalBean) {
            ((MainListNormalBean) item).content = address;
            mainListAdapter.notifyItemChanged(0);
        }
    }

    /**
     * 清理IM缓存提示
     */
    private void clearImCacheHint() {
        // Zero means either no size has arrived yet or the cache is under 1 MB after truncation,
        // for example 800 KB, and in both cases only the empty-cache message is shown.
        if (cacheSize == 0) {
            showMsg(getString(R.string.setting_clear_empty), false);
        } else {
            TextDialog.newInstance(getString(R.string.setting_clear), getString(R.string.sure_to_clear))
                    .onPositive(new DialogSingleButtonCallBack() {
                        @Override
                        public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                            clearImCache();
                        }
                    })
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * 清理IM缓存
     */
    private void clearImCache() {
        YWIMKit imKit = IMManager.getInstance().getIMKit();
        if (imKit != null) {
            IYWCacheService cacheService = imKit.getIMCore().getCacheService();
            // Errors and progress from the clear are ignored, so a failed clear gives no feedback.
            cacheService.clearCache(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // The success message is posted to the RecyclerView so it runs on the UI
                    // thread, since the callback's thread is not given.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            showMsg(getString(R.string.had_clear), true);
                        }
                    });
                    // Fetches the size again so the cache row and cacheSize show the post-clear
                    // value.
                    updateCacheSize();
                }

                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onProgress(int i) {
                }
            });
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending cache-size messages so the handler won't touch the adapter after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void updateLanguage() {
        List<Activity> activityList = ((BaseApplication) getApplication()).getActivityList();
        for (Activity activity : activityList) {
            activity.recreate();
        }
    }
}
