/*
 * Drives the user module's sign-up and password-reset screens under Robolectric, using the server
 * field that CloudTest provides to read the SMS codes it issues and to check logins.
 * codeThenPassword carries a first screen through phone, send-code, code entry and next step, and
 * checks that the intent it fires targets RegisterNextActivity. It then builds that activity from
 * the same intent and fills in the password form. The two account tests judge the outcome only by
 * logging in against the server. The third test seeds four country rows, follows the register
 * screen into SelectCountryActivity, and checks that the picked code shows up back on the register
 * screen.
 */
package cn.com.garrivik.user.module.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.module.user.control.SelectCountryActivity;
import cn.com.garrivik.user.module.control.register.RegisterActivity;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user module's own screens, opened as the host opens a declared activity: RegisterActivity and
 * ForgetPswActivity (phone and SMS code), each handing on to RegisterNextActivity, and the country
 * picker.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest extends CloudTest {

    private static final String PHONE = "13800000002";

    /** Sends the SMS code, types it, goes on to RegisterNextActivity and sets the password there. */
    private Activity codeThenPassword(Activity first, String psw) {
        Steps.type(first, R.id.et_phone, PHONE);
        Steps.click(first, R.id.bt_sendCode);
        // Waits for two things: a code recorded for PHONE, so the lookup below finds one, and a
        // disabled send button, which shows the screen has handled the server's reply.
        assertTrue(Steps.until(() -> server.codes.containsKey(PHONE) && !first.findViewById(R.id.bt_sendCode).isEnabled()));
        Steps.type(first, R.id.et_authCode, server.codes.get(PHONE));
        Steps.click(first, R.id.bt_nextStep);
        // The second screen is built from the very intent the first one fired, so whatever extras
        // the first screen attached reach RegisterNextActivity as they would on a device.
        Intent next = Steps.nextActivity(first);
        assertEquals(RegisterNextActivity.class.getName(), next.getComponent().getClassName());
        Activity second = Robolectric.buildActivity(RegisterNextActivity.class, next).setup().get();
        Steps.type(second, R.id.et_psw, psw);
        Steps.type(second, R.id.et_pswConfirm, psw);
        Steps.click(second, R.id.bt_complete);
        return second;
    }

    /**
     * Turns a refused login, which surfaces as IOException, into false, so that the call can be
     * polled inside Steps.until or asserted either way.
     */
    private boolean logsIn(String psw) {
        try {
            return Steps.login(server, PHONE, psw) != null;
        } catch (IOException refused) {
            return false;
        }
    }

    @Test
    public void registerThenRegisterNextCreatesTheAccount() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        codeThenPassword(register, "secret1");
        // The login is polled rather than tried once, because the account may only exist some time
        // after the complete button's click returns.
        assertTrue(Steps.until(() -> logsIn("secret1")));
    }

    @Test
    public void forgetPasswordThenRegisterNextSetsTheNewPassword() throws Exception {
        // Creates the account directly on the server, so the reset flow has an existing password
        // to replace.
        Steps.register(server, PHONE, "secret1");
        // Drops any code left over from that registration, so the containsKey wait in
        // codeThenPassword passes only once ForgetPswActivity has sent a new code.
        server.codes.clear();
        Intent intent = new Intent().putExtra("user_account", PHONE);
        Activity forget = Robolectric.buildActivity(ForgetPswActivity.class, intent).setup().get();
        Activity next = codeThenPassword(forget, "secret2");
        // Waits for the password screen to finish before checking logins once; the old password
        // must then be refused.
        assertTrue(Steps.until(next::isFinishing));
        assertTrue(logsIn("secret2"));
        assertFalse(logsIn("secret1"));
    }

    @Test
    public void countryPickedInThePickerComesBackToTheRegisterScreen() throws Exception {
        // Two rows carry only a name and letter and two also carry a code. All four become list
        // children, which the wait below counts.
        for (String c : new String[]{"{\"name\":\"A\",\"letter\":\"A\"}", "{\"name\":\"Australia\",\"code\":\"+61\",\"letter\":\"A\"}",
                "{\"name\":\"C\",\"letter\":\"C\"}", "{\"name\":\"China\",\"code\":\"+86\",\"letter\":\"C\"}"}) {
            Steps.post(server, "/caa/v1/countries", null, null, c);
        }
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Steps.click(register, R.id.rl_country);
        Intent next = Steps.nextActivity(register);
        assertEquals(SelectCountryActivity.class.getName(), next.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(SelectCountryActivity.class, next).setup().get();
        // the list is there once the screen's loading view has given way to it
        assertTrue(Steps.until(() -> picker.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) picker.findViewById(R.id.recycler_view)).getChildCount() == 4));
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches rows by the text shown, not by position, and clicks the one reading
            // Australia; the register screen should then show its code +61.
            if ("Australia".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_country_name)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(picker.isFinishing());
        assertEquals("+61", ((TextView) register.findViewById(R.id.tv_country_code)).getText().toString());
    }
}
