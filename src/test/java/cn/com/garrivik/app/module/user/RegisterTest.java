/*
 * Exercises the register and forgot-password modes of LoginActivity, which reuse the same two
 * fields and button from one step to the next. codeThenPassword drives the shared sequence. It
 * requests a mailed code, reads it from the server's codes map and submits it. It then waits for
 * the button to turn into the finish step and types the new password into both fields.
 * Registration must end on SelectOrgActivity with a server-issued token. A reset must bring back
 * the login step, refuse the old password and let the new one through.
 */
package cn.com.garrivik.app.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.control.MainEnActivity;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.com.garrivik.app.module.user.control.SelectOrgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Register and reset the password inside the login screen (RegisterPresenter, RegisterOperateImpl):
 * the code the server mailed, then the new password twice.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends CloudTest {

    /** From the register or forgot-password form: asks the code for the account, types it, sets the password. */
    private void codeThenPassword(Activity login, String account, String psw) {
        // Any earlier code for the account is dropped, so the wait below passes only on a code
        // sent by this request.
        server.codes.remove(account);
        Steps.type(login, R.id.et_phone, account);
        Steps.click(login, R.id.tv_send);
        // Sending also disables the send button; both must hold before the code is read.
        assertTrue(Steps.until(() -> server.codes.containsKey(account) && !login.findViewById(R.id.tv_send).isEnabled()));
        // In the code step the password field takes the code.
        Steps.type(login, R.id.et_psw, server.codes.get(account));
        Steps.click(login, R.id.bt_login);
        Button done = login.findViewById(R.id.bt_login);
        // The button's text switching to the finish label marks the form's move to the password
        // step.
        assertTrue(Steps.until(() -> login.getString(R.string.login_finish).contentEquals(done.getText())));
        // In this step the account field takes the first entry of the new password and the
        // password field the repeat.
        Steps.type(login, R.id.et_phone, psw);
        Steps.type(login, R.id.et_psw, psw);
        Steps.click(login, R.id.bt_login);
    }

    @Test
    public void registerWithTheMailedCodeCreatesTheAccountAndLogsIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.click(login, R.id.tv_register);
        codeThenPassword(login, "bob@example.com", "secret1");

        // A new account has no organisation yet: the app asks to join or create one.
        Intent next = Steps.nextActivity(login);
        assertEquals(SelectOrgActivity.class.getName(), next.getComponent().getClassName());
        // The new password reaches SelectOrgActivity as the psw extra.
        assertEquals("secret1", next.getStringExtra("psw"));
        // Registration already logs in: the stored token is one the server holds.
        assertTrue(server.tokens.containsKey(UserDataManager.getCurrentToken()));
    }

    @Test
    public void resetPasswordLetsTheNewOneInAndKeepsTheOldOneOut() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        // An organisation exists so that the successful login at the end goes straight to the main
        // screen.
        Steps.createOrg(server, Steps.login(server, "ann@example.com", "secret1"), "Ann Net");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.click(login, R.id.tv_forgetPsw);
        codeThenPassword(login, "ann@example.com", "secret2");
        Button button = login.findViewById(R.id.bt_login);
        // After a reset the form returns to the login step, shown by the button's login label.
        assertTrue(Steps.until(() -> login.getString(R.string.login_login).contentEquals(button.getText())));

        Steps.type(login, R.id.et_phone, "ann@example.com");
        Steps.type(login, R.id.et_psw, "secret1");
        Steps.click(login, R.id.bt_login);
        assertTrue(Steps.until(() -> Steps.texts(login).contains("Incorrect username / password")));
        // The old password no longer logs in, so no screen is started.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Only the password is retyped; the account stays in its field.
        Steps.type(login, R.id.et_psw, "secret2");
        Steps.click(login, R.id.bt_login);
        assertEquals(MainEnActivity.class.getName(), Steps.nextActivity(login).getComponent().getClassName());
    }
}
