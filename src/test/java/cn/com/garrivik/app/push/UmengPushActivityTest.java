/*
 * Drives a Umeng notification tap through UmengPushActivity and checks where the push message
 * lands in the China area. tap() replays the click handler on the application and builds the
 * landing screen from the intent it started. It then returns the screen the landing forwards to,
 * after checking that it carries the raw push under "um_msg". The single test calls it twice on
 * shared login state, first logged in and then after a logout, so the second half relies on the
 * login made in the first.
 */
package cn.com.garrivik.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.control.MainZhActivity;
import cn.com.garrivik.app.module.main.control.MsgActivity;
import cn.com.garrivik.app.module.user.control.LoginActivity;

import com.umeng.message.UmengNotificationClickHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push landing (area China): a tapped notification opens UmengPushActivity with the message; logged
 * in, the main screen opens the message list; logged out, the login screen comes first and hands the
 * message on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengPushActivityTest extends CloudTest {

    /**
     * The payload asks the click handler to open UmengPushActivity by class name; the same string
     * must come back unchanged as the um_msg extra, because it is compared by equality.
     */
    private static final String PUSH = "{\"body\":{\"title\":\"Device offline\",\"after_open\":\"go_activity\",\"activity\":\""
            + UmengPushActivity.class.getName() + "\"}}";

    /** The tap, then the landing: answers the screen it opens. */
    private static Intent tap() throws Exception {
        new UmengNotificationClickHandler().handleMessage(RuntimeEnvironment.getApplication(), PUSH);
        // The click handler starts its activity on the application, so the landing intent is read
        // from the application's shadow rather than from an activity's.
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(UmengPushActivity.class, landing).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PUSH, next.getStringExtra("um_msg"));
        return next;
    }

    @Test
    public void tappedPushOpensTheMessagesLoggedInOrAfterLogIn() throws Exception {
        // Area index 0 is the area under which this test expects the landing to forward to
        // MainZhActivity.
        LanguageConfig.saveAreaIndex(0);
        Steps.logInOnScreen(server, "13800000005");

        Intent open = tap();
        assertEquals(MainZhActivity.class.getName(), open.getComponent().getClassName());
        Activity landed = Robolectric.buildActivity(MainZhActivity.class, open).setup().get();
        // The main screen, built from the forwarded intent, must start MsgActivity next.
        assertEquals(MsgActivity.class.getName(), Steps.nextActivity(landed).getComponent().getClassName());

        // After the logout the landing forwards to LoginActivity instead, and the message rides in
        // that intent.
        UserDataManager.userlogout();
        Intent login = tap();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Steps.type(screen, R.id.et_phone, "13800000005");
        Steps.type(screen, R.id.et_psw, "secret1");
        Steps.click(screen, R.id.bt_login);
        // After a successful login the next screen must still carry the original push, which shows
        // the message survives the detour through login.
        assertEquals(PUSH, Steps.nextActivity(screen).getStringExtra("um_msg"));
    }
}
