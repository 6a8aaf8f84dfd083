/*
 * Stores the push id from Meizu push registration in a static field that other code can read, and
 * ignores all incoming push messages delivered by the UmengMeizuPushReceiver base class.
 */
package cn.com.garrivik.app.receiver;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuTestReceiver extends UmengMeizuPushReceiver {
    public static String pushId;

    @Override
    public void onMessage(Context context, String s, String s1) {
    }

    @Override
    public void onMessage(Context context, Intent intent) {
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // Replaced on every registration status callback, so it holds the latest id.
        pushId = registerStatus.getPushId();
    }

}
