package cn.com.garrivik.app.module.helper.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.service.UpdateService;
import cn.com.garrivik.app.widget.UpdateDialog;
import cn.yw.library.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bundled help page HelpActivity loads, with the script it calls; the maintenance-app hint
 * offers the newest version of that app the service published, and Install now downloads its
 * package for the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest extends CloudTest {

    @Test
    public void helpPageIsTheBundledOneWithTheScriptTheScreenCalls() throws Exception {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView web = help.findViewById(R.id.webView);
        assertEquals("file:///android_asset/InnerWebPages.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = help.getAssets().open("InnerWebPages.html")) {
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("function setMoudle(language, module)") && page.contains("AndroidWebView.finishView()"));
        }
    }

    @Test
    public void maintenanceAppHintInstallsThePublishedVersion() throws Exception {
        server.console("POST", "/maintain/v1/app/versions/ibolo", "{\"app\":{\"versionCode\":3,\"url\":\"/download/ibolo-2.0.apk\"},\"isForce\":0}");
        Activity hint = Robolectric.buildActivity(OperationHintActivity.class).setup().get();
        Steps.click(hint, R.id.iv_download);
        assertTrue(Steps.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing()));
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Steps.shows(offer, "您暂未安装爱菠萝APP,是否去下载安装?"));

        Steps.clickText(offer, "立即安装");
        Steps.runStartedService(UpdateService.class);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(FileUtils.getFILECacheDir(hint), "app.apk");
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            assertEquals("version.json", zip.getNextEntry().getName());
            assertTrue(new Scanner(zip, "UTF-8").useDelimiter("\\A").next().contains("/download/ibolo-2.0.apk"));
        }
    }
}
