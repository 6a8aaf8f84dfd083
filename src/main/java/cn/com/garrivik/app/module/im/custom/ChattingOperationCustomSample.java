/*
 * Hooks the IM chat page's message-sent callback. Ordinary messages pass untouched; only locally
 * hidden ones trigger the event and the delayed delete.
 */
package cn.com.garrivik.app.module.im.custom;

import android.support.v4.app.Fragment;

import cn.com.garrivik.app.module.im.helper.IMManager;
import cn.yw.library.event.EventUtil;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * 监听发送的消息: a message sent hidden (a quick reply to customer service) is reported under
 * event code 313 and removed from the customer service conversation after a delay.
 */
public class ChattingOperationCustomSample extends IMChattingPageOperateion {

    public ChattingOperationCustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public void onMessageSent(Fragment fragment, YWMessage message) {
        if (message != null && message.isLocallyHideMessage()) {
            // Posts the message object itself, so subscribers to code 313 receive the YWMessage;
            // the post happens before the delete is scheduled.
            EventUtil.post(313, message);
            IMManager.getInstance().delayedDeleteMessage(message);
        }
    }
}
