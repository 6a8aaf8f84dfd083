/*
 * Copies AppDataManager's push setting into the IM kit's notification switch; while IMManager has
 * no kit, the call has no effect.
 */
package cn.com.garrivik.app.module.im.helper;

import cn.com.garrivik.app.model.manager.AppDataManager;

import com.alibaba.mobileim.YWIMKit;

/**
 * IM通知初始化: applies the user's saved push setting to the IM kit.
 */
public class NotificationInitSampleHelper {

    public static void init() {
        YWIMKit imKit = IMManager.getInstance().getIMKit();
        if (imKit != null) {
            imKit.setEnableNotification(AppDataManager.getPushSetting());
        }
    }
}
