/*
 * Runs each job of the Me tab against the test cloud server, starting from an account logged in on
 * the real login screen. logIn registers the account and creates one organisation through a direct
 * server login, keeping its id in org. It then logs in through the form and builds the main screen
 * from the intent that login starts. profile opens the Me tab and follows its header to
 * UserInfoActivity. Tests either change server state behind the app, such as a lock or a password
 * change, or act on the profile screen. They then check both what the screens show and what the
 * server holds afterwards.
 */
package cn.com.garrivik.app.module.user.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.control.MainEnActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.cloud.CloudServer;

/**
 * The Me tab's jobs: the locked-organisation dialog, the profile photo, the UI language, About's
 * update check, the login screen a kick-out leads to, changing the password, the nickname, my QR
 * code, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends CloudTest {

    /**
     * Id of the organisation the last logIn created; the lock test builds its console path from
     * it.
     */
    private String org;

    /** An account with an organisation, logged in on the login screen (area International): the main screen. */
    private AppCompatActivity logIn(String account) throws Exception {
        // Area 1, so the login opens MainEnActivity.
        LanguageConfig.saveAreaIndex(1);
        Steps.register(server, account, "secret1");
        // The organisation exists before the screen login, so the login finds exactly one and goes
        // straight to the main screen.
        org = Steps.createOrg(server, Steps.login(server, account, "secret1"), "Net One");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.type(login, R.id.et_phone, account);
        Steps.type(login, R.id.et_psw, "secret1");
        Steps.click(login, R.id.bt_login);
        return Robolectric.buildActivity(MainEnActivity.class, Steps.nextActivity(login)).setup().get();
    }

    /** The profile screen, opened by the header of the Me tab once the tab shows. */
    private static Activity profile(AppCompatActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // The About text appearing shows the Me tab's content has loaded.
        assertTrue(Steps.until(() -> Steps.texts(main).contains(main.getString(R.string.about))));
        // the header hands on the name the tab shows, so it is tapped once the name is there
        assertTrue(Steps.until(() -> ((TextView) main.findViewById(R.id.tv_phone)).length() > 0));
        Steps.click(main, R.id.iv_header);
        // The intent the header starts builds the profile screen, with whatever extras it carries.
        return Robolectric.buildActivity(UserInfoActivity.class, Steps.nextActivity(main)).setup().get();
    }

    @Test
    public void lockedOrganisationDialogLogsOut() throws Exception {
        AppCompatActivity main = logIn("lee@example.com");
        String token = UserDataManager.getCurrentToken();
        // The lock is applied on the server after login, so only the later Me tab visit meets it.
        server.console("POST", "/caa/v1/orgs/" + org + "/lock", "{}");
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();

        MaterialDialog dialog = Steps.shownDialog();
        // The dialog names the locked organisation in quotes.
        assertTrue(dialog.getContentView().getText().toString().contains("'Net One'"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Steps.nextActivity(main).getComponent().getClassName());
        assertFalse(UserDataManager.isLogin());
        // Confirming logs out locally at once and on the server later, so only the server side is
        // polled.
        assertTrue(Steps.until(() -> !server.tokens.containsKey(token)));
    }

    @Test
    public void avatarUploadKeepsTheNicknameAndShowsThePhoto() throws Exception {
        AppCompatActivity main = logIn("pat@example.com");
        // The nickname is set directly on the server so the test can check that the photo upload
        // leaves it in place.
        Steps.call(server, "PATCH", "/caa/v1/users/me", UserDataManager.getCurrentToken(), null, "{\"nickname\":\"Pat\"}");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 200×200 solid-colour image, written as PNG to the cache directory, serves as the
        // picked photo.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(70, 130, 180));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The extras give ClipActivity the file's path, a photoType of 1 and the upload hand mode.
        Intent clip = new Intent(RuntimeEnvironment.getApplication(), ClipActivity.class).putExtra("path", picked.getPath())
                .putExtra("photoType", 1).putExtra(ClipActivity.HAND_IMAGE_KEY, ClipActivity.HAND_IMAGE_UPLOAD);
        Activity clipper = Robolectric.buildActivity(ClipActivity.class, clip).setup().get();
        Steps.click(clipper, R.id.bt_clip);
        // The clipper's finishing is awaited as the end of the clip and upload.
        assertTrue(Steps.until(clipper::isFinishing));

        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // The tab still shows Pat, so the upload kept the nickname.
        assertTrue(Steps.until(() -> Steps.texts(main).contains("Pat\n")));
        ImageView header = main.findViewById(R.id.iv_header);
        // A rounded drawable in the header means the image loader has put the photo there.
        assertTrue(Steps.until(() -> header.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));
    }

    @Test
    public void chineseLanguageShowsChineseTexts() {
        // The controller is kept so every check reads the screen through controller.get().
        ActivityController<LanguageSwitchActivity> controller = Robolectric.buildActivity(LanguageSwitchActivity.class).setup();
        Steps.click(controller.get(), R.id.rl_chinese);
        Steps.answerDialog();

        assertTrue(Steps.until(() -> Steps.texts(controller.get()).contains("语言\n")));
        // Strings resolved through the application, not only the screen, now come out in Chinese.
        assertEquals("我的", RuntimeEnvironment.getApplication().getString(R.string.mine_title));
    }

    @Test
    public void aboutWithNoNewerVersionSaysItIsTheNewest() {
        // Area 0 with no version seeded, so the check finds nothing newer.
        LanguageConfig.saveAreaIndex(0);
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        RecyclerView rows = about.findViewById(R.id.recyclerView);
        // Row 3 is the update row, bound once the list lays out.
        assertTrue(Steps.until(() -> rows.findViewHolderForAdapterPosition(3) != null));
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();

        assertTrue(Steps.until(() -> Steps.texts(about).contains(about.getString(R.string.about_update_newest))));
    }

    @Test
    public void aboutOutsideChinaAlsoChecksForUpdates() {
        // With area 1 the update item is found and clicked by its text instead of by row.
        LanguageConfig.saveAreaIndex(1);
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(about).contains(about.getString(R.string.about_update))));
        Steps.clickText(about, about.getString(R.string.about_update));

        assertTrue(Steps.until(() -> Steps.texts(about).contains(about.getString(R.string.about_update_newest))));
    }

    @Test
    public void passwordKickOutShowsTheMessageOnTheLoginScreen() throws Exception {
        AppCompatActivity main = logIn("kim@example.com");
        // the web console gives the account a new password: its session ends, and the saved one no longer renews it
        server.console("POST", "/caa/v1/users/kim@example.com/password", "{\"password\":\"changed1\"}");
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // Opening the Me tab after the password change sends the app to the login screen.
        Intent next = Steps.nextActivity(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(LoginActivity.class, next).setup();
        // The login screen built from that intent opens a dialog whose text is tip_had_login.
        assertEquals(main.getString(R.string.tip_had_login), Steps.shownDialog().getContentView().getText().toString());
    }

    @Test
    public void changePasswordRefusesAWrongCurrentOneThenTheNewOneLogsIn() throws Exception {
        Activity info = profile(logIn("max@example.com"));
        Steps.clickText(info, info.getString(R.string.modify_pw));
        Activity modify = Robolectric.buildActivity(ModifyPswActivity.class, Steps.nextActivity(info)).setup().get();
        Steps.type(modify, R.id.et_old_psw, "wrong1");
        Steps.type(modify, R.id.et_psw, "newpass1");
        Steps.type(modify, R.id.et_pswConfirm, "newpass1");
        Steps.click(modify, R.id.bt_complete);
        // A wrong current password is refused and the server password stays as it was, which the
        // direct login below proves.
        assertTrue(Steps.until(() -> Steps.texts(modify).contains("The current password is incorrect\n")));
        assertNotNull(Steps.login(server, "max@example.com", "secret1"));

        // Only the current password is retyped; the new-password fields keep their text.
        Steps.type(modify, R.id.et_old_psw, "secret1");
        Steps.click(modify, R.id.bt_complete);
        // A successful change ends on the login screen.
        assertEquals(LoginActivity.class.getName(), Steps.nextActivity(modify).getComponent().getClassName());
        assertNotNull(Steps.login(server, "max@example.com", "newpass1"));
        // The server now rejects the old password, which Steps.login reports as an IOException.
        assertThrows(IOException.class, () -> Steps.login(server, "max@example.com", "secret1"));
    }

    @Test
    public void nicknameSavedReachesTheServiceAndShows() throws Exception {
        AppCompatActivity main = logIn("ned@example.com");
        Activity info = profile(main);
        Steps.clickText(info, main.getString(R.string.nick_name));
        MaterialDialog dialog = Steps.shownDialog();
        // The input field lives in the dialog's custom view.
        EditText input = dialog.getCustomView().findViewById(R.id.et_dialog_input);
        // the dialog puts the current name in once it is shown
        assertTrue(Steps.until(() -> "ned@example.com".contentEquals(input.getText())));
        input.setText("Ned");
        dialog.getCustomView().findViewById(R.id.tv_dialog_confirm).performClick();

        // The dialog must close and the profile must show the new name.
        assertTrue(Steps.until(() -> !dialog.isShowing() && Steps.texts(info).contains("Ned\n")));
        // The server's own user record is read to prove the name was saved there, not only shown.
        JsonObject me = Steps.body(Steps.call(server, "GET", "/caa/v1/users/me", UserDataManager.getCurrentToken(), null, null));
        assertEquals("Ned", CloudServer.str(me.getAsJsonObject("data").getAsJsonObject("user"), "nickname"));
        // The main screen's Me tab picks up the new name as well.
        assertTrue(Steps.until(() -> Steps.texts(main).contains("Ned\n")));
    }

    @Test
    public void myQrCodeNamesTheAccount() throws Exception {
        AppCompatActivity main = logIn("qin@example.com");
        Activity info = profile(main);
        Steps.clickText(info, main.getString(R.string.mine_qr_code));
        Activity qr = Robolectric.buildActivity(UserQrCodeActivity.class, Steps.nextActivity(info)).setup().get();
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        // The QR image is set on the view later, so it is awaited.
        assertTrue(Steps.until(() -> code.getDrawable() instanceof BitmapDrawable));

        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The bitmap's pixels are fed to ZXing's QR reader to get the text the image encodes.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        // The code must hold exactly this JSON object: the user's server id, the account as name
        // and type org. It is compared after parsing, so key order and spacing do not matter.
        JsonObject expected = new JsonObject();
        expected.addProperty("id", Steps.userId(server, "qin@example.com"));
        expected.addProperty("name", "qin@example.com");
        expected.addProperty("type", "org");
        assertEquals(expected, JsonParser.parseString(text));
    }

    @Test
    public void logOutFromTheMeTabEndsOnTheLoginScreen() throws Exception {
        AppCompatActivity main = logIn("lou@example.com");
        String token = UserDataManager.getCurrentToken();
        Activity info = profile(main);
        Steps.click(info, R.id.tv_login_out);
        // Logging out asks for confirmation first.
        MaterialDialog dialog = Steps.shownDialog();
        assertEquals(info.getString(R.string.exit_content), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), Steps.nextActivity(info).getComponent().getClassName());
        // Both the main and profile screens are finished, not only the one that logged out.
        assertTrue(main.isFinishing() && info.isFinishing());
        assertFalse(UserDataManager.isLogin());
        // The server drops the session after the local logout, so it is polled.
        assertTrue(Steps.until(() -> !server.tokens.containsKey(token)));
    }
}
