/*
 * Shows the English main screen as a three-tab bottom bar (home, tool, mine) built on
 * FragmentTabHost. Each tab has a custom indicator whose icon and label colour flip between normal
 * and selected. init resolves the two colours, builds the tabs, starts the daily service-list pull
 * and may show a one-time guide overlay. The indicator views are kept in fields when created, so
 * resetAll and the select methods can repaint them on each tab change. The activity also logs the
 * user out and opens login on two server events, and it needs a second back press within two
 * seconds to close.
 */
package cn.com.garrivik.app.module.main.control;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.helper.GuideViewEnHelper;
import cn.com.garrivik.app.module.main.helper.GuideViewHelper;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.com.garrivik.app.module.user.control.MainMineFragment;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.event.EventBean;
import cn.yw.library.utils.ToastUtil;

import com.garrivik.SpeedTestHelper;

public class MainEnActivity extends BaseAppActivity {
    private Context mContext;
    private FragmentTabHost mTabHost;



    public static final String TAG = "MainActivity";

    /**
     * Tab ids given to newTabSpec; onTabChanged compares against these same strings to pick which
     * indicator to highlight.
     */
    public static final String TAG_ID_HOME = "home";
    public static final String TAG_ID_TOOL = "tool";
    public static final String TAG_ID_MINE = "mine";

    private ImageView ivHome;
    private ImageView ivMsg;
    private ImageView ivTool;
    private ImageView ivMine;

    private TextView tvHome;
    private TextView tvMsg;
    private TextView tvTool;
    private TextView tvMine;
    private TextView tvUnread;

    /**
     * Resolved from colour resources in init; resetAll applies normalColor and the select methods
     * apply selectColor.
     */
    private int normalColor;
    private int selectColor;

    /**
     * Id of the tab selected most recently; it is updated at the end of every tab change and
     * starts as the home id.
     */
    public String PRE_TAG = TAG_ID_HOME;
    /**
     * Chooses the starting tab in initTabHost: 0 is home, 1 is tool, and any other value is mine.
     */
    private int selectIndex;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    // ==================================================================================================

    @Override
    protected boolean autoHideKeyBoard() {
        return false;
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        // kicked out by the server
        if (event.eventCode == 269) {
            BaseApplication.appExit();
            UserDataManager.userlogout();
            Bundle bundle = new Bundle();
            bundle.putBoolean("server_kic_out", true);
            readyGo(LoginActivity.class, bundle);
        }
        // token exchange failed because of a wrong password
        if (event.eventCode == 306) {
            BaseApplication.appExit();
            UserDataManager.userlogout();
            Bundle bundle = new Bundle();
            bundle.putBoolean("exchange_token_psw_error", true);
            readyGo(LoginActivity.class, bundle);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key falls back to 0, so the activity opens on the home tab by default.
        selectIndex = extras.getInt("selectIndex", 0);
    }

    @Override
    public void loadNetData() {
    }

    @Override
    protected boolean handleTitleBar() {
        return false;
    }

    @Override
    protected boolean handleStatusBar() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_activity_control_en;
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
        normalColor = getResources().getColor(R.color.tab_host_text_normal);
        selectColor = getResources().getColor(R.color.tab_host_text_select);
        mContext = this;
        setEndTransitionMode(TransitionMode.NONE);
        setSwipeBackEnable(false);

        initTabHost();
        // Schedules the once-a-day download of the speed-test service list, using the application
        // context.
        SpeedTestHelper.getInstance().pullDownServiceListEveryDay(appContext);
        initGuide();
    }

    @Override
    protected void setListener() {

    }

    private void initGuide() {
        // The guide is shown only once; markHasShow is called after the overlay is inflated so
        // later launches skip this block.
        if (!GuideViewHelper.hasShow()) {
            // 微信类型的沉浸式状，需要把状态栏虚化出来
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // With a translucent status bar the content is drawn under the status bar. The
                // placeholder view is shown and sized to the status bar height so the guide layout
                // is not covered.
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                View view_status_bar = findViewById(R.id.view_status_bar);
                view_status_bar.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view_status_bar.getLayoutParams();
                lp.height = getStatusHeight(getAppContext());
                view_status_bar.setLayoutParams(lp);
            }
            ViewStub guideView = (ViewStub) findViewById(R.id.viewStub_guide);
            // A ViewStub can be inflated only once, and this runs once per init, which is inside
            // the hasShow guard.
            guideView.inflate();
            GuideViewEnHelper guideViewHelper = new GuideViewEnHelper(findViewById(R.id.frame_guide));
            guideViewHelper.init();
            GuideViewHelper.markHasShow();
        }
    }

    private void initTabHost() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to run before any addTab, because it gives the host the fragment manager and
        // the container id for the tab fragments.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        // No arguments are passed to any of the three tab fragments.
        Bundle extras = null;

        // The order of addTab fixes the tab indexes, home 0, tool 1 and mine 2, which
        // setCurrentTab below relies on.
        mTabHost.addTab(mTabHost.newTabSpec(TAG_ID_HOME).setIndicator(createHomeIndicator()), MainFrontEnFragment.class, extras);

        // 请选择 => 工具
        mTabHost.addTab(mTabHost.newTabSpec(TAG_ID_TOOL).setIndicator(createToolIndicator()), MainToolFragment.class, extras);

        // 请选择 => 我
        mTabHost.addTab(mTabHost.newTabSpec(TAG_ID_MINE).setIndicator(createMineIndicator()), MainMineFragment.class, extras);

        // The listener is set only after the tabs exist. Adding the first tab already makes tab 0
        // current without calling it, so the initial highlight is applied by hand below.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Everything is cleared first so that only the newly chosen indicator stays
                // highlighted.
                resetAll();
                if (tabId.equals(TAG_ID_HOME)) {
                    selectHome();
                } else if (tabId.equals(TAG_ID_TOOL)) {
                    selectTool();
                } else if (tabId.equals(TAG_ID_MINE)) {
                    selectMine();
                }

                PRE_TAG = tabId;
            }
        });

        // setCurrentTab(0) does nothing when tab 0 is already current, so selectHome must be
        // called directly. For index 1 or 2 the listener also fires, and the extra select call
        // just repaints the same state.
        if (selectIndex == 0) {
            mTabHost.setCurrentTab(0);
            selectHome();
        } else if (selectIndex == 1) {
            mTabHost.setCurrentTab(1);
            selectTool();
        } else {
            mTabHost.setCurrentTab(2);
            selectMine();
        }
    }

    private void selectHome() {
        tvHome.setTextColor(selectColor);
        ivHome.setImageResource(R.mipmap.main_home_icon_select);
    }

    private void selectTool() {
        tvTool.setTextColor(selectColor);
        ivTool.setImageResource(R.mipmap.main_tool_icon_select);
    }

    private void selectMsg() {
        tvMsg.setTextColor(selectColor);
        ivMsg.setImageResource(R.mipmap.main_msg_icon_select);
    }

    private void selectMine() {
        tvMine.setTextColor(selectColor);
        ivMine.setImageResource(R.mipmap.main_mine_icon_select);
    }

    /**
     * The view is inflated with no parent and returned for the tab spec. Its image and text views
     * are saved in fields so later colour changes reach them.
     */
    private View createHomeIndicator() {
        View view = getLayoutInflater().inflate(R.layout.main_activity_tab_home, null);
        ivHome = (ImageView) view.findViewById(R.id.iv_Image);
        tvHome = (TextView) view.findViewById(R.id.tv_Text);
        ivHome.setImageResource(R.mipmap.main_home_icon_normal);
        tvHome.setText(getString(R.string.front));
        return view;
    }

    private View createToolIndicator() {
        View view = getLayoutInflater().inflate(R.layout.main_activity_tab_tools, null);
        ivTool = (ImageView) view.findViewById(R.id.iv_Image);
        tvTool = (TextView) view.findViewById(R.id.tv_Text);
        ivTool.setImageResource(R.mipmap.main_tool_icon_normal);
        tvTool.setText(getString(R.string.tool_title));
        return view;
    }

    private View createMineIndicator() {
        View view = getLayoutInflater().inflate(R.layout.main_activity_tab_mine, null);
        ivMine = (ImageView) view.findViewById(R.id.iv_Image);
        tvMine = (TextView) view.findViewById(R.id.tv_Text);
        ivMine.setImageResource(R.mipmap.main_mine_icon_normal);
        tvMine.setText(getString(R.string.mine_title));
        return view;
    }

    /**
     * Each block is guarded so an indicator whose views were never inflated is skipped instead of
     * failing.
     */
    private void resetAll() {
        if (ivHome != null) {
            ivHome.setImageResource(R.mipmap.main_home_icon_normal);
            tvHome.setTextColor(normalColor);
        }

        if (ivMsg != null) {
            ivMsg.setImageResource(R.mipmap.main_msg_icon_normal);
            tvMsg.setTextColor(normalColor);
        }

        if (ivTool != null) {
            ivTool.setImageResource(R.mipmap.main_tool_icon_normal);
            tvTool.setTextColor(normalColor);
        }

        if (ivMine != null) {
            ivMine.setImageResource(R.mipmap.main_mine_icon_normal);
            tvMine.setTextColor(normalColor);
        }
    }

    /**
     * Starting at 0 makes the first back press always count as more than 2000 ms, so it shows the
     * hint instead of closing.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // a second back press within two seconds closes the activity
            if ((System.currentTimeMillis() - this.exitTime) > 2000) {
                // The press time is saved only when the hint is shown. For example, presses at t
                // and t+1500 ms close the activity, while presses at t and t+2500 ms show the hint
                // again.
                ToastUtil.showToast(getApplicationContext(), getString(R.string.press_again_exit_hint), Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the base class never handles it and the
            // activity closes only through finish().
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BaseActivity.TransitionMode getStartOverridePendingTransitionMode() {
        // Opening this activity uses no enter animation, which matches the NONE end transition set
        // in init.
        return TransitionMode.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
