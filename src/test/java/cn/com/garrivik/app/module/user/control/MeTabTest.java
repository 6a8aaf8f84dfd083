package cn.com.garrivik.app.module.user.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TabHost;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.control.MainEnActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Me tab's jobs: the locked-organisation dialog, the profile photo, the UI language, About's
 * update check, and the login screen a kick-out leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends CloudTest {

    private String org;

    /** An account with an organisation, logged in on the login screen (area International): the main screen. */
    private AppCompatActivity logIn(String account) throws Exception {
        LanguageConfig.saveAreaIndex(1);
        Steps.register(server, account, "secret1");
        org = Steps.createOrg(server, Steps.login(server, account, "secret1"), "Net One");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.type(login, R.id.et_phone, account);
        Steps.type(login, R.id.et_psw, "secret1");
        Steps.click(login, R.id.bt_login);
        return Robolectric.buildActivity(MainEnActivity.class, Steps.nextActivity(login)).setup().get();
    }

    @Test
    public void lockedOrganisationDialogLogsOut() throws Exception {
        AppCompatActivity main = logIn("lee@example.com");
        String token = UserDataManager.getCurrentToken();
        server.console("POST", "/caa/v1/orgs/" + org + "/lock", "{}");
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();

        MaterialDialog dialog = Steps.shownDialog();
        assertTrue(dialog.getContentView().getText().toString().contains("'Net One'"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Steps.nextActivity(main).getComponent().getClassName());
        assertFalse(UserDataManager.isLogin());
        assertTrue(Steps.until(() -> !server.tokens.containsKey(token)));
    }

    @Test
    public void avatarUploadKeepsTheNicknameAndShowsThePhoto() throws Exception {
        AppCompatActivity main = logIn("pat@example.com");
        Steps.call(server, "PATCH", "/caa/v1/users/me", UserDataManager.getCurrentToken(), null, "{\"nickname\":\"Pat\"}");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(70, 130, 180));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent clip = new Intent(RuntimeEnvironment.getApplication(), ClipActivity.class).putExtra("path", picked.getPath())
                .putExtra("photoType", 1).putExtra(ClipActivity.HAND_IMAGE_KEY, ClipActivity.HAND_IMAGE_UPLOAD);
        Activity clipper = Robolectric.buildActivity(ClipActivity.class, clip).setup().get();
        Steps.click(clipper, R.id.bt_clip);
        assertTrue(Steps.until(clipper::isFinishing));

        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        assertTrue(Steps.until(() -> Steps.texts(main).contains("Pat\n")));
        ImageView header = main.findViewById(R.id.iv_header);
        assertTrue(Steps.until(() -> header.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));
    }

    @Test
    public void chineseLanguageShowsChineseTexts() {
        ActivityController<LanguageSwitchActivity> controller = Robolectric.buildActivity(LanguageSwitchActivity.class).setup();
        Steps.click(controller.get(), R.id.rl_chinese);
        Steps.answerDialog();

        assertTrue(Steps.until(() -> Steps.texts(controller.get()).contains("语言\n")));
        assertEquals("我的", RuntimeEnvironment.getApplication().getString(R.string.mine_title));
    }

    @Test
    public void aboutWithNoNewerVersionSaysItIsTheNewest() {
        LanguageConfig.saveAreaIndex(0);
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        RecyclerView rows = about.findViewById(R.id.recyclerView);
        assertTrue(Steps.until(() -> rows.findViewHolderForAdapterPosition(3) != null));
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();

        assertTrue(Steps.until(() -> Steps.texts(about).contains(about.getString(R.string.about_update_newest))));
    }

    @Test
    public void passwordKickOutShowsTheMessageOnTheLoginScreen() throws Exception {
        AppCompatActivity main = logIn("kim@example.com");
        // the web console gives the account a new password: its session ends, and the saved one no longer renews it
        server.console("POST", "/caa/v1/users/kim@example.com/password", "{\"password\":\"changed1\"}");
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        Intent next = Steps.nextActivity(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(LoginActivity.class, next).setup();
        assertEquals(main.getString(R.string.tip_had_login), Steps.shownDialog().getContentView().getText().toString());
    }
}
