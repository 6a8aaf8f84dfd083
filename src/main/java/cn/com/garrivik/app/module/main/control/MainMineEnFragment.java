/*
 * Shows the English "mine" tab: the user's display name, account, round avatar, a two-row settings
 * list and a logout button. init first fills the header from the cached current user, then
 * onResume asks the server again and shows the result through the same updateUserInfo path. Events
 * 252 and 272 update the avatar and name in place. The nickName field is shared by updateUserInfo,
 * the event handler and the header click, which passes it on to the user-info screen. init uses
 * the toolbar that findView assigns, so findView must run first.
 */
package cn.com.garrivik.app.module.main.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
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
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.user.control.AboutUsActivity;
import cn.com.garrivik.app.module.user.control.LanguageActivity;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.com.garrivik.app.module.user.control.ModifyPswActivity;
import cn.com.garrivik.app.module.user.control.UserInfoActivity;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MainMineEnFragment extends BaseAppFragment {
    public static final String TAG = "MainMineFragment";
    /**
     * Assigned in findView and given its title in init.
     */
    private Toolbar id_toolbar;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_organize)
    TextView tvOrganize;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created the first time setRecyclerData runs; later calls reuse it.
     */
    private MainListAdapter mainListAdapter;
    private View tv_login_out;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        //更新头像
        if (event.eventCode == 252) {
            // Only a String payload is used; for 252 it is a local image path and for 272 the new
            // name.
            if (event.obj != null && event.obj instanceof String) {
                ImageHelper.showLocalCircleImage(ivHeader, (String) event.obj);
            }
        }
        //昵称修改
        if (event.eventCode == 272) {
            if (event.obj != null && event.obj instanceof String) {
                // The field is updated as well as the label so that a later header click passes
                // the new name on.
                nickName = (String) event.obj;
                tvPhone.setText(nickName);
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public void loadNetData() {
        LogUtil.d("loadNetData");
    }

    /**
     * Line-type values stored in each list bean and matched in the click switch, which keeps
     * navigation independent of row position.
     */
    private static final int ITEM_USER_MAN_ACCOUNT = 1;
    private static final int ITEM_USER_ABOUT = 3;
    public static final int ITEM_TYPE_LANGUAGE = 8;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_fragment_mine_en;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        id_toolbar = (Toolbar) view.findViewById(R.id.id_toolbar);
        // The toolbar background is set to the status bar colour.
        id_toolbar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        tv_login_out = view.findViewById(R.id.tv_login_out);
        tv_login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userQuit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the edit screens shows fresh data.
        loadUserInfo();
    }

    @Override
    public void init() {
        ToolBarUtil.setToolBarTitle(id_toolbar, getString(R.string.mine_title));
        // Cached data is shown at once so the header has content before the network reply arrives.
        updateUserInfo(UserDataManager.getCurrentUserInfo());
        initRecyclerData();
    }

    /**
     * 从服务器加载用户info
     */
    private void loadUserInfo() {
        String userId = UserDataManager.getCurrentUserId();
        Observable<UserInfoEntity> observable = UserDataManager
                .loadUserInfo(userId);
        // On success the reply is shown through the same path as cached data; on failure the
        // server message is shown.
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<UserInfoEntity>() {
            @Override
            protected void onSucceed(UserInfoEntity response) {
                updateUserInfo(response);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String msg, Throwable e) {
                super.onFailed(httpCode, retCode, msg, e);
                showMsg(msg, false);
            }
        });
    }

    /**
     * Stays empty until user info arrives, so an early header click passes an empty name.
     */
    private String nickName = "";

    private void initRecyclerData() {
        List<ITypeBean> data = new ArrayList<>();
        MainListNormalBean normalBean = new MainListNormalBean();
        normalBean.imageResId = R.mipmap.ic_mine_modify_psw;
        normalBean.title = getString(R.string.modify_pw);
        normalBean.showArrow = true;
        normalBean.enable = true;
        normalBean.setLineType(ITEM_USER_MAN_ACCOUNT);
        // The first row keeps a margined divider; the last row has an invisible divider, which
        // closes the list.
        normalBean.bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
        data.add(normalBean);

        MainListNormalBean normalBean1 = new MainListNormalBean();
        normalBean1.imageResId = R.mipmap.ic_mine_about;
        normalBean1.title = getString(R.string.about);
        normalBean1.showArrow = true;
        normalBean1.enable = true;
        normalBean1.bottomLineStyle = MainListBottomLineStyle.INVISIBLE;
        normalBean1.setLineType(ITEM_USER_ABOUT);
        data.add(normalBean1);

        setRecyclerData(data);
    }

    /**
     * 设置数据到适配器.
     *
     * @param data 数据
     */
    private void setRecyclerData(List<ITypeBean> data) {
        // On the first call this builds the adapter, click listener, layout manager and attaches
        // it; later calls only swap the data and notify.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter(getActivity(), data);
            mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ITypeBean item = mainListAdapter.getItem(position);
                    // Rows are told apart by line type. A type with no matching case is ignored on
                    // click.
                    switch (item.getLineType()) {
                        case ITEM_USER_MAN_ACCOUNT:
                            readyGo(ModifyPswActivity.class);
                            break;
                        case ITEM_TYPE_LANGUAGE:
                            readyGo(LanguageActivity.class);
                            break;
                        case ITEM_USER_ABOUT:
                            readyGo(AboutUsActivity.class);
                            break;
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.setNewDatas(data);
            mainListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载用户信息
     */
    private void updateUserInfo(UserInfoEntity userInfoEntity) {
        // Does nothing if the entity is null or the views are not yet bound, for example when a
        // late network reply arrives.
        if (userInfoEntity != null && tvPhone != null && ivHeader != null) {
            // An empty nickname falls back to fullName, so a user with no nickname still sees a
            // name. If fullName is empty too, the label is blank.
            if (!TextUtils.isEmpty(userInfoEntity.nickName)) {
                nickName = userInfoEntity.nickName;
            } else {
                nickName = userInfoEntity.fullName;
            }
            tvPhone.setText(nickName);
            tvOrganize.setText(UserDataManager.getCurrentAccount());
            //头像加载
            String userId = UserDataManager.getCurrentUserId();
            // A timestamp query parameter makes each request URL different, so a changed avatar is
            // not served from an image cached under an earlier URL.
            String userHeaderUrl = UserDataManager.getUserHeaderUrl(userId) + "?time=" + System.currentTimeMillis();
            ImageHelper.showCircleNoCache(ivHeader, userHeaderUrl, new ImageHelper.ImageLoadCallBack() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    // Fragment.getResources throws once the fragment is detached, and this
                    // callback can arrive after that, so the error is caught and only logged.
                    try {
                        showDefaultHeader();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }
            });
        }
    }

    /**
     * 显示默认头像
     */
    private void showDefaultHeader() {
        // Decodes the bundled default icon and crops it to a circle to match how loaded avatars
        // are shown.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.mine_user_name_icon);
        Bitmap circleBitmap = BitmapUtil.getCircleBitmap(bm);
        ivHeader.setImageBitmap(circleBitmap);
    }

    @Override
    protected void setListener() {
    }

    /**
     * 注销用户
     */
    private void userQuit() {
        // Logout waits for confirmation. On the positive button it clears the session, finishes
        // the host activity, then opens login.
        TextDialog.newInstance(getString(R.string.exit_tips), getString(R.string.exit_content)).onPositive(new DialogSingleButtonCallBack() {
            @Override
            public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                UserDataManager.userlogout();
                getActivity().finish();
                readyGo(LoginActivity.class);
            }
        }).show(getFragmentManager());
    }

    /**
     * 点击头像
     *
     * @param view view
     */
    @OnClick({R.id.iv_header, R.id.rl_user_info})
    public void onUserHeaderClick(View view) {
        // A logged-in user goes to the profile screen with the current display name; otherwise the
        // login screen opens.
        if (UserDataManager.isLogin()) {
            Bundle bun = new Bundle();
            bun.putString("MINE_NICK_NAME", nickName);
            readyGo(UserInfoActivity.class, bun);
        } else {
            readyGo(LoginActivity.class);
        }
    }
}
