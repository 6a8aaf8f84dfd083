/*
 * Picks area 0, clears the SDK helper's state and seeds the service record with the chat SDK's
 * keys, then logs in on screen into the Chinese main screen. It opens the second tab, waits for
 * the chat input, types and sends a message, and waits until the message shows after ": ".
 */
package cn.com.garrivik.app.module.main.control;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.widget.TabHost;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.helper.SDKInitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Customer service (area China): with the SDK keys the service hands out, the tab's chat with the
 * customer-service account sends a typed message and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends CloudTest {

    @Test
    public void typedMessageIsSentAndShown() throws Exception {
        LanguageConfig.saveAreaIndex(0);
        // The helper is a singleton, so clearing it drops whatever an earlier test left and the
        // keys come from the record seeded next.
        SDKInitHelper.getInstance().clear();
        server.console("POST", "/maintain/v1/app/services", "{\"aliImConfig\":{\"appkey\":\"23015524\",\"persionid\":\"garrivik-service\",\"groupid\":\"0\"}}");
        AppCompatActivity main = Robolectric.buildActivity(MainZhActivity.class, Steps.logInOnScreen(server, "13800000004")).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        assertTrue(Steps.until(() -> main.findViewById(R.id.aliwx_chat_input) != null));

        Steps.type(main, R.id.aliwx_chat_input, "My gateway does not dial up");
        Steps.click(main, R.id.aliwx_chat_send);
        // The shown message is preceded by the sender and ": ".
        assertTrue(Steps.until(() -> Steps.texts(main).contains(": My gateway does not dial up")));
    }
}
