/*
 * Works as a pass-through. onCreate reads the login state at the moment of the tap, copies the
 * body under the shared UM_MSG key, starts the chosen screen and finishes. This activity therefore
 * never stays on the back stack.
 */
package cn.com.garrivik.app.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.garrivik.app.config.Constant;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.user.control.LoginActivity;

/**
 * 推送消息落地页: opened by a tap on a push notification of a phone maker's channel. It shows
 * nothing itself; the message body goes on as "um_msg" to the main screen when someone is logged
 * in, else to the login screen, which hands it to the main screen after login.
 */
public class UmengPushActivity extends Activity {

    /** Extra holding the push message body (JSON). */
    public static final String EXTRA_BODY = "body";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String body = getIntent().getStringExtra(EXTRA_BODY);
        // The login state is checked on every tap, so a notification tapped after logout opens
        // LoginActivity.
        Intent intent = UserDataManager.isLogin()
                ? LanguageConfig.getMainIntent(this)
                : new Intent(this, LoginActivity.class);
        // A missing or empty body adds no extra, and the next screen then opens like a normal
        // launch.
        if (!TextUtils.isEmpty(body)) {
            intent.putExtra(Constant.EXTRA.UM_MSG, body);
        }
        startActivity(intent);
        finish();
    }
}
