/*
 * Drives a real login through LoginActivity against the in-process CloudServer, then builds
 * whichever main activity the returned intent names and clicks through its tabs. Each tab must
 * show data held on the server. The shared logIn helper seeds an account, an organisation and two
 * access points, logs in through the UI and only then renames the organisation. Each test saves
 * the area index before calling it, because that saved value decides which main activity the login
 * starts.
 */
package cn.com.garrivik.app.module.main.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TabHost;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.module.user.control.LoginActivity;

import com.alibaba.mobileim.kit.chat.ChattingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen the log in opens, as LoginOperateImpl picks it by area: MainZhActivity (China:
 * home, customer service, tools, mine) and MainEnActivity (elsewhere: home, tools, mine), each tab
 * showing what the server holds for the organisation.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends CloudTest {

    /**
     * An account with an organisation holding two access points, one online, and the organisation
     * renamed afterwards on the server; then log in on the login screen.
     */
    private Intent logIn(String account) throws Exception {
        // The same password is used for the API login here and the UI login below, so both must
        // match the registered one.
        Steps.register(server, account, "secret1");
        String token = Steps.login(server, account, "secret1");
        String org = Steps.createOrg(server, token, "Net One");
        // The two APs differ only in mac and status, and the dashboard is expected to count
        // exactly one of the two statuses as online, giving "Online devices 1" against "Total
        // devices 2".
        server.console("POST", "/assets/v1/aps", "{\"mac\":\"00:11:22:33:44:01\",\"status\":3,\"org\":{\"id\":" + org + "}}");
        server.console("POST", "/assets/v1/aps", "{\"mac\":\"00:11:22:33:44:02\",\"status\":2,\"org\":{\"id\":" + org + "}}");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.type(login, R.id.et_phone, account);
        Steps.type(login, R.id.et_psw, "secret1");
        Steps.click(login, R.id.bt_login);
        // The started intent is returned without being opened, so each caller can first assert
        // which main activity the login chose and then build that activity itself.
        Intent next = Steps.nextActivity(login);
        // The rename comes after the login, so the new name can only reach the mine tab through a
        // later fetch; a screen that reused login-time data would still show "Net One".
        Steps.call(server, "PATCH", "/caa/v1/orgs/" + org, token, null, "{\"name\":\"Net Two\"}");
        return next;
    }

    /**
     * Clicks the tab's indicator view instead of calling setCurrentTab, so the tab widget's own
     * click handling runs. It then polls until some visible text contains shows, which also serves
     * as the failure message.
     */
    private static void tab(AppCompatActivity main, int index, String shows) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(index).performClick();
        assertTrue(shows, Steps.until(() -> Steps.texts(main).contains(shows)));
    }

    @Test
    public void chineseMainScreenOpensWithItsFourTabs() throws Exception {
        // Index 0 must be saved before logging in, because the login reads it to route to
        // MainZhActivity rather than MainEnActivity.
        LanguageConfig.saveAreaIndex(0);
        // Cleared before the services config is posted, so the helper holds nothing left over from
        // an earlier test when the main screen starts.
        SDKInitHelper.getInstance().clear();
        // Gives the server IM settings to return; the ChattingFragment expected on the customer
        // service tab depends on them.
        Steps.post(server, "/maintain/v1/app/services", null, null,
                "{\"aliImConfig\":{\"appkey\":\"23456789\",\"persionid\":\"garrivik_cs\",\"groupid\":\"1\"}}");
        Intent next = logIn("13800000003");
        assertEquals(MainZhActivity.class.getName(), next.getComponent().getClassName());

        AppCompatActivity main = Robolectric.buildActivity(MainZhActivity.class, next).setup().get();
        assertEquals(4, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        // Polled because the counts arrive from the server after the activity is resumed.
        assertTrue(Steps.until(() -> Steps.texts(main).contains("Online devices 1") && Steps.texts(main).contains("Total devices 2")));
        tab(main, 1, main.getString(R.string.custom));
        // The customer service tab has no fixed text to wait for, so success means the fragment
        // tagged MainZhActivity.TAG_ID_MSG is hosting a ChattingFragment in its main_msg
        // container. The null check covers polls made before the tab has attached that fragment.
        assertTrue(Steps.until(() -> {
            Fragment msg = main.getSupportFragmentManager().findFragmentByTag(MainZhActivity.TAG_ID_MSG);
            return msg != null && msg.getChildFragmentManager().findFragmentById(R.id.main_msg) instanceof ChattingFragment;
        }));
        tab(main, 2, "Traceroute");
        // "Net Two" followed by the closing parenthesis matches only the renamed organisation,
        // never "Net One".
        tab(main, 3, "Net Two)");
    }

    /** Needs the native speed-test library, which MainEnActivity (and MainZhActivity) call on start. */
    @Test
    public void englishMainScreenOpensWithItsThreeTabs() throws Exception {
        // Index 1 routes the login to MainEnActivity, where the tools and mine tabs shift down to
        // indexes 1 and 2.
        LanguageConfig.saveAreaIndex(1);
        Intent next = logIn("dan@example.com");
        assertEquals(MainEnActivity.class.getName(), next.getComponent().getClassName());

        AppCompatActivity main = Robolectric.buildActivity(MainEnActivity.class, next).setup().get();
        assertEquals(3, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        assertTrue(Steps.until(() -> Steps.texts(main).contains("Online devices 1") && Steps.texts(main).contains("Total devices 2")));
        tab(main, 1, "Traceroute");
        tab(main, 2, "Net Two)");
    }
}
