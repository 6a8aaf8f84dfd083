/*
 * Supplies SDK-wide settings for the IM kit by overriding the base global config: every feature
 * switch shown returns true, and the profile re-update gap is fixed. One lazily created instance
 * is kept, and IMManager binds this class to the SDK's global-config pointcut.
 */
package cn.com.garrivik.app.module.im.custom;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

/**
 * 阿里云 IM SDK 初始化全局配置
 */
public class YWSDKGlobalConfigSample extends YWSDKGlobalConfig {

    public static volatile YWSDKGlobalConfigSample mInstance = null;

    private YWSDKGlobalConfigSample(Pointcut pointcut) {
        super(pointcut);
    }

    public static YWSDKGlobalConfigSample getInstance() {
        if (mInstance == null) {
            synchronized (YWSDKGlobalConfigSample.class) {
                if (mInstance == null) {
                    // Built with a null pointcut. The volatile field plus the second null check
                    // under the class lock make concurrent callers share one fully constructed
                    // instance.
                    mInstance = new YWSDKGlobalConfigSample(null);
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean enableTheTribeAtRelatedCharacteristic() {
        return true;
    }

    @Override
    public boolean enableAutoLogin() {
        return true;
    }

    @Override
    public boolean enableBlackList() {
        return true;
    }

    @Override
    public boolean enableCompressContactHead() {
        return true;
    }

    /*
     * 启用输入状态
     */
    @Override
    public boolean enableInputStatus() {
        return true;
    }

    /*
     * 启用消息的已读状态
     */
    @Override
    public boolean enableMsgReadStatus() {
        return true;
    }

    /** 启用输入框草稿功能 */
    @Override
    public boolean enableConversationDraft() {
        return true;
    }

    @Override
    public long getReadyProfileReUpdateTimeGap() {
        // The trailing l makes the product a long. 24 * 60 * 60 gives 86400, the number of seconds
        // in a day.
        return 24 * 60 * 60l;
    }

}
