/*
 * Covers the help screens, each built with Robolectric from the intent the previous screen fired.
 * The first test goes from the English home screen's help icon to the help centre and its device
 * pages, then opens the tips screen at positions 0 and 1. The second drives the bundled help page
 * through its WebViewClient and its JavaScript interface. The third checks the FAQ list text, and
 * the fourth publishes a maintenance-app version and follows its offer to the installer.
 */
package cn.com.garrivik.app.module.helper.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.module.device.control.DeviceOnlineAccountActivity;
import cn.com.garrivik.app.module.im.custom.QuestionListActivity;
import cn.com.garrivik.app.module.main.control.MainEnActivity;
import cn.com.garrivik.app.widget.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Help: the home screen's help icon opens the help centre, whose rows open the device pages; the
 * tips screen by position; the bundled help page HelpActivity, which tells the page its module and
 * closes when the page asks; the FAQ (QuestionListActivity) and its questions; the maintenance-app
 * hint offers the newest version of that app the service published, and Install now downloads its
 * package for the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest extends CloudTest {

    @Test
    public void helpIconOpensTheHelpCentreItsDevicePagesAndTheTips() throws Exception {
        // Area 1 is saved before any screen is built; the English help texts checked below are the
        // ones shown under it.
        LanguageConfig.saveAreaIndex(1);
        Activity main = Robolectric.buildActivity(MainEnActivity.class, Steps.logInOnScreen(server, "ann@example.com")).setup().get();
        Steps.click(main, R.id.iv_toolbar_right_title);
        Activity centre = Robolectric.buildActivity(HelperHomeActivity.class, Steps.nextActivity(main)).setup().get();
        // Empty text views add blank lines to texts(), so double newlines are folded before the
        // exact row list is compared.
        assertTrue(Steps.until(() -> Steps.texts(centre).replace("\n\n", "\n").equals("Help center\nGet to know your device\nThe device operation bar\n")));

        Steps.clickText(centre, "Get to know your device");
        Activity know = Robolectric.buildActivity(HelperKnowDeviceActivity.class, Steps.nextActivity(centre)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(know).replace("\n\n", "\n").equals(
                "Get to know your device\nDevice overview\nPorts and indicators\nAccess points\nVSM controller\n")));
        Steps.clickText(know, "Access points");
        Activity aps = Robolectric.buildActivity(HelperKnowDevice3Activity.class, Steps.nextActivity(know)).setup().get();
        assertTrue(Steps.texts(aps).startsWith("Access points\n"));
        assertTrue(Steps.texts(aps).contains("2. GAP100B access point"));
        // centre is still live, so its second row can be clicked after the device pages were
        // opened from it.
        Steps.clickText(centre, "The device operation bar");
        Activity bar = Robolectric.buildActivity(HelperDeviceOperationActivity.class, Steps.nextActivity(centre)).setup().get();
        assertTrue(Steps.texts(bar).startsWith("The device operation bar\n"));

        // The tips by position: 0 its title and steps only; 1 adds the dial-up line and, when the AP
        // is being put online, the link to the broadband account, which takes the screen's place
        Activity power = Robolectric.buildActivity(TipsActivity.class, new Intent().putExtra("tips_pos", 0)).setup().get();
        // Position 0 shows only its title and steps, with no dial-up line.
        assertTrue(Steps.texts(power).startsWith("设备上电失败\n完成\n1.请确保线缆连接正常\n(LAN led灯常亮或闪烁为正常状态)"));
        assertFalse(Steps.texts(power).contains("PPPoE"));
        Steps.clickText(power, "完成");
        // 完成 finishes the tips screen itself rather than starting another one.
        assertTrue(power.isFinishing());
        Activity address = Robolectric.buildActivity(TipsActivity.class,
                new Intent().putExtra("tips_pos", 1).putExtra("ap_choose_online", true)).setup().get();
        // Position 1 with ap_choose_online true shows its own title and steps and, at the end, the
        // dial-up line and the account link.
        assertTrue(Steps.texts(address).startsWith("获取地址失败\n完成\n1.请确保线缆连接正常\n\n2.请确保能够自动获取IP地址"));
        assertTrue(Steps.texts(address).endsWith("3. If your line needs a dial-up (PPPoE) account, enter it first.\nSet up broadband account\n"));
        Steps.clickText(address, "Set up broadband account");
        Intent account = Steps.nextActivity(address);
        // The link starts DeviceOnlineAccountActivity, passes ap_choose_online on and finishes the
        // tips screen.
        assertEquals(DeviceOnlineAccountActivity.class.getName(), account.getComponent().getClassName());
        assertTrue(account.getBooleanExtra("ap_choose_online", false));
        assertTrue(address.isFinishing());
    }

    @Test
    public void helpPageIsToldItsModuleAndItsCloseButtonClosesTheScreen() throws Exception {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView web = help.findViewById(R.id.webView);
        // The screen first loads the bundled asset page.
        assertEquals("file:///android_asset/InnerWebPages.html", shadowOf(web).getLastLoadedUrl());
        // the page loaded: the screen asks it for the help centre in the app's language
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/InnerWebPages.html");
        // The language and module go in as a javascript: URL on the same WebView, which is why it
        // becomes the last loaded URL.
        assertEquals("javascript:setMoudle('en','helper_center')", shadowOf(web).getLastLoadedUrl());

        // the page's Close button calls AndroidWebView.finishView()
        Object page = shadowOf(web).getJavascriptInterface("AndroidWebView");
        // Called by reflection on the object registered as AndroidWebView, which is the route the
        // page's script takes.
        page.getClass().getMethod("finishView").invoke(page);
        // Finishing may be posted rather than immediate, hence the wait.
        assertTrue(Steps.until(help::isFinishing));
    }

    @Test
    public void faqListsItsFourQuestionsWithTheirAnswers() {
        Activity faq = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
        // Waits for the last question, so the whole list has loaded before the text is compared.
        assertTrue(Steps.until(() -> Steps.texts(faq).contains("4. IOS手机终端设置IT魔盒网关上网为什么失败?")));
        // startsWith pins the title and the first three questions with their answers; the text
        // after the fourth question is left unchecked.
        assertTrue(Steps.texts(faq), Steps.texts(faq).startsWith("常用问题\n"
                + "1. 如何设置网关PPPOE拨号上网?\n设备加电接网后，APP首页点击“设备上线”选择需要设置宽带账号密码设备，输入运营商的宽带账号、密码。\n"
                + "2. 如何修改WiFi名称和密码?\nAPP首页点击“当前网络”，选择你要修改的WiFi名称，编辑相关的属性即可。\n"
                + "3. 如何限制用户上网速率?\nAPP首页点击“权限”，选择你要限速的用户组，点击编辑设置相应的大小即可。\n"
                + "4. IOS手机终端设置IT魔盒网关上网为什么失败?\n"));
        // a question opens nothing: its answer is on the row
        Steps.clickText(faq, "2. 如何修改WiFi名称和密码?");
        // Clicking a question starts no activity.
        assertNull(shadowOf(faq).getNextStartedActivity());
    }

    @Test
    public void maintenanceAppHintInstallsThePublishedVersion() throws Exception {
        // versionCode 3 is published with a package URL relative to the server.
        server.console("POST", "/maintain/v1/app/versions/ibolo", "{\"app\":{\"versionCode\":3,\"url\":\"/download/ibolo-2.0.apk\"},\"isForce\":0}");
        Activity hint = Robolectric.buildActivity(OperationHintActivity.class).setup().get();
        Steps.click(hint, R.id.iv_download);
        // The download icon brings up an UpdateDialog; the test waits until it is showing.
        assertTrue(Steps.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing()));
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Steps.shows(offer, "您暂未安装爱菠萝APP,是否去下载安装?"));

        Steps.clickText(offer, "立即安装");
        // installedPackage reports what was handed to the installer, which must include the
        // published URL.
        assertTrue(Steps.installedPackage().contains("/download/ibolo-2.0.apk"));
    }
}
