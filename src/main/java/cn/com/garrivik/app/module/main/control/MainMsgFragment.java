/*
 * Hosts the customer-service chat page. It builds a chat fragment for a fixed service contact from
 * the IM kit, puts it in the main_msg container, and shows or hides an error bar that lets the
 * user retry the IM login. Bus events drive it: a connection event re-checks the bar and rebuilds
 * the chat, code 273 sends a hidden one-character message through the current chat, and code 313
 * collects messages. A pending static deviceAddBean is consumed in init and sent as a complaint
 * message one second later through the chat fragment built at that point.
 */
package cn.com.garrivik.app.module.main.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppFragment;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.bean.DeviceAddBean;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.helper.control.OperationHintActivity;
import cn.com.garrivik.app.module.im.bean.ImConnected;
import cn.com.garrivik.app.module.im.helper.IMLoginHelper;
import cn.com.garrivik.app.module.im.helper.IMManager;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.NotificationUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.login.YWLoginState;

import java.util.ArrayList;

/**
 * func:消息的Fragment充当MainActivity的页面
 */
public class MainMsgFragment extends BaseAppFragment {
    @BindView(R.id.ll_login_error)
    LinearLayout llLoginError;
    /**
     * Info text that, compared ignoring case, stops a connection event from changing the error
     * bar; the chat is still rebuilt afterwards.
     */
    private static final String IGNORRE = "正常登出";
    private Toolbar id_toolbar;
    /**
     * Set from outside before this fragment is initialised; init reads it once and resets it to
     * null, so each bean is sent as a complaint at most once.
     */
    public static DeviceAddBean deviceAddBean;
    @BindView(R.id.show_im_error)
    TextView showImError;
    private ArrayList<YWMessage> deleteMsgList = new ArrayList<>();
    /**
     * The chat fragment last made by createFragment, or null when the IM kit or service contact
     * was unavailable; event 273 and the complaint sender act only when it is a ChattingFragment.
     */
    Fragment currentFragment;


    public static boolean isShowing; // 用于判断主页面的Fragment是否显示着，主要用于显示通知

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
        NotificationUtils.clearNotify(getAppContext(), 10001);
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_activity_msg;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        id_toolbar = view.findViewById(R.id.id_toolbar);
        id_toolbar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (event.eventCode == 240) {
            if (event.obj != null && event.obj instanceof ImConnected) {
                ImConnected imBean = (ImConnected) event.obj;
                // A connection event whose info matches IGNORRE leaves the bar alone; otherwise
                // the bar shows only when disconnected, carrying the info text, e.g. isConnected
                // false and info "timeout" shows the bar reading "timeout".
                if (!IGNORRE.equalsIgnoreCase(imBean.info)) {
                    checkIMView(!imBean.isConnected, imBean.info);
                }
            }
            // Runs for every 240 event, even without a valid ImConnected payload, so a new chat
            // fragment replaces the old one and the bar is set again from the current login state,
            // which can override the choice just made above.
            initChattingFragment();
        } else if (event.eventCode == 273) {
            // Only the first character of the string is sent, e.g. "abc" sends "a", and the
            // message is marked to be hidden locally.
            if (event.obj != null && event.obj instanceof String && currentFragment != null && currentFragment instanceof ChattingFragment) {
                String substring = ((String) event.obj).substring(0, 1);
                YWMessage textMessage = YWMessageChannel.createTextMessage(substring);
                textMessage.setLocallyHideMessage(true);
                ((ChattingFragment) currentFragment).sendMessage(textMessage);
            }
        } else if (event.eventCode == 252) {

        } else if (event.eventCode == 313) {
            if (event.obj != null && event.obj instanceof YWMessage) {
                // Messages are appended in arrival order; the same message posted twice is stored
                // twice.
                deleteMsgList.add((YWMessage) event.obj);
            }
        }
    }

    private Fragment createFragment() {
        Fragment conversationFragment = null;
        YWIMKit mIMKit = IMManager.getInstance().getIMKit();
        if (mIMKit != null) {
            String mAdmin = SDKInitHelper.getInstance().getAliKeFuAdmin();
            int mGroupId = SDKInitHelper.getInstance().getAliKefuGroupId();
            // Needs a non-empty admin name and a group id of zero or more; otherwise null is
            // returned, as it is when the IM kit is missing, and callers must handle that.
            if (!TextUtils.isEmpty(mAdmin) && mGroupId >= 0) {
                EServiceContact eServiceContact = new EServiceContact(mAdmin, mGroupId);
                conversationFragment = mIMKit.getChattingFragment(eServiceContact);
            }
        }
        return conversationFragment;
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarTitle(id_toolbar, getString(R.string.custom));
        ToolBarUtil.setToolBarRightTitle(id_toolbar, getString(R.string.ibolo_server), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(OperationHintActivity.class);
            }
        });
        initChattingFragment();

        if (deviceAddBean != null) {
            DeviceAddBean tmpBean = deviceAddBean;
            deviceAddBean = null;
            sendAllegeMsg(tmpBean);
        }
    }

    private void initChattingFragment() {
        currentFragment = createFragment();
        // When no chat fragment can be built nothing is replaced, so any old one stays on screen
        // while currentFragment is now null.
        if (currentFragment == null) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        //当前登录状态 正常状态是否有异常
        YWLoginState loginState = IMManager.getInstance().getIMKit().getIMCore().getLoginState();
        // Any state other than success shows the bar, keeping its current text since content is
        // null; on success the bar is hidden and the offline hint passed along is not used.
        if (loginState != YWLoginState.success) {
            checkIMView(true, null);
        } else {
            checkIMView(false, getString(R.string.im_offline_hint));
        }
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_msg, currentFragment);
        // commitAllowingStateLoss lets the replacement go through even after the host state was
        // saved, as can happen when an event arrives in the background; the change may then be
        // lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void setListener() {

    }

    private void checkIMView(boolean isShow, String content) {
        if (isShow) {
            llLoginError.setVisibility(View.VISIBLE);
            // A null content keeps whatever text the bar showed before.
            if (content != null) {
                showImError.setText(content);
            }
            // The click listener is set anew each time the bar is shown; a tap retries the IM
            // login with the stored IM account and password.
            llLoginError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imAccount = UserDataManager.getCurrentIMAccount();
                    String imPsw = UserDataManager.getCurrentIMPsw();
                    LogUtil.d("IM account:" + imAccount);
                    // With either value empty there is nothing to log in with, so only a hint is
                    // shown.
                    if (TextUtils.isEmpty(imAccount) || TextUtils.isEmpty(imPsw)) {
                        showMsg(getString(R.string.im_retry_login), false);
                    } else {
                        LoginOutput.ImUserinfoOutput userinfo = new LoginOutput.ImUserinfoOutput();
                        userinfo.userid = imAccount;
                        userinfo.password = imPsw;
                        showLoadingDialog(getString(R.string.connecting));
                        // The loading dialog is hidden on both success and failure; the bar is not
                        // changed here.
                        IMLoginHelper.imLogin(userinfo, new OnGetPutListener() {
                            @Override
                            public void onGetSuccess(Object loginSuccessBean) {
                                hideLoadingDialog();
                            }

                            @Override
                            public void onGetFailed(String errorMsg) {
                                hideLoadingDialog();
                            }
                        });
                    }
                }
            });
        } else {
            llLoginError.setVisibility(View.GONE);
        }
    }


    //增加申述信息
    public void sendAllegeMsg(DeviceAddBean bean) {
        String mac = null;
        if (bean != null) {
            mac = bean.qrMac;
        }

        // Nothing is sent unless the bean has a non-empty qrMac and the current account is
        // non-empty; a null bean counts as no MAC.
        if (!TextUtils.isEmpty(mac)) {
            String currentAccount = UserDataManager.getCurrentAccount();
            if (!TextUtils.isEmpty(currentAccount)) {
                final String finalMac = mac;
                try {
                    // The message is built and sent one second after posting, on the root view's
                    // thread; the try only covers posting, so errors thrown later inside run are
                    // not caught here.
                    getRootView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String sendMsg = "【设备添加申述】" + currentAccount + "用户的设备\"" + finalMac + "\"已经在平台注册，请进行处理。";
                            YWMessage textMessage = YWMessageChannel.createTextMessage(sendMsg);
                            textMessage.setNeedSave(true);
                            // The message is only sent when currentFragment is a ChattingFragment
                            // when the runnable fires, one second after posting.
                            if (!(currentFragment instanceof ChattingFragment)) {
                                return;
                            }
                            final ChattingFragment chattingFragment = (ChattingFragment) currentFragment;
                            YWConversation conversation = chattingFragment.getConversation();
                            // Sending goes through the chat's conversation; success and error are
                            // only logged, so a failed complaint is not retried.
                            conversation.getMessageSender().sendMessage(textMessage, 10000, new IWxCallback() {
                                @Override
                                public void onSuccess(Object... arg0) {
                                    LogUtil.i("消息发送成功");
                                }

                                @Override
                                public void onProgress(int arg0) {
                                }

                                @Override
                                public void onError(int arg0, String errMsg) {
                                    LogUtil.i("消息发送失败");
                                }
                            });
                        }
                    }, 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
