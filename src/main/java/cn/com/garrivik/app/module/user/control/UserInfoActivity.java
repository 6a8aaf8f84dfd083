/*
 * Shows the user's profile screen: a header image, and a list with nickname, phone, email, QR code
 * and change-password rows, told apart by line type. init builds the rows once; every onResume
 * fetches the user info from the server, reloads the header image and fills the phone and email
 * rows. Tapping the header starts SelectIconHelper, which gets its results through
 * onActivityResult. The nickname row opens an edit dialog whose value is sent to the server and,
 * on success, stored locally, shown in the row and posted as an event. Logging out clears the
 * login, opens the login screen and exits the app.
 */
package cn.com.garrivik.app.module.user.control;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.mainlist.MainListAdapter;
import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListGroupBean;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.user.helper.SelectIconHelper;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.InputDialog;
import cn.yw.library.widget.dialog.TextDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 侧滑个人资料界面
 */

public class UserInfoActivity extends BaseAppActivity {

    /**
     * Shows the profile picture; filled either from the remote header URL or from a locally picked
     * image path.
     */
    ImageView ivHeader;
    private MainListAdapter mainListAdapter;

    /**
     * Line-type values that set each row's kind; the click switch and the row lookups in
     * loadUserInfo and updateUserName match on them.
     */
    private static final int ITEM_USER_NAME = 100;//昵称
    private static final int ITEM_MODIFY_PSW = 101;//修改密码
    private static final int ITEM_USER_PHONE = 102;//电话
    private static final int ITEM_USER_EMAIL = 103;//邮箱
    private static final int ITEM_USER_QR_CODE = 104;//二维码
    RecyclerView recyclerView;
    private View tv_login_out;
    /**
     * Created at the end of init and then used by selectUserHeader and onActivityResult.
     */
    private SelectIconHelper selectIconHelper;
    /**
     * Name shown in the nickname row and used as the edit dialog's starting text; comes from the
     * launching Intent and may be replaced by the locally stored display name.
     */
    private String showNickName;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Falls back to an empty string when the caller passes no name.
        showNickName = extras.getString("MINE_NICK_NAME", "");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_user_info;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        // The header and list are looked up on the activity, while the logout button and header
        // area are looked up on the passed view.
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_login_out = view.findViewById(R.id.tv_login_out);
        tv_login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userQuit();
            }
        });
        // Tapping the header area, not just the image, starts picking a new picture.
        view.findViewById(R.id.rl_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUserHeader();
            }
        });
    }

    @Override
    protected void init() {
        // The order below matters: the adapter doesn't exist yet, so updateUserName here has
        // nothing to update, and the nickname row gets its text in initView.
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.info_data), 1);
        UserInfoEntity currentUserInfo = UserDataManager.getCurrentUserInfo();
        if (currentUserInfo != null) {
            // A non-empty locally stored display name wins over the one passed in the Intent.
            String tempName = UserDataManager.getUserShowNickName(currentUserInfo.userId);
            if (!TextUtils.isEmpty(tempName)) {
                showNickName = tempName;
            }
            updateUserName(showNickName);
        }
        // Called even when currentUserInfo is null; updateUserHeader does nothing in that case.
        updateUserHeader(currentUserInfo);
        initView();
        // Has to exist before the user can tap the header or a picker result returns to
        // onActivityResult.
        selectIconHelper = new SelectIconHelper(UserInfoActivity.this);
    }

    private void initView() {
        // Rows are added in display order: nickname, an 8dp spacer, phone, email, QR code, change
        // password.
        String userId = UserDataManager.getCurrentUserId();
        List<ITypeBean> data = new ArrayList<>();
        MainListNormalBean normalBean = new MainListNormalBean();
        normalBean.title = getString(R.string.nick_name);
        normalBean.showArrow = true;
        normalBean.enable = true;
        normalBean.setLineType(ITEM_USER_NAME);
        normalBean.content = UserDataManager.getUserShowNickName(userId);
        normalBean.bottomLineStyle = MainListBottomLineStyle.INVISIBLE;
        data.add(normalBean);

        MainListGroupBean groupBean = new MainListGroupBean();
        // The spacer's height is converted from dp to pixels for the current screen density.
        groupBean.groupHeight = DensityUtils.dp2px(appContext, 8);
        groupBean.bottomLineStyle = MainListBottomLineStyle.INVISIBLE;
        data.add(groupBean);

        // Phone and email start without content and have no case in the click switch; loadUserInfo
        // fills them from the server.
        MainListNormalBean normalBean1 = new MainListNormalBean();
        normalBean1.showArrow = false;
        normalBean1.enable = false;
        normalBean1.setLineType(ITEM_USER_PHONE);
        normalBean1.bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
        normalBean1.title = getString(R.string.phone);
        data.add(normalBean1);


        MainListNormalBean normalBean2 = new MainListNormalBean();
        normalBean2.showArrow = false;
        normalBean2.enable = false;
        normalBean2.setLineType(ITEM_USER_EMAIL);
        normalBean2.bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
        normalBean2.title = getString(R.string.email);
        data.add(normalBean2);

        MainListNormalBean normalBean3 = new MainListNormalBean();
        normalBean3.showArrow = true;
        normalBean3.enable = true;
        normalBean3.setLineType(ITEM_USER_QR_CODE);
        normalBean3.rightImageResId = R.mipmap.ic_qr_code;
        normalBean3.bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
        normalBean3.title = getString(R.string.mine_qr_code);
        data.add(normalBean3);

        MainListNormalBean normalBean4 = new MainListNormalBean();
        normalBean4.title = getString(R.string.modify_pw);
        normalBean4.showArrow = true;
        normalBean4.enable = true;
        normalBean4.setLineType(ITEM_MODIFY_PSW);
        normalBean4.bottomLineStyle = MainListBottomLineStyle.INVISIBLE;
        data.add(normalBean4);
        setRecyclerData(data);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void loadNetData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on screens opened from here appear when the
        // user returns.
        loadUserInfo();
    }

    private void loadUserInfo() {
        String currentUserId = UserDataManager.getCurrentUserId();
        Observable<UserInfoEntity> observable = UserDataManager.loadUserInfo(currentUserId);
        // The request goes through sendHttpRequestAutoCancel; on success it refreshes the header
        // and the phone and email rows.
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<UserInfoEntity>() {

            @Override
            protected void onSucceed(UserInfoEntity response) {
                updateUserHeader(response);
                if (mainListAdapter != null) {
                    ((MainListNormalBean) mainListAdapter.getItemWithLineType(ITEM_USER_PHONE)).content = response.phone;
                    ((MainListNormalBean) mainListAdapter.getItemWithLineType(ITEM_USER_EMAIL)).content = response.email;
                    mainListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                // The server's error text is shown as-is.
                showMsg(errorMsg, false);
            }
        });
    }


    private void selectUserHeader() {
        // On success the local file is shown at once with a corner radius of 10 and its path is
        // posted as event 252; failures are ignored.
        selectIconHelper.startSelectIcon(this, 0, new SelectIconHelper.SelectIconCallBack() {

            @Override
            public void onSuccess(int handImageType, String photoGraphPath) {
                ImageHelper.showLocalRadiusImage(ivHeader, photoGraphPath, 10);
                EventUtil.post(252, photoGraphPath);
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    private void showEditNameDialog() {
        // The dialog starts with the current name; an empty entry is ignored and the dialog stays
        // open.
        InputDialog.newInstance(getString(R.string.modify_info_name), showNickName, false)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        InputDialog inputDialog = (InputDialog) dialog;
                        String textInput = inputDialog.getEditTextInput();
                        if (!TextUtils.isEmpty(textInput)) {
                            // An unchanged name only shows a hint toast, with no request sent.
                            if (textInput.equals(showNickName)) {
                                ToastUtil.showToast(getAppContext(), getString(R.string.modify_name_sample_hint));
                            } else {
                                updateUserNickName(textInput, dialog);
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

    /**
     * The dialog stays open until the server accepts the name, so on failure the user can edit and
     * retry.
     */
    private void updateUserNickName(String nickName, DialogFragment dialogFragment) {
        final String currentUserId = UserDataManager.getCurrentUserId();
        Observable<String> observable = UserDataManager.loadUpdateUserNickName(currentUserId, nickName);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(this, getString(R.string.modifing_name)) {
                    @Override
                    protected void onSucceed(String response) {
                        showMsg(getString(R.string.modify_name_success), true);
                        // After success the name is stored locally, kept in showNickName, written
                        // into the row and posted as event 272, and only then is the dialog
                        // closed.
                        UserDataManager.updateUserNickName(currentUserId, nickName);
                        showNickName = nickName;
                        updateUserName(showNickName);
                        EventUtil.post(272, nickName);
                        dialogFragment.dismiss();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        showMsg(errorMsg, false);
                    }
                });
    }

    private void setRecyclerData(List<ITypeBean> data) {
        // First call creates the adapter, attaches the click listener and sets up the
        // RecyclerView; later calls only replace the rows and redraw.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter(getActivity(), data);
            mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ITypeBean item = mainListAdapter.getItem(position);
                    // Phone, email and the spacer have no case, so tapping them does nothing.
                    switch (item.getLineType()) {
                        case ITEM_USER_NAME:
                            showEditNameDialog();
                            break;
                        case ITEM_MODIFY_PSW:
                            readyGo(ModifyPswActivity.class);
                            break;
                        case ITEM_USER_QR_CODE:
                            readyGo(UserQrCodeActivity.class);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so the picture picker started by SelectIconHelper can handle its own
        // request codes before the base class sees the result.
        selectIconHelper.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateUserHeader(UserInfoEntity userInfoEntity) {
        // The entity is only null-checked; the URL itself comes from the current user id.
        if (userInfoEntity != null) {
            String currentUserId = UserDataManager.getCurrentUserId();
            // The changing time parameter makes each call use a new URL, and together with the
            // no-cache loader this makes the header come from the server, for example after a new
            // picture upload.
            String imageUrl = UserDataManager.getUserHeaderUrl(currentUserId) + "?time=" + System.currentTimeMillis();
            ImageHelper.showRadiusNoCache(10, ivHeader, imageUrl, new ImageHelper.ImageLoadCallBack() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }
            });
        }
    }

    private void updateUserName(String showNickName) {
        // Before the adapter exists this does nothing; afterwards the nickname row is found by
        // line type and redrawn alone.
        if (mainListAdapter != null) {
            int posWithLineType = mainListAdapter.getPosWithLineType(ITEM_USER_NAME);
            MainListNormalBean item = ((MainListNormalBean) mainListAdapter.getItem(posWithLineType));
            item.content = showNickName;
            mainListAdapter.notifyItemChanged(posWithLineType);
        }
    }
    private void userQuit() {
        // Nothing happens unless the user confirms; confirming logs out, opens the login screen
        // and then exits through BaseApplication.
        TextDialog.newInstance(getString(R.string.exit_tips), getString(R.string.exit_content))
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        //调用退出登陆的方法
                        UserDataManager.userlogout();
                        readyGo(LoginActivity.class);
                        BaseApplication.appExit();
                    }
                })
                .show(getSupportFragmentManager());
    }
}
