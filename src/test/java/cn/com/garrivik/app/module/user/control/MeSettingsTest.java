/*
 * Covers region switching, the update download and the settings screen against the test cloud
 * server. The area index is saved before any screen is built, because it decides which main
 * activity a login opens and which tabs and services come with it. The region test follows the
 * logout that picking China causes through to a fresh login. The update test seeds a newer version
 * for About to offer. The settings test fills the chat cache through the customer-service tab
 * before reading and clearing it on SettingActivity.
 */
package cn.com.garrivik.app.module.user.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.im.helper.IMManager;
import cn.com.garrivik.app.module.main.control.MainEnActivity;
import cn.com.garrivik.app.module.main.control.MainZhActivity;
import cn.com.garrivik.app.widget.UpdateDialog;
import cn.yw.library.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab's region, About's Update now, and the settings screen: region China chosen on the
 * screen the Me tab opens logs out, and the next log in opens MainZhActivity; a newer version's
 * Update now downloads its package with UpdateService and hands it to the installer; the mobile
 * data switch is stored and shown, and clearing the chat cache empties it and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest extends CloudTest {

    /**
     * Selects a tab of a main screen by index, clicking its tab view as a user would.
     */
    private static void tab(AppCompatActivity main, int index) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
    }

    @Test
    public void regionChinaFromTheMeTabLogsInAgainToTheChineseMainScreen() throws Exception {
        // Area 1 is International, so the login below opens MainEnActivity before China is picked.
        LanguageConfig.saveAreaIndex(1);
        AppCompatActivity main = Robolectric.buildActivity(MainEnActivity.class, Steps.logInOnScreen(server, "rex@example.com")).setup().get();
        // The token is kept so the test can check the server drops it after the switch.
        String token = UserDataManager.getCurrentToken();
        // Index 2 is the Me tab, which offers Region.
        tab(main, 2);
        assertTrue(Steps.until(() -> Steps.shows(main.getWindow().getDecorView(), "Region")));
        Steps.clickText(main, "Region");
        Activity region = Robolectric.buildActivity(LanguageActivity.class, Steps.nextActivity(main)).setup().get();
        Steps.click(region, R.id.rl_cn);
        // Picking a region asks for confirmation, and answering it logs out.
        Steps.answerDialog();

        Intent next = Steps.nextActivity(region);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserDataManager.isLogin());
        // The server-side session ends after the local logout, so it is polled.
        assertTrue(Steps.until(() -> !server.tokens.containsKey(token)));
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Steps.type(login, R.id.et_phone, "rex@example.com");
        Steps.type(login, R.id.et_psw, "secret1");
        Steps.click(login, R.id.bt_login);
        // The same account's next login opens the Chinese main screen, since the region choice
        // persisted through the logout.
        next = Steps.nextActivity(login);
        assertEquals(MainZhActivity.class.getName(), next.getComponent().getClassName());
        AppCompatActivity zh = Robolectric.buildActivity(MainZhActivity.class, next).setup().get();
        // The Chinese main screen has four tabs.
        assertEquals(4, ((TabHost) zh.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
    }

    @Test
    public void aboutsUpdateNowInstallsTheNewerVersion() throws Exception {
        LanguageConfig.saveAreaIndex(0);
        // The console seeds the app version that About's update check finds; its description and
        // url are checked below.
        server.console("POST", "/maintain/v1/app/versions", "{\"app\":{\"appId\":\"garrivik\",\"versionCode\":2,\"versionName\":\"1.1\","
                + "\"description\":\"Faster lists\",\"url\":\"/download/garrivik-1.1.apk\",\"deviceType\":1,\"is_h5\":0},\"isForce\":0}");
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        RecyclerView rows = about.findViewById(R.id.recyclerView);
        // Row 3 of About's list is the update row; its holder is awaited because the list binds
        // after setup.
        assertTrue(Steps.until(() -> rows.findViewHolderForAdapterPosition(3) != null));
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(Steps.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing()));
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Steps.shows(offer, "Faster lists"));

        Steps.clickText(offer, "Update now");
        // Update now starts the download at once and says so in a toast.
        assertEquals("Downloading…", ShadowToast.getTextOfLatestToast());
        // The package handed to the installer is the one downloaded from the seeded url path.
        assertTrue(Steps.installedPackage().contains("/download/garrivik-1.1.apk"));
    }

    /** SettingActivity, which nothing in the app opens, started as the host's am start does. */
    @Test
    public void settingsSwitchMobileDataAndClearTheChatCache() throws Exception {
        // area China: the log in signs in to the IM service, whose chat holds 1.5 MB sent in the customer-service tab
        LanguageConfig.saveAreaIndex(0);
        // The IM SDK's state is cleared so the login below initialises it again with the seeded
        // service config.
        SDKInitHelper.getInstance().clear();
        // The services record supplies the IM config read during login.
        server.console("POST", "/maintain/v1/app/services", "{\"aliImConfig\":{\"appkey\":\"23015524\",\"persionid\":\"garrivik-service\",\"groupid\":\"0\"}}");
        AppCompatActivity main = Robolectric.buildActivity(MainZhActivity.class, Steps.logInOnScreen(server, "13800000005")).setup().get();
        // Tab 1 of the Chinese main screen holds the customer-service chat.
        tab(main, 1);
        assertTrue(Steps.until(() -> main.findViewById(R.id.aliwx_chat_input) != null));
        // 3 << 19 is 3 × 524288 = 1,572,864 characters of 'a', the 1.5 MB the settings screen must
        // then show as 1MB.
        Steps.type(main, R.id.aliwx_chat_input, "a".repeat(3 << 19));
        Steps.click(main, R.id.aliwx_chat_send);

        // SettingActivity is built directly, with no intent.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(settings).contains("1MB\n")));
        // Mobile data use starts on.
        assertTrue(AppDataManager.getMobileDataSetting());
        // Two clicks turn the switch off, then on again; each time both the stored setting and the
        // shown switch must follow.
        for (boolean on : new boolean[] {false, true}) {
            Steps.clickText(settings, "Use mobile data");
            assertEquals(on, AppDataManager.getMobileDataSetting());
            assertTrue(Steps.until(() -> ((SwitchButton) settings.findViewById(R.id.sb_item_switch)).isChecked() == on));
        }

        Steps.clickText(settings, "Clear cache");
        // Clearing asks for confirmation, and only the answer clears the cache.
        Steps.answerDialog();
        // Both the message and the new size of 0MB must appear.
        assertTrue(Steps.until(() -> Steps.texts(settings).contains("Cache cleared\n") && Steps.texts(settings).contains("0MB\n")));
        // Every conversation's cached bytes must be zero, not just the shown size.
        assertTrue(IMManager.getInstance().getIMKit().getIMCore().getConversationService().getConversationCreater()
                .getConversations().stream().allMatch(c -> c.getCacheBytes() == 0));
        // A second clear finds nothing cached and reports it with no dialog to answer.
        Steps.clickText(settings, "Clear cache");
        assertTrue(Steps.until(() -> Steps.texts(settings).contains("The cache is already empty\n")));
    }
}
