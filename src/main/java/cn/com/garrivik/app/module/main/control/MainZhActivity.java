/*
 * Hosts the four bottom tabs in a FragmentTabHost and keeps the tab bar's look matched to the
 * current tab. init reads the two label colours and builds the tabs, with createIndicator filling
 * the icon and label fields. It then opens the tab named by the selectIndex extra, shows the
 * one-time guide and acts on the needFinish and um_msg extras. Every tab change runs resetAll and
 * then selectTab, so exactly one tab is drawn as selected. Bus events end the session or send a
 * device appeal to the customer service tab, and two back presses close the screen.
 */
package cn.com.garrivik.app.module.main.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.bean.DeviceAddBean;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.helper.GuideViewHelper;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.com.garrivik.app.module.user.control.MainMineFragment;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.event.EventBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.utils.ToastUtil;

import com.garrivik.SpeedTestHelper;

/**
 * Main screen for area China: bottom tabs home, customer service, tool and mine. Like
 * MainEnActivity, a tab's icon and label colour are switched together by resetAll followed by one
 * select method.
 */
public class MainZhActivity extends BaseAppActivity {
    /**
     * Assigned in initTabHost; the 303 branch of onEventMainThread switches tabs through it.
     */
    private FragmentTabHost mTabHost;

    public static final String TAG = "MainActivity";

    /**
     * Tab ids passed to newTabSpec and compared by selectTab. TAG_ID_MSG is also the fragment tag
     * looked up in onEventMainThread, because FragmentTabHost adds each tab's fragment under its
     * tab tag.
     */
    public static final String TAG_ID_HOME = "home";
    public static final String TAG_ID_MSG = "msg";
    public static final String TAG_ID_TOOL = "tool";
    public static final String TAG_ID_MINE = "mine";

    /**
     * Icon views of the four indicators, filled by createIndicator. They stay null until
     * initTabHost has added the tabs, so resetAll and selectTab must not run before that.
     */
    private ImageView ivHome;
    private ImageView ivMsg;
    private ImageView ivTool;
    private ImageView ivMine;

    private TextView tvHome;
    private TextView tvMsg;
    private TextView tvTool;
    private TextView tvMine;

    /**
     * Read in init before initTabHost. resetAll gives normalColor to all four labels, and
     * selectTab gives selectColor to one.
     */
    private int normalColor;
    private int selectColor;

    /**
     * Id of the last tab chosen through the tab listener.
     */
    public String PRE_TAG = TAG_ID_HOME;
    /**
     * 0 home, 1 customer service, 2 tool, 3 mine (the "selectIndex" extra).
     */
    private int selectIndex;
    /**
     * Push message the user opened the app with ("um_msg"); it leads to the message list.
     */
    private String umMsg;
    /**
     * Set by the login flow: the login screen still below this one is closed (event 311).
     */
    private boolean needFinish;

    @Override
    protected boolean autoHideKeyBoard() {
        return false;
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    /**
     * 269 (kicked out by the server) and 306 (token exchange failed on a wrong password) end the
     * session as on the English screen. 303 asks customer service to handle a device already
     * registered elsewhere: the appeal goes to the customer service tab, which is then shown.
     */
    @Override
    protected void onEventMainThread(EventBean event) {
        if (event.eventCode == 269 || event.eventCode == 306) {
            // The order is fixed: appExit, then the stored user is cleared, then login opens with
            // one flag.
            BaseApplication.appExit();
            UserDataManager.userlogout();
            Bundle bundle = new Bundle();
            // Exactly one flag is set: server_kic_out for 269, exchange_token_psw_error for 306.
            bundle.putBoolean(event.eventCode == 269 ? "server_kic_out" : "exchange_token_psw_error", true);
            readyGo(LoginActivity.class, bundle);
        } else if (event.eventCode == 303 && event.obj instanceof DeviceAddBean) {
            // Null until the customer service tab has been shown once.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_ID_MSG);
            if (fragment instanceof MainMsgFragment) {
                // The tab fragment exists, so its init has run and will not run again: send now.
                ((MainMsgFragment) fragment).sendAllegeMsg((DeviceAddBean) event.obj);
            } else {
                // Picked up once by MainMsgFragment.init when the tab is first created.
                MainMsgFragment.deviceAddBean = (DeviceAddBean) event.obj;
            }
            // Index 1 is the msg tab, the second tab added in initTabHost.
            mTabHost.setCurrentTab(1);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Out-of-range values are replaced with 0 in initTabHost.
        selectIndex = extras.getInt("selectIndex", 0);
        umMsg = extras.getString("um_msg");
        needFinish = extras.getBoolean("needFinish", false);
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
        return R.layout.main_activity_control;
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
        // Read before initTabHost: the tab listener and the select methods apply them.
        normalColor = getResources().getColor(R.color.tab_host_text_normal);
        selectColor = getResources().getColor(R.color.tab_host_text_select);
        setEndTransitionMode(TransitionMode.NONE);
        setSwipeBackEnable(false);

        initTabHost();
        SpeedTestHelper.getInstance().pullDownServiceListEveryDay(appContext);
        initGuide();

        if (needFinish) {
            EventUtil.post(311, null);
        }
        // Any non-empty push payload opens the message list over the tabs; the payload itself is
        // not passed on.
        if (!TextUtils.isEmpty(umMsg)) {
            readyGo(MsgActivity.class);
        }
    }

    @Override
    protected void setListener() {
    }

    /**
     * The four-step guide runs once; the overlay is inflated from its stub only when needed.
     */
    private void initGuide() {
        // Marked as shown right after setup, not when the user finishes, so later launches skip
        // the stub entirely.
        if (!GuideViewHelper.hasShow()) {
            // 沉浸式状态栏，内容下移一个状态栏高度
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // The translucent flag is OR-ed onto the existing flags so the others stay set,
                // and the spacer view takes exactly the status bar height. The cast below requires
                // the spacer's parent to be a LinearLayout.
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                View view_status_bar = findViewById(R.id.view_status_bar);
                view_status_bar.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view_status_bar.getLayoutParams();
                lp.height = getStatusHeight(getAppContext());
                view_status_bar.setLayoutParams(lp);
            }
            // A ViewStub can be inflated only once; the hasShow check keeps this to a single call.
            // frame_guide exists only after inflate.
            ViewStub guideView = (ViewStub) findViewById(R.id.viewStub_guide);
            guideView.inflate();
            GuideViewHelper guideViewHelper = new GuideViewHelper(findViewById(R.id.frame_guide));
            guideViewHelper.init();
            GuideViewHelper.markHasShow();
        }
    }

    private void initTabHost() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before addTab; realtabcontent is the container that holds the tab
        // fragments.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        // Each create*Indicator call also assigns that tab's ImageView and TextView.
        mTabHost.addTab(mTabHost.newTabSpec(TAG_ID_HOME).setIndicator(createIndicator(R.layout.main_activity_tab_home, R.mipmap.main_home_icon_normal, R.string.front, 0)), MainFrontFragment.class, null);
        // 客服
        mTabHost.addTab(mTabHost.newTabSpec(TAG_ID_MSG).setIndicator(createIndicator(R.layout.main_activity_tab_msg, R.mipmap.main_msg_icon_normal, R.string.custom, 1)), MainMsgFragment.class, null);
        // 工具
        mTabHost.addTab(mTabHost.newTabSpec(TAG_ID_TOOL).setIndicator(createIndicator(R.layout.main_activity_tab_tools, R.mipmap.main_tool_icon_normal, R.string.tool_title, 2)), MainToolFragment.class, null);
        // 我
        mTabHost.addTab(mTabHost.newTabSpec(TAG_ID_MINE).setIndicator(createIndicator(R.layout.main_activity_tab_mine, R.mipmap.main_mine_icon_normal, R.string.mine_title, 3)), MainMineFragment.class, null);

        // PRE_TAG is updated after the recolouring, so it holds the tab now shown.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                resetAll();
                selectTab(tabId);
                PRE_TAG = tabId;
            }
        });

        // Set directly as well: when tab 0 is already current the listener may not fire.
        int index = selectIndex >= 0 && selectIndex <= 3 ? selectIndex : 0;
        // Example: extra 2 shows the tool tab, while extra -1 or 4 falls back to 0, home.
        mTabHost.setCurrentTab(index);
        // Runs after setCurrentTab, so the colours follow the tab that is actually current whether
        // or not the listener fired.
        resetAll();
        selectTab(mTabHost.getCurrentTabTag());
    }

    /**
     * Only turns one tab on; callers run resetAll first. An unknown id leaves every tab normal.
     */
    private void selectTab(String tabId) {
        if (TAG_ID_HOME.equals(tabId)) {
            tvHome.setTextColor(selectColor);
            ivHome.setImageResource(R.mipmap.main_home_icon_select);
        } else if (TAG_ID_MSG.equals(tabId)) {
            tvMsg.setTextColor(selectColor);
            ivMsg.setImageResource(R.mipmap.main_msg_icon_select);
        } else if (TAG_ID_TOOL.equals(tabId)) {
            tvTool.setTextColor(selectColor);
            ivTool.setImageResource(R.mipmap.main_tool_icon_select);
        } else if (TAG_ID_MINE.equals(tabId)) {
            tvMine.setTextColor(selectColor);
            ivMine.setImageResource(R.mipmap.main_mine_icon_select);
        }
    }

    /**
     * Inflates one tab indicator and keeps its icon and label in the fields of tab index.
     */
    private View createIndicator(int layoutId, int iconRes, int textRes, int index) {
        View view = getLayoutInflater().inflate(layoutId, null);
        // Every tab layout must contain iv_Image and tv_Text.
        ImageView iv = (ImageView) view.findViewById(R.id.iv_Image);
        TextView tv = (TextView) view.findViewById(R.id.tv_Text);
        iv.setImageResource(iconRes);
        tv.setText(getString(textRes));
        // Any index other than 0, 1 or 2 fills the mine fields, so the four calls must use 0 to 3
        // once each, matching the tab ids.
        if (index == 0) {
            ivHome = iv;
            tvHome = tv;
        } else if (index == 1) {
            ivMsg = iv;
            tvMsg = tv;
        } else if (index == 2) {
            ivTool = iv;
            tvTool = tv;
        } else {
            ivMine = iv;
            tvMine = tv;
        }
        return view;
    }

    private void resetAll() {
        ivHome.setImageResource(R.mipmap.main_home_icon_normal);
        tvHome.setTextColor(normalColor);
        ivMsg.setImageResource(R.mipmap.main_msg_icon_normal);
        tvMsg.setTextColor(normalColor);
        ivTool.setImageResource(R.mipmap.main_tool_icon_normal);
        tvTool.setTextColor(normalColor);
        ivMine.setImageResource(R.mipmap.main_mine_icon_normal);
        tvMine.setTextColor(normalColor);
    }

    /**
     * Starts at 0, so the first back press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down of back is handled, and it is consumed on both paths, so the base class
        // never receives back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // a second back press within two seconds closes the activity
            if ((System.currentTimeMillis() - this.exitTime) > 2000) {
                // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500
                // ms is within 2000 ms and finishes; a press at 12500 ms would show the hint
                // again.
                ToastUtil.showToast(getApplicationContext(), getString(R.string.press_again_exit_hint));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BaseActivity.TransitionMode getStartOverridePendingTransitionMode() {
        return TransitionMode.NONE;
    }
}
