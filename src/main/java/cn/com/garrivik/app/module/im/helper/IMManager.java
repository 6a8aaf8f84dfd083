/*
 * Holds the single YWIMKit and the app key, and puts the SDK setup in order. initIM runs at
 * application start: it initializes the SDK and binds the custom chat UI, chat operation and
 * global-config classes. initIMKit then creates the kit for a user. initAfterInitIMKit and
 * initAfterImLogin complete the setup before and after login. Each of these steps is skipped while
 * APP_KEY is empty. A helper also deletes a message from the customer-service conversation after a
 * delay.
 */
package cn.com.garrivik.app.module.im.helper;

import android.app.Application;
import android.text.TextUtils;

import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.module.im.custom.ChattingOperationCustomSample;
import cn.com.garrivik.app.module.im.custom.ChattingUICustomSample;
import cn.com.garrivik.app.module.im.custom.YWSDKGlobalConfigSample;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.wxlib.util.SysUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 集成方只需要一个全局IM实例即可。
 */
public class IMManager{

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static IMManager instance;

    /**
     * Static and shared by all code. It must be set through setAppKey before initIM, or every init
     * step is skipped.
     */
    public static String APP_KEY;

    private YWIMKit mIMKit;

    public void setmIMKit(YWIMKit mIMKit) {
        this.mIMKit = mIMKit;
    }

    public void setAppKey(String appKey){
        APP_KEY = appKey;
    }

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    public void initIM(Application application) {
        //只有配置了APP_KEY才初始化IM
        if(!TextUtils.isEmpty(APP_KEY)){
            //第一步：初始化EgoSDK
            SysUtil.setApplication(application);
            // Nothing is set up in the TCMS service process. YWAPI.init runs only in the main
            // process, while the advice bindings run in every other process.
            if (!SysUtil.isTCMSServiceProcess(application)){
                if(SysUtil.isMainProcess()){
                    //初始化Sdk
                    YWAPI.init(application, APP_KEY);
                }
                initCustom();
            }
        }
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public YWIMKit initIMKit(String imUserId) {
        try {
            // If getIMKitInstance throws, the field keeps whatever kit it held before, possibly
            // null, and that kit is returned.
            mIMKit = (YWIMKit) YWAPI.getIMKitInstance(imUserId, APP_KEY);
        }catch (Exception e){
            e.printStackTrace();
        }
        return mIMKit;
    }

    /**
     * 绑定IM自定义插件
     */
    private static void initCustom() {
        //自定义Chatting ui界面
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustomSample.class);
        //监听发送的消息
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustomSample.class);
        // The class is bound, not the singleton instance from getInstance.
        AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, YWSDKGlobalConfigSample.class);
    }

    public void initAfterInitIMKit() {
        //只有配置了APP_KEY才初始化IM
        if(!TextUtils.isEmpty(APP_KEY)){
            NotificationInitSampleHelper.init();
        }
    }

    public void initAfterImLogin() {
        //只有配置了APP_KEY才初始化IM
        if(!TextUtils.isEmpty(APP_KEY)){
            //初始化用户头像和昵称
            UserProfileSampleHelper.initProfileCallback();
            //屏蔽通知，所有通知都需要通过自定义通知处理。
            YWIMKit imKit = IMManager.getInstance().getIMKit();
            if (imKit != null) {
                // The SDK's own notifications are turned off. Notices come from the push listener
                // in IMGlobalListenerHelper instead.
                imKit.setEnableNotification(false);
            }
        }
    }

    /**
     * 10秒后从客服会话中删除消息
     */
    public void delayedDeleteMessage(final YWMessage ywMessage){
        final String aliKeFuAdmin = SDKInitHelper.getInstance().getAliKeFuAdmin();
        if(!TextUtils.isEmpty(aliKeFuAdmin)){
            // The deletion is scheduled only when a customer-service admin id is configured. The
            // subscription is not kept, so a scheduled deletion cannot be cancelled.
            Observable.timer(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // This runs on the main thread ten seconds later. getIMKit() is not
                            // null-checked, so a kit must still exist when the timer fires.
                            YWConversationCreater conversationCreater = getIMKit()
                                    .getConversationService()
                                    .getConversationCreater();
                            // Looks up the conversation with the admin id, creating it if absent,
                            // so the delete always has a target conversation to work on.
                            YWConversation ywConversation = conversationCreater.createConversationIfNotExist(aliKeFuAdmin);
                            if(ywConversation != null){
                                ywConversation.getMessageLoader().deleteMessage(ywMessage);
                            }
                        }
                    });
        }
    }
}
