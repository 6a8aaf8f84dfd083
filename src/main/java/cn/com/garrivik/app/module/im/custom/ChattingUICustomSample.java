/*
 * Customizes the IM chat page UI by returning true from needHideTitleView for every chat fragment,
 * whatever conversation it shows.
 */
package cn.com.garrivik.app.module.im.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;

/**
 * 聊天界面UI自定义: the customer service chat sits under the message page's own toolbar, so the
 * chat screen's title is hidden.
 */
public class ChattingUICustomSample extends IMChattingPageUI {

    public ChattingUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return true;
    }
}
