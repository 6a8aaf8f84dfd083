/*
 * Holds the helpers the device tests share. logIn creates an account and organisation through
 * CloudServer, then writes the token, user id and organisation into UserDataManager and sets the
 * header interceptor's flag, so requests the app makes afterwards carry that login. add calls the
 * app's own Retrofit services and therefore relies on that state: it must run after logIn. made
 * writes a factory record straight through the server console, while next and dialog move the UI
 * on from an activity or from the latest dialog.
 */
package cn.com.garrivik.app.module.device.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.common.http.interceptor.CommonHeaderInterceptor;
import cn.com.garrivik.app.model.api.bean.apcloud.ApRegistCloudInput;
import cn.com.garrivik.app.model.api.bean.devicecloud.DeviceRegisteCloudInput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.model.api.service.DeviceCloudService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.http.RetrofitHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.cloud.CloudServer;

/**
 * What the device tests share: an account logged in to its organisation (token and organisation as
 * the log in saves them), the factory's record of a device, a device registered through the app's
 * own service, and the screens an activity starts.
 */
final class DeviceSteps {

    private DeviceSteps() {
    }

    /** Registers and logs in ann@example.com with an organisation of her own; answers its id. */
    static String logIn(CloudServer server) throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        String token = Steps.login(server, "ann@example.com", "secret1");
        String org = Steps.createOrg(server, token, "Ann Net");
        // Saved the way the app saves them at login, so screens built afterwards find a logged-in
        // user.
        UserDataManager.saveCurrentToken(token);
        UserDataManager.saveCurrentUserId("ann");
        UserDataManager.saveLoginOrg(org);
        // The switched organisation is stored against user id "ann", the same id saved just above.
        UserDataManager.saveSwitchOrg("ann", org);
        // A static flag: it stays set for every later request in the test unless something resets
        // it.
        CommonHeaderInterceptor.needAddOrg = true;
        return org;
    }

    /** The factory's record of a device: serial, MAC, type code and model (and more, as JSON fields). */
    static void made(CloudServer server, String sn, String mac, String type, String model, String more) {
        // The JSON is built by concatenation and the model goes into "name"; more must be complete
        // "key":value pairs without braces, e.g. "\"a\":1" gives {…,"name":"GV-AP200","a":1}.
        server.console("POST", "/assets/v1/devices", "{\"sn\":\"" + sn + "\",\"mac\":\"" + mac + "\",\"type\":\"" + type
                + "\",\"name\":\"" + model + "\"" + (more == null ? "" : "," + more) + "}");
    }

    /** Registers an AP or a gateway as the app does. */
    static void add(boolean ap, String mac, String name) {
        if (ap) {
            ApRegistCloudInput input = new ApRegistCloudInput();
            input.mac = mac;
            input.name = name;
            // toBlocking().first() waits for the first answer, so the device is registered when
            // add returns and an error from the call is thrown here.
            RetrofitHelper.tokenCreate(ApCloudService.class).registCloudAps(input).toBlocking().first();
        } else {
            DeviceRegisteCloudInput input = new DeviceRegisteCloudInput();
            input.mac = mac;
            input.name = name;
            RetrofitHelper.tokenCreate(DeviceCloudService.class).registCloudAcs(input).toBlocking().first();
        }
    }

    /** The screen the activity starts next, started. */
    static Activity next(Activity a) throws Exception {
        Intent next = Steps.nextActivity(a);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Built from the same intent so the new screen receives the extras it was started with.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Clicks the view of the shown dialog that shows the text. */
    static void dialog(String text) {
        // Only the latest dialog is searched, so callers first wait for the dialog they mean to be
        // showing.
        Dialog d = ShadowDialog.getLatestDialog();
        Steps.clickText(d.getWindow().getDecorView(), text);
    }
}
