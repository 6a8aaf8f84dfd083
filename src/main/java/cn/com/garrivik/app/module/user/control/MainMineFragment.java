/*
 * Builds the "mine" tab: a header with the user's name and avatar, the login and current
 * organization, and a short menu list. On every resume it refreshes the user profile and the
 * current organization from the network; until those arrive it shows cached values from
 * UserDataManager. Results and posted events write straight into the header views, and the list
 * adapter is created once and reused. The nickName field is shared by the event handler, the
 * profile refresh and the header click, so the name passed to UserInfoActivity is the one last
 * shown.
 */
package cn.com.garrivik.app.module.user.control;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.mainlist.MainListAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppFragment;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.com.garrivik.app.model.api.bean.user.OrgDetailOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.org.control.OrgNewActivity;
import cn.com.garrivik.app.module.org.helper.OrgHelper;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MainMineFragment extends BaseAppFragment {
    public static final String TAG = "MainMineFragment";
    private Toolbar id_toolbar;
    public final static int MSG_WHAT_UPDATE_CACHE = 1;
    /**
     * Row tags. initRecyclerData stores them with setLineType, and the click handler switches on
     * getLineType, so the three values must stay distinct.
     */
    public final static int ITEM_TYPE_LANGUAGE = 8;
    private static final int ITEM_USER_ABOUT = 3;
    private static final int ITEM_TYPE_LANGUAGE_SWITCH = 10;
    private int cacheSize;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_organize)
    TextView tvOrganize;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;

    /**
     * Together these show the current organization as "(name)": the left view holds only "(" and
     * the right view holds the name followed by ")".
     */
    private TextView tv_current_org_left;
    private TextView tv_current_org_right;

    private MainListAdapter mainListAdapter;
    /**
     * The name last written to tvPhone. It starts empty, so a header click before any profile load
     * or event passes an empty name.
     */
    private String nickName = "";
    private String cacheStr = null;

    @Override
    protected void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean.eventCode == 252) {
            if (eventBean.obj != null && eventBean.obj instanceof String) {
                String avatarPath = (String) eventBean.obj;
                // 修改头像
                ImageHelper.showLocalRadiusImage(ivHeader, avatarPath, 10);

            }
        } else if (eventBean.eventCode == 272) {
            if (eventBean.obj != null && eventBean.obj instanceof String) {
                nickName = (String) eventBean.obj;
                tvPhone.setText(nickName);
            }
        }
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void loadNetData() {
        LogUtil.d("loadNetData");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_fragment_mine;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View rootView) {
        id_toolbar = (Toolbar) rootView.findViewById(R.id.id_toolbar);
        id_toolbar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));

        tv_current_org_left = (TextView) rootView.findViewById(R.id.tv_current_org_left);
        tv_current_org_right = (TextView) rootView.findViewById(R.id.tv_current_org_right);
        View rl_switch_org = rootView.findViewById(R.id.rl_switch_org);
        // Tapping the organization row opens OrgNewActivity. The row is refreshed again in
        // onResume when the user comes back.
        rl_switch_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(OrgNewActivity.class);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        loadCurrentOrg();
    }

    /**
     * First shows the organization name cached for the current user, then asks the server for the
     * organization's details to confirm that name.
     */
    private void loadCurrentOrg() {
        final String userId = UserDataManager.getCurrentUserId();
        final String currentOrgName = UserDataManager.getSwitchOrgName(userId);

        updateCurrentOrg(currentOrgName);

        // The switched organization takes priority. If none is stored for this user, the login
        // organization is used instead.
        String orgId = UserDataManager.getSwitchOrg(userId);
        if (TextUtils.isEmpty(orgId)) {
            orgId = UserDataManager.getLoginOrg();
        }
        // When neither id is set, no request is sent and the cached name stays on screen.
        if (!TextUtils.isEmpty(orgId)) {

            Observable<OrgDetailOutput> orgDetailOutputObservable = RetrofitHelper.tokenCreate(UserService.class)
                    .queryOrgDetail(orgId);
            sendHttpRequestAutoCancel(orgDetailOutputObservable, new ProgressSubscriber<OrgDetailOutput>() {
                @Override
                protected void onSucceed(OrgDetailOutput response) {
                    // mainListAdapter is non-null only after init has run, so the view is not
                    // updated before the fragment has built its list.
                    if (mainListAdapter != null) {
                        // If the server name matches the cached one, nothing is written. Otherwise
                        // the label and the per-user cache are updated. An empty server name never
                        // counts as a match, so it is shown and saved as-is.
                        if (!TextUtils.isEmpty(response.name) && response.name.equals(currentOrgName)) {

                        } else {
                            updateCurrentOrg(response.name);
                            UserDataManager.saveSwitchOrgName(userId, response.name);
                        }
                    }
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    // Only this retCode triggers the organization dialog, which is given the login
                    // organization's name. Other failures get only the base handling.
                    if (retCode == 110224) {
                        OrgHelper.showOrgLockedDialog(getActivity(), UserDataManager.getLoginOrgName());
                    }
                }
            });
        }
    }

    /**
     * tvOrganize always shows the login organization, whatever name is passed in. Only the
     * bracketed part follows currentOrgName.
     */
    private void updateCurrentOrg(String currentOrgName) {
        tvOrganize.setText(UserDataManager.getLoginOrgName());

        tv_current_org_left.setText("(");
        // For example, "Sales" gives "Sales)" on the right, next to the "(" on the left. A null
        // name would be shown as "null)" because of Java string concatenation.
        String text = currentOrgName + ")";
        tv_current_org_right.setText(text);
    }

    @Override
    public void init() {
        ToolBarUtil.setToolBarTitle(id_toolbar, getString(R.string.mine_title));
        updateUserInfo(UserDataManager.getCurrentUserInfo());
        initRecyclerData();

    }

    /**
     * Reloads the current user's profile. A success redraws the header, and a failure shows the
     * server's error message.
     */
    private void loadUserInfo() {
        final String userId = UserDataManager.getCurrentUserId();
        Observable<UserInfoEntity> userInfoObservable = UserDataManager.loadUserInfo(userId);
        sendHttpRequestAutoCancel(userInfoObservable, new ProgressSubscriber<UserInfoEntity>() {
            @Override
            protected void onSucceed(UserInfoEntity userInfo) {
                updateUserInfo(userInfo);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
            }
        });
    }

    private void initRecyclerData() {
        List<ITypeBean> data = new ArrayList<>();
        MainListNormalBean languageBean = new MainListNormalBean();
        languageBean.imageResId = R.mipmap.ic_mine_modify_language;
        languageBean.title = getString(R.string.muti_language);
        languageBean.showArrow = true;
        languageBean.content = "";
        languageBean.enable = true;
        languageBean.setLineType(ITEM_TYPE_LANGUAGE);
        languageBean.bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
        data.add(languageBean);

        MainListNormalBean langaugeSwitchBean = new MainListNormalBean();
        langaugeSwitchBean.imageResId = R.mipmap.ic_menu_switch_langage;
        langaugeSwitchBean.title = getString(R.string.switch_language_title);
        langaugeSwitchBean.showArrow = true;
        langaugeSwitchBean.content = "";
        langaugeSwitchBean.enable = true;
        langaugeSwitchBean.setLineType(ITEM_TYPE_LANGUAGE_SWITCH);
        langaugeSwitchBean.bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
        data.add(langaugeSwitchBean);

        MainListNormalBean moduleBean3 = new MainListNormalBean();
        moduleBean3.imageResId = R.mipmap.ic_mine_about;
        moduleBean3.title = getString(R.string.about);
        moduleBean3.showArrow = true;
        moduleBean3.enable = true;
        moduleBean3.bottomLineStyle = MainListBottomLineStyle.INVISIBLE;
        moduleBean3.setLineType(ITEM_USER_ABOUT);
        data.add(moduleBean3);

        // All three rows are built with fresh data each time, so calling this again passes a full
        // replacement list rather than a partial update.
        setRecyclerData(data);

    }

    /***
     * 初始化数据
     */
    private void setRecyclerData(List<ITypeBean> data) {
        // The first call creates the adapter and wires the click listener, the observer and the
        // layout manager. Later calls only swap the data and refresh, so the listeners are never
        // registered twice.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter(getActivity(), data);
            //列表点击事件
            mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The action depends on the row's line type, not its position, so reordering
                    // the rows does not change which screen opens.
                    ITypeBean item = mainListAdapter.getItem(position);
                    switch (item.getLineType()) {
                        case ITEM_USER_ABOUT:
                            readyGo(AboutUsActivity.class);
                            break;
                        case ITEM_TYPE_LANGUAGE:
                            readyGo(LanguageActivity.class);
                            break;

                        case ITEM_TYPE_LANGUAGE_SWITCH:
                            // The static flag on LanguageSwitchActivity is set to false before
                            // that screen is opened from this menu.
                            LanguageSwitchActivity.handSwitchLanguage = false;
                            readyGo(LanguageSwitchActivity.class);
                        default:
                            break;
                    }
                }
            });
            // This observer only logs when the data set changes.
            mainListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    LogUtil.d("registerAdapterDataObserver");
                }
            });
            // Fixed size is declared because the list holds three static rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mainListAdapter);

        } else {
            // setNewDatas does not redraw the list by itself here, so notifyDataSetChanged is
            // called right after it.
            mainListAdapter.setNewDatas(data);
            mainListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Does nothing if the entity is null or the header views are not bound yet. This covers init
     * running with no cached user.
     */
    private void updateUserInfo(UserInfoEntity userInfoEntity) {
        if (userInfoEntity != null && tvPhone != null && ivHeader != null) {
            // Prefers the nickname and falls back to the full name, which may itself be empty.
            if (!TextUtils.isEmpty(userInfoEntity.nickName)) {
                nickName = userInfoEntity.nickName;
            } else {
                nickName = userInfoEntity.fullName;
            }
            tvPhone.setText(nickName);

            String userId = UserDataManager.getCurrentUserId();
            String imagePath = UserDataManager.getUserHeaderUrl(userId);

            // The avatar URL gets "?time=" plus the current milliseconds, so each load requests a
            // new URL and any cached copy of the old avatar is bypassed. For example, "path"
            // becomes "path?time=<millis>".
            imagePath = imagePath + "?time=" + System.currentTimeMillis();
            ImageHelper.showRadiusNoCache(10, ivHeader, imagePath, new ImageHelper.ImageLoadCallBack() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }
            });
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * Both the name and the avatar open this handler. A logged-in user goes to the profile screen
     * with the current name; anyone else goes to login.
     */
    @OnClick({R.id.tv_phone, R.id.iv_header})
    public void onUserHeaderClick(View v) {
        if (UserDataManager.isLogin()) {
            Bundle bun = new Bundle();
            // UserInfoActivity reads the name under the key "MINE_NICK_NAME".
            bun.putString("MINE_NICK_NAME", nickName);
            readyGo(UserInfoActivity.class, bun);
        } else {
            readyGo(LoginActivity.class);
        }
    }
}
