package cn.com.garrivik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;
import stub.speedtest.SpeedTestServer;

/**
 * Starts the app as a phone does (the manifest's launcher activity, under Robolectric), with its server
 * setting pointed at the stand-in cloud service, follows each activity the app starts, and plays a
 * steps file. After each step it prints the screen and saves a PNG in target/screens.
 *
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dsteps=steps.txt
 *
 * Steps, one a line: type ID TEXT | click ID | clicktext TEXT | back | dialog TEXT | wait MS |
 * open CLASS [key=value ...]; "#" starts a comment. In TEXT, {code:ACCOUNT} is the last SMS or mail
 * code the server sent to ACCOUNT, as its owner reads it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    /** Activities from the first to the current one. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;
    private String lastToast;
    private CloudServer server;

    public static CloudServer startServer() throws Exception {
        CloudServer server = new CloudServer().start(0);
        cn.yw.library.helper.SPHelper.saveStringData("base_url_test_key", server.baseUrl());
        startSpeedTestServer();
        return server;
    }

    private static SpeedTestServer speedTest;

    /**
     * Starts the speed-test stand-in once and stores it as SpeedTestHelper's saved server list, saved
     * today (SpeedTestHelper's keys), so the app never fetches the real list.
     */
    public static synchronized SpeedTestServer startSpeedTestServer() throws Exception {
        if (speedTest == null) {
            speedTest = new SpeedTestServer().start(0);
        }
        cn.yw.library.helper.SPHelper.saveStringData("service_list_key", "[\"" + speedTest.baseUrl() + "\"]");
        cn.yw.library.helper.SPHelper.saveIntData("last_save_day_key",
                java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR));
        return speedTest;
    }

    @Test
    public void run() throws Exception {
        server = startServer();
        try {
            String steps = System.getProperty("steps");
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            start(launch);
            report("start");
            if (steps != null) {
                for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    step(line);
                    report(line);
                }
            }
        } finally {
            server.stop();
        }
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        Activity a = current();
        switch (w[0]) {
            case "type":
                EditText et = (EditText) byId(w[1]);
                et.requestFocus();
                String text = w.length > 2 ? w[2] : "";
                Matcher code = Pattern.compile("\\{code:([^}]+)\\}").matcher(text);
                et.setText(code.find() ? code.replaceAll(String.valueOf(server.codes.get(code.group(1)))) : text);
                break;
            case "click":
                byId(w[1]).performClick();
                break;
            case "clicktext":
                View v = byText(root(), line.substring(line.indexOf(' ') + 1));
                if (v == null) {
                    throw new IllegalArgumentException("no view shows " + line);
                }
                v.performClick();
                break;
            case "back":
                a.onBackPressed();
                break;
            case "dialog":
                Dialog d = ShadowDialog.getLatestDialog();
                View b = d == null ? null : byText(d.getWindow().getDecorView(), line.substring(line.indexOf(' ') + 1));
                if (b == null) {
                    throw new IllegalArgumentException("no dialog button " + line);
                }
                b.performClick();
                break;
            case "wait":
                settle(Long.parseLong(w[1]));
                break;
            case "open":
                Intent intent = new Intent().setClassName(a, w[1]);
                for (String kv : line.split("\\s+")) {
                    if (kv.contains("=")) {
                        intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                    }
                }
                start(intent);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + line);
        }
        settle(300);
    }

    /**
     * Runs the main looper, its clock kept in step with real time, while the app's background calls come
     * back, and follows started activities.
     */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void follow() {
        while (!stack.isEmpty()) {
            Activity a = current();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                start(next);
            } else if (a.isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) {
                    ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                    top.restart().resume();
                }
            } else {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity current() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("the app has no activity left");
        }
        return stack.get(stack.size() - 1).get();
    }

    private View root() {
        return current().getWindow().getDecorView();
    }

    private View byId(String name) {
        Activity a = current();
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        v = v != null ? v : a.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + name + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (!s.trim().isEmpty()) {
                out.add(s.trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private void report(String step) throws Exception {
        Activity a = current();
        List<String> t = new ArrayList<>();
        texts(root(), t);
        System.out.println("== " + step);
        System.out.println("activity: " + a.getClass().getName());
        System.out.println("texts: " + t);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            List<String> dt = new ArrayList<>();
            texts(d.getWindow().getDecorView(), dt);
            System.out.println("dialog: " + dt);
        }
        View root = root();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, step.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }
}
