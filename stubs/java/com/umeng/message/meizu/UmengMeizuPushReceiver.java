// Stand-in for Umeng's Meizu push channel receiver (com.umeng.message.meizu.UmengMeizuPushReceiver);
// not the vendor SDK. A plain broadcast receiver that hands Meizu push broadcasts to the callbacks.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public abstract class UmengMeizuPushReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent);
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("extra"));
        } else if (ACTION_REGISTER_FEEDBACK.equals(action)) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("pushId")));
        }
    }

    /** A message with its text and the platform's extra data. */
    public abstract void onMessage(Context context, String message, String platformExtra);

    public abstract void onMessage(Context context, Intent intent);

    /** Result of registering with the Meizu push service. */
    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);
}
