/*
 * Boots the app under Robolectric the way a launcher tap would, then replays a plain-text file of
 * steps against whatever screen is on top. run first starts the CloudServer and its companion
 * servers, because startServer also saves their addresses under the app's setting keys. After
 * that, phone() fakes the device before the launcher activity is built. The class keeps its own
 * back stack of ActivityControllers: start() builds screens, and settle() pumps the main looper
 * and calls follow(), which turns the intents the app fired into new screens, finishes, result
 * deliveries and service lifecycles. After every step, report() prints texts, dialogs and toasts
 * and writes a numbered PNG.
 */
package cn.com.garrivik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import stub.ap.ApServer;
import stub.cloud.CloudServer;
import stub.push.PushServer;
import stub.speedtest.SpeedTestServer;
import stub.ssh.SshHost;
import stub.ssh.VsmConsole;

/**
 * Starts the app as a phone does (the manifest's launcher activity, under Robolectric, with the
 * manifest's permissions allowed), with its server setting pointed at the stand-in cloud service,
 * follows each activity and service the app starts, and plays a steps file. After each step it prints
 * the screen and saves a PNG in target/screens.
 *
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dsteps=steps.txt
 *
 * Steps, one a line ("#" starts a comment):
 * type ID TEXT (into the field or the edit text it holds) | click ID | clicktext TEXT (a list's row through
 * its list) | back | dialog TEXT | wait MS | waittext TEXT (a view's text or one line of it; 60 s at most) |
 * open CLASS [key=value key:i=3 key:b=true key:j=CLASS{JSON} ...] | swipe LIST_ID ROW [MENU_TEXT] |
 * result pick|camera|cancel (what the album or camera app the app left for gives back) |
 * post PATH JSON (a record the service's web console holds; PATH an http://127.0.0.1 URL: another
 * stand-in's console, such as the AP on the bench) |
 * notify JSON (the user taps a push notification: the push SDK stand-in handles it) |
 * scan TEXT (the back camera, which the phone has from the start, sees a QR code of TEXT: the current
 * screen's preview surfaces are created and its camera delivers one preview frame whose luminance is
 * that code, made with zxing's encoder, so the screen's own decoder reads it).
 * The phone's Wi-Fi and network tools: wifi [SSID BSSID FREQUENCY LEVEL]... (the access points
 * the radio's scans report from then on, four words each) | dhcp IP (the Wi-Fi DHCP lease; 127.0.0.2 from
 * the start) | tap ID [X Y] (a finger landing on the view at X, Y, fractions of its size, 0.5 0.5
 * if not given; the innermost view there takes it) | key ID NAME (what a soft keyboard sends for the
 * key NAME, e.g. ENTER, to the view) | sshd USER PASSWORD (starts the stand-in SSH host with that one
 * account) | vsm JSON (the VSM gateway on the bench, stub.ssh.VsmConsole's record: its console is started
 * with the account VsmOnlineSecondActivity logs in with, and the setting vsm_console_address_key points
 * at it; the control server the app gives it, vsm_control_server_key, is this machine from the start).
 * In TEXT, PATH and JSON, {code:ACCOUNT} is the last SMS or mail code the server sent to ACCOUNT, as its
 * owner reads it (or the invitation code of the organisation named ACCOUNT), {org:NAME} the id of the
 * organisation NAME, {user:ACCOUNT} the id of the logged-in account ACCOUNT, {ssh.port} the stand-in SSH
 * host's port and {server} the stand-in's address.
 * A key:j extra is a Serializable of class CLASS made from the JSON (no spaces: \u0020 in its strings).
 * A web view, which draws no page here, shows in the texts as [web page ADDRESS].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    /** An activity the app started, with what started it. */
    private static class Screen {
        /**
         * Owns the activity's lifecycle; follow() and result() drive pause, restart, resume, stop
         * and destroy through it.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * The intent as the app sent it, before resolution; it is handed back to the screen below
         * with the result.
         */
        final Intent intent;
        /**
         * Is -1 for a plain startActivity; follow() delivers a result to the screen below only
         * when this is 0 or more.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** Activities from the first to the current one. */
    private final List<Screen> stack = new ArrayList<>();
    /** Started services by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /** The codes typed so far, by account, so a new one is waited for. */
    private final Map<String, String> typedCodes = new HashMap<>();
    /** An outside app (album, camera) the current screen waits on for a result. */
    private ShadowActivity.IntentForResult away;
    /**
     * shot numbers the screenshot files; startId keeps rising across all service starts, so every
     * startCommand gets a distinct id.
     */
    private int shot, startId;
    /**
     * The last toast that was reported, so the same toast text is printed only once, however many
     * steps it stays visible.
     */
    private String lastToast;
    /**
     * Started at the beginning of run and stopped in its finally block; expand() also reads its
     * codes and collections.
     */
    private CloudServer server;
    /**
     * sshHost is set by the sshd step and vsm by the vsm step; each is stopped in run's finally
     * block when set.
     */
    private SshHost sshHost, vsm;

    /**
     * Must run before the first activity is built, because every address the app uses is saved
     * here.
     */
    public static CloudServer startServer() throws Exception {
        CloudServer server = new CloudServer().start(0);
        // As in a new process, nobody is logged in (the flag's static copy outlives a test)
        cn.com.garrivik.app.model.manager.UserDataManager.setIsLogin(false);
        // Points the app's server setting at this run's port, so a leftover value from an earlier
        // run is always overwritten.
        cn.yw.library.helper.SPHelper.saveStringData("base_url_test_key", server.baseUrl());
        // The IM SDK reads its server address from this system property, so it also goes to the
        // local server.
        System.setProperty(com.tencent.imsdk.TIMManager.SERVER_PROPERTY, server.baseUrl());
        // the VSM console (VsmOnlineSecondActivity) on this machine, until the SSH stand-in gives its port
        cn.yw.library.helper.SPHelper.saveStringData("vsm_console_address_key", "127.0.0.1:22");
        // and the control server the onboarding gives the VSM: the stand-in's machine
        cn.yw.library.helper.SPHelper.saveStringData("vsm_control_server_key", "127.0.0.1");
        // Every startServer also ensures the speed-test server runs and refreshes its settings.
        startSpeedTestServer();
        return server;
    }

    private static SpeedTestServer speedTest;

    /**
     * Starts the speed-test stand-in once and points the app's server list page (the setting
     * speed_service_list_url_key) at its list, which the app fetches and saves itself.
     */
    public static synchronized SpeedTestServer startSpeedTestServer() throws Exception {
        // The server is created once per JVM, under the class lock, while the settings below are
        // saved again on every call.
        if (speedTest == null) {
            speedTest = new SpeedTestServer().start(0);
        }
        cn.yw.library.helper.SPHelper.saveStringData("speed_service_list_url_key", speedTest.listUrl());
        // the speed test's latency ping goes to this machine
        cn.yw.library.helper.SPHelper.saveStringData("speed_ping_host_key", "127.0.0.1");
        return speedTest;
    }

    /** Starts a stand-in SSH host on 127.0.0.1 (any free port) with one account; the caller stops it. */
    public static SshHost startSshServer(String user, String password) throws Exception {
        // Port 0 lets the host choose a free port; read it back through port() or the {ssh.port}
        // placeholder.
        return new SshHost(user, password).start(0);
    }

    /**
     * The VSM on the bench (VsmConsole's record): its console in a stand-in SSH host with the account
     * VsmOnlineSecondActivity logs in with, pointed at by the console address setting; the caller stops it.
     */
    public static SshHost startVsm(CloudServer server, String bench) throws Exception {
        SshHost vsm = new VsmConsole(bench, server.port()).start("admin", "YOUR_DEVICE_PASSWORD", 0);
        cn.yw.library.helper.SPHelper.saveStringData("vsm_console_address_key", "127.0.0.1:" + vsm.port());
        return vsm;
    }

    @Test
    public void run() throws Exception {
        // Runs first, so the settings it saves are in place before phone() and before the launcher
        // activity reads them.
        server = startServer();
        // The push and AP servers are optional: an IOException only prints a note, and the run
        // goes on without them.
        try {
            PushServer.start();
        } catch (java.io.IOException e) {
            System.out.println("no push endpoint in this run: " + e);
        }
        try {
            startApServer(server);
        } catch (java.io.IOException e) {
            System.out.println("no stand-in AP on port " + ApServer.PORT + ": " + e);
        }
        // Clears earlier screenshots; listFiles returns null when the directory doesn't exist yet,
        // which is treated as empty.
        File[] old = new File("target/screens").listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        try {
            // The device is set up before launch, so permissions, camera and Wi-Fi already exist
            // when the first onCreate runs.
            phone();
            String steps = System.getProperty("steps");
            Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
            // Uses request code -1 because the launcher screen expects no result.
            start(launch, -1);
            report("start");
            // Without -Dsteps, only the launcher screen is reported.
            if (steps != null) {
                for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
                    line = line.trim();
                    // Lines are trimmed first, so an indented # still marks a comment.
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    step(line);
                    report(line);
                }
            }
        } finally {
            // Servers are stopped even when a step throws, so their ports are released for the
            // next run.
            server.stop();
            if (sshHost != null) {
                sshHost.stop();
            }
            if (vsm != null) {
                vsm.stop();
            }
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * What the phone gives the app: the manifest's permissions allowed by the user, a camera app and
     * an album (the media provider answers the path of a picked image).
     */
    private void phone() throws Exception {
        // Requests the permissions the manifest declares and grants them all, so no runtime
        // permission prompt appears.
        String[] permissions = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app()).grantPermissions(permissions);
        // Registers an activity in another package for the capture and pick actions. start()
        // resolves those intents outside the app and records them as away, which the result step
        // later answers.
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.android.gallery";
            info.activityInfo.name = "com.android.gallery." + (action.equals(Intent.ACTION_PICK) ? "Album" : "Camera");
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
        }
        Robolectric.setupContentProvider(Album.class, "media");
        camera();
        // Wi-Fi connected with a lease on 127.0.0.x, and the kernel's ARP table a stand-in one there
        dhcp("127.0.0.2");
        // Points the app's ARP table setting at a file in the repository instead of the kernel's
        // table.
        cn.yw.library.helper.SPHelper.saveStringData(cn.com.garrivik.tool.helper.lanscan.HardwareAddress.ARP_TABLE_KEY,
                new File("stubs/server/stub/lan/arp").getAbsolutePath());
    }

    private static WifiManager wifi() {
        return (WifiManager) app().getSystemService(android.content.Context.WIFI_SERVICE);
    }

    /** The Wi-Fi DHCP lease: the address given, netmask 255.255.255.0, gateway .1 of it. */
    public static void dhcp(String ip) {
        DhcpInfo info = new DhcpInfo();
        info.ipAddress = ipInt(ip);
        info.netmask = ipInt("255.255.255.0");
        info.gateway = ipInt(ip.substring(0, ip.lastIndexOf('.')) + ".1");
        shadowOf(wifi()).setDhcpInfo(info);
    }

    /** Android's int form of an IPv4 address: the first part in the lowest byte. */
    private static int ipInt(String ip) {
        String[] p = ip.split("\\.");
        return Integer.parseInt(p[0]) | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]) << 16 | Integer.parseInt(p[3]) << 24;
    }

    private static ApServer ap;

    /** Starts the stand-in AP's local web API once (port 9000, as the code names it), its cloud port the given server's. */
    public static synchronized ApServer startApServer(CloudServer server) throws Exception {
        // The AP server is started once per JVM, but cloudPort is updated on every call so it
        // follows the current CloudServer's port.
        if (ap == null) {
            ap = new ApServer().start(server.port());
        }
        ap.cloudPort = server.port();
        return ap;
    }

    /** The phone's back camera (sensor turned 90 degrees, as most are), there before any screen opens it. */
    public static void camera() {
        // Registered as camera id 0 with sensor orientation 90; screens that open the default
        // camera get this one.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * What the camera sees when a QR code of text is held before it: the screen's preview surfaces
     * are created (Robolectric never creates them) and the camera the screen opened delivers one
     * preview frame (NV21, its Y plane the code on white) to the callback the screen set.
     */
    public static void scan(Activity a, String text) throws Exception {
        // Collects the whole view tree, hidden views included, because a preview surface may sit
        // inside any container.
        List<View> views = new ArrayList<>();
        all(a.getWindow().getDecorView(), views);
        Camera camera = null;
        for (View v : views) {
            if (v instanceof SurfaceView) {
                ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
                // Iterates a copy of the callbacks, so a callback that adds or removes callbacks
                // while it runs doesn't disturb the loop.
                for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
                    // Calls surfaceCreated and then surfaceChanged, in the order Android uses,
                    // with the view's laid-out size as the surface size.
                    cb.surfaceCreated(holder);
                    cb.surfaceChanged(holder, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                }
            }
            // Walks each view's classes up to, but not including, View, looking for a declared
            // Camera field. Views are visited in tree order, so the outermost view whose field
            // holds a non-null Camera wins.
            for (Class<?> c = v.getClass(); c != View.class && camera == null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getType() == Camera.class) {
                        f.setAccessible(true);
                        // A field that is still null leaves camera null, so the search goes on to
                        // later classes and views.
                        camera = camera != null ? camera : (Camera) f.get(v);
                    }
                }
            }
        }
        if (camera == null) {
            throw new IllegalStateException("no camera is open on " + a.getClass().getSimpleName());
        }
        // The frame is built at the preview size the screen set on the camera, so the decoder
        // reads it with its own dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code takes three quarters of the shorter side; for example, 640 × 480 gives a side
        // of 360.
        int side = Math.min(size.width, size.height) * 3 / 4;
        // UTF-8 is forced, so text beyond ASCII is encoded the way the decoder expects.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NV21 frame: width × height luma bytes followed by half as many chroma bytes; 640 × 480
        // gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xEB);
        // Fills the chroma half with 0x80 and leaves the luma plane at the background value 0xEB.
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        // Centres the code; with 640 × 480 and a side of 360, left is 140 and top is 60.
        int left = (size.width - side) / 2, top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Writes the luma plane row by row: a set module becomes 0x10 and an unset one
                // 0xEB.
                frame[(top + y) * size.width + left + x] = code.get(x, y) ? (byte) 0x10 : (byte) 0xEB;
            }
        }
        // Delivers the frame to the preview callback the screen registered on that camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /**
     * Opens a row's swipe menu as a finger does, at once, and clicks the item of the menu (not of the
     * row) that shows the text.
     */
    public static void swipe(SwipeMenuRecyclerView list, int row, String item) {
        // A duration of 0 opens the menu without animation.
        list.smoothOpenRightMenu(row, 0);
        if (item != null) {
            View rowView = list.findViewHolderForAdapterPosition(row).itemView;
            // Applies the finished scroll right away, so the menu is in place before it is
            // searched.
            rowView.computeScroll();
            // If the library's swipe_right menu is missing, the whole row is searched, so a row
            // text may match instead of a menu item.
            View menu = rowView.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
            View v = byText(menu != null ? menu : rowView, item);
            if (v == null) {
                throw new IllegalArgumentException("no menu item " + item + " in row " + row);
            }
            // performClick is used without an enabled check, unlike tap().
            v.performClick();
        }
    }

    /** A finger on the view: a disabled one takes no click, and that is printed. */
    private static void tap(View v, String name) {
        // Mirrors the touch rule that a disabled view ignores clicks, but only prints a note
        // instead of failing the step.
        if (v.isEnabled()) {
            v.performClick();
        } else {
            System.out.println("disabled, takes no click: " + name);
        }
    }

    /**
     * Pre-order, depth-first walk that collects every view, visible or not, with parents before
     * their children.
     */
    private static void all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The album's media provider: a picked image's content URI ends in the image file's path. */
    public static class Album extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Returns one row whose DATA column is the path query parameter of the URI, whatever
            // projection was asked for; without that parameter, the value is null.
            cursor.addRow(new Object[]{uri.getQueryParameter("path")});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void step(String line) throws Exception {
        // Splits into at most three words, so w[2] keeps the rest of the line with its spaces; for
        // example, type et_note hello world gives the text hello world. A step missing a required
        // word throws ArrayIndexOutOfBoundsException.
        String[] w = line.split("\\s+", 3);
        // Everything after the first space, used by steps whose single argument may contain
        // spaces.
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        // Taken once before the step runs; open resolves its class name against this screen's
        // package.
        Activity a = current();
        switch (w[0]) {
            case "type":
                EditText et = editText(byId(w[1]));
                // Focus is requested first, so focus listeners run as they would on a finger tap
                // before the text changes.
                et.requestFocus();
                et.setText(expand(w.length > 2 ? w[2] : ""));
                break;
            case "click":
                tap(byId(w[1]), w[1]);
                break;
            case "clicktext":
                // shown() already climbed to the nearest clickable ancestor, which for a list row
                // can be the list itself.
                View v = shown(rest);
                if (v == null) {
                    throw new IllegalArgumentException("no view shows " + rest);
                }
                if (v instanceof android.widget.AdapterView) {
                    // a row of a list: the list hears which row was tapped
                    android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) v;
                    // Visits visible children only; the adapter position is the first visible
                    // position plus the child index, so child 2 with first visible 5 is position
                    // 7.
                    for (int i = 0; i < rows.getChildCount(); i++) {
                        int at = rows.getFirstVisiblePosition() + i;
                        // Skips rows that don't show the text, so the first row that does is the
                        // one clicked.
                        if (byText(rows.getChildAt(i), rest) == null) {
                            continue;
                        }
                        // Honours the adapter's per-row enabled flag, as a real list ignores taps
                        // on disabled rows.
                        if (rows.getAdapter() instanceof android.widget.ListAdapter && !((android.widget.ListAdapter) rows.getAdapter()).isEnabled(at)) {
                            System.out.println("disabled, takes no click: " + rest);
                            break;
                        }
                        // Stops at the first row a listener handled; if none handled it, later
                        // rows with the same text are tried.
                        if (rows.performItemClick(rows.getChildAt(i), at, rows.getItemIdAtPosition(at))) {
                            break;
                        }
                    }
                } else {
                    tap(v, rest);
                }
                break;
            case "back":
                List<View> windows = windows();
                // Back first cancels an outside app the screen is waiting on, then closes the
                // topmost dialog or pop-up, and only then reaches the activity itself.
                if (away != null) {
                    result("cancel");
                } else if (windows.get(0) != root()) {
                    // A down and an up event are needed, because dialogs and pop-ups close on the
                    // up event.
                    windows.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    windows.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    a.onBackPressed();
                }
                break;
            case "dialog":
                View b = null;
                // Searches the topmost window first and keeps the first match; the screen's own
                // decor is skipped, so text under a dialog is never clicked.
                for (View root : windows()) {
                    b = b != null || root == root() ? b : byText(root, rest);
                }
                if (b == null) {
                    throw new IllegalArgumentException("no dialog button " + line);
                }
                tap(b, rest);
                break;
            case "wait":
                settle(Long.parseLong(w[1]));
                break;
            case "waittext":
                // Polls about every 200 ms for up to 60 s, letting the app keep running between
                // checks.
                long end = System.currentTimeMillis() + 60000;
                while (shown(rest) == null && System.currentTimeMillis() < end) {
                    settle(200);
                }
                // Checks once more after the loop, so text that appears on the final settle still
                // counts.
                if (shown(rest) == null) {
                    throw new IllegalStateException("nothing shows " + rest + " after 60 s");
                }
                break;
            case "open":
                // setClassName with a Context uses the app's own package, so a class in another
                // package is not found by start().
                Intent intent = new Intent().setClassName(a, w[1]);
                // Every word of the line is tried, but only words of the form key=value or
                // key:t=value become extras. For example, count:i=3 puts an int 3, and flag:b=true
                // puts a boolean.
                for (String kv : line.split("\\s+")) {
                    Matcher m = Pattern.compile("([^=:]+)(?::([ibj]))?=(.*)").matcher(kv);
                    if (kv.contains("=") && m.matches()) {
                        String type = m.group(2) == null ? "" : m.group(2);
                        if (type.equals("i")) {
                            intent.putExtra(m.group(1), Integer.parseInt(m.group(3)));
                        } else if (type.equals("b")) {
                            intent.putExtra(m.group(1), Boolean.parseBoolean(m.group(3)));
                        } else if (type.equals("j")) {
                            // The text before the first { is the class name and the rest is the
                            // JSON; for example, a.b.C{"n":1} makes an a.b.C from {"n":1}.
                            String json = expand(m.group(3));
                            intent.putExtra(m.group(1), (java.io.Serializable) new com.google.gson.Gson().fromJson(
                                    json.substring(json.indexOf('{')), Class.forName(json.substring(0, json.indexOf('{')))));
                        } else {
                            // Untyped values become strings and are expanded; values marked i and
                            // b are parsed without expansion.
                            intent.putExtra(m.group(1), expand(m.group(3)));
                        }
                    }
                }
                start(intent, -1);
                break;
            case "swipe":
                // Splits into at most four words, so the menu text may contain spaces.
                String[] s = line.split("\\s+", 4);
                swipe((SwipeMenuRecyclerView) byId(s[1]), Integer.parseInt(s[2]), s.length > 3 ? s[3] : null);
                break;
            case "result":
                result(w[1]);
                break;
            case "scan":
                scan(current(), expand(rest));
                break;
            case "post":
                String[] p = line.split("\\s+", 3);
                System.out.println("console: " + (p[1].startsWith("http://") ? postTo(p[1], expand(p.length > 2 ? p[2] : ""))
                        : server.console("POST", expand(p[1]), expand(p.length > 2 ? p[2] : ""))));
                break;
            case "notify":
                // Feeds the JSON to the push SDK's click handler with the application context, the
                // same way a notification tap would.
                new com.umeng.message.UmengNotificationClickHandler().handleMessage(app(), expand(rest));
                break;
            case "wifi":
                String[] ap = line.split("\\s+");
                List<ScanResult> radio = new ArrayList<>();
                // Reads groups of four words after the keyword; a trailing incomplete group is
                // ignored. For example, wifi Lab 00:11:22:33:44:55 2412 -50 gives one result.
                for (int i = 1; i + 3 < ap.length; i += 4) {
                    // The level comes from the fourth word and the frequency from the third,
                    // matching the SSID BSSID FREQUENCY LEVEL order; every result reports
                    // WPA2-PSK.
                    radio.add(ShadowScanResult.newInstance(ap[i], ap[i + 1], "[WPA2-PSK-CCMP][ESS]", Integer.parseInt(ap[i + 3]), Integer.parseInt(ap[i + 2])));
                }
                // Replaces the previous scan list, so an empty wifi step leaves no access points.
                shadowOf(wifi()).setScanResults(radio);
                break;
            case "dhcp":
                dhcp(w[1]);
                break;
            case "tap":
                View tv = byId(w[1]);
                String[] at = line.split("\\s+");
                int[] loc = new int[2];
                tv.getLocationInWindow(loc);
                // A custom point needs both fractions; with only X given, both axes use the
                // centre. X adds width times the fraction to the view's position in the window.
                float x = loc[0] + tv.getWidth() * (at.length > 3 ? Float.parseFloat(at[2]) : 0.5f);
                float y = loc[1] + tv.getHeight() * (at.length > 3 ? Float.parseFloat(at[3]) : 0.5f);
                long down = SystemClock.uptimeMillis();
                // Both events share one down time so they form a single gesture; they are
                // dispatched from the root, so the innermost view under the point takes them,
                // unlike click.
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
                    tv.getRootView().dispatchTouchEvent(e);
                    e.recycle();
                }
                break;
            case "key":
                View kv = byId(w[1]);
                kv.requestFocus();
                EditorInfo ei = new EditorInfo();
                // onCreateInputConnection fills ei with the field's IME options, which decide what
                // Enter does.
                InputConnection ic = kv.onCreateInputConnection(ei);
                // The key name is prefixed with KEYCODE_, so ENTER becomes KEYCODE_ENTER.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[2]);
                int imeAction = ei.imeOptions & EditorInfo.IME_MASK_ACTION;
                // as InputMethodService.sendKeyChar: Enter runs the field's editor action, if it has one
                if (code == KeyEvent.KEYCODE_ENTER && (ei.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                        && imeAction != EditorInfo.IME_ACTION_NONE) {
                    ic.performEditorAction(imeAction);
                } else {
                    // Keys other than Enter, and Enter on a field without an editor action, are
                    // sent as soft-keyboard down and up events through the input connection.
                    long t = SystemClock.uptimeMillis();
                    for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                        ic.sendKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), action, code, 0, 0,
                                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
                    }
                }
                break;
            case "sshd":
                // Each sshd step starts another host and replaces the reference, so only the
                // latest one is stopped in run's finally block.
                sshHost = startSshServer(w[1], w[2]);
                break;
            case "vsm":
                vsm = startVsm(server, expand(rest));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + line);
        }
        // Every step is followed by 300 ms of app time, so the next step sees the effects of this
        // one.
        settle(300);
    }

    /** What another stand-in's console (a device on the bench) answers a POST of JSON. */
    private static String postTo(String url, String json) throws Exception {
        // A plain POST whose body is the JSON as UTF-8; an error status makes getInputStream
        // throw, which fails the step.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Puts the codes the server sent (waiting for a new one, 60 s at most) and organisation ids in. */
    private String expand(String text) throws Exception {
        // Each code placeholder waits up to 600 × 100 ms for a code that differs from the one last
        // typed for that account. When none arrives, the current value, or the text null, is
        // inserted.
        Matcher code = Pattern.compile("\\{code:([^}]+)\\}").matcher(text);
        while (code.find()) {
            String account = code.group(1);
            for (int i = 0; i < 600 && (server.codes.get(account) == null || server.codes.get(account).equals(typedCodes.get(account))); i++) {
                settle(100);
            }
            // Records the code used, so the next placeholder for the same account waits for a
            // fresh one. For example, after 1234 is typed, the next {code:x} waits until the
            // server has sent something other than 1234.
            typedCodes.put(account, server.codes.get(account));
            text = text.replace(code.group(), String.valueOf(server.codes.get(account)));
        }
        // Before an sshd step, {ssh.port} stays in the text unchanged.
        if (sshHost != null) {
            text = text.replace("{ssh.port}", String.valueOf(sshHost.port()));
        }
        text = text.replace("{server}", server.baseUrl());
        Matcher org = Pattern.compile("\\{org:([^}]+)\\}").matcher(text);
        while (org.find()) {
            String id = null;
            // The last organisation with that name wins; with no match, the text null is inserted.
            for (com.google.gson.JsonObject o : server.collections.getOrDefault("/caa/v1/orgs", Collections.emptyList())) {
                id = org.group(1).equals(CloudServer.str(o, "name")) ? CloudServer.str(o, "id") : id;
            }
            text = text.replace(org.group(), String.valueOf(id));
        }
        Matcher user = Pattern.compile("\\{user:([^}]+)\\}").matcher(text);
        while (user.find()) {
            text = text.replace(user.group(), String.valueOf(Steps.userId(server, user.group(1))));
        }
        return text;
    }

    /** What the album or camera app the current screen left for gives back. */
    private void result(String what) throws Exception {
        // Only valid while away holds an outside app that was started for a result.
        if (away == null) {
            throw new IllegalStateException("the app waits on no other app");
        }
        Intent data = null;
        int code = Activity.RESULT_OK;
        if (what.equals("pick")) {
            // The picked image is written as a real file under the external cache, with a unique
            // name per millisecond.
            File image = new File(app().getExternalCacheDir(), "album-" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(image)) {
                photo(out);
            }
            // The path travels as a query parameter, which the Album provider returns as the DATA
            // column.
            data = new Intent().setData(Uri.parse("content://media/external/images/media/1?path=" + Uri.encode(image.getPath())));
        } else if (what.equals("camera")) {
            // The camera writes to the EXTRA_OUTPUT URI the app supplied and, like camera apps
            // given that extra, returns no data intent.
            Uri output = away.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
                photo(out);
            }
        } else {
            // Any word other than pick or camera, including cancel, gives RESULT_CANCELED with no
            // data.
            code = Activity.RESULT_CANCELED;
        }
        Screen top = stack.get(stack.size() - 1);
        // Android delivers onActivityResult after restart and before resume, and the same order is
        // kept here.
        top.controller.restart();
        shadowOf(top.activity()).receiveResult(away.intent, code, data);
        away = null;
        top.controller.resume();
    }

    /** A picture as a camera would take it: a plain scene, written as PNG. */
    private static void photo(OutputStream out) {
        // A fixed 480 × 480 scene, so the app gets a decodable image of known size.
        Bitmap bmp = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(70, 130, 180));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 200, 40));
        canvas.drawCircle(240, 200, 110, paint);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    /**
     * Runs the main looper, its clock kept in step with real time, while the app's background calls come
     * back, and follows started activities and services.
     */
    private void settle(long ms) throws InterruptedException {
        // A do-while, so even a wait of 0 runs one turn of the looper.
        long end = System.currentTimeMillis() + ms;
        do {
            // Advances the looper's clock by 20 ms of app time, then sleeps 20 ms of real time.
            // Replies from background threads can land during the sleep and run on the next turn.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Starts what the app started and ends what finished, in the order Android does. */
    private void follow() {
        // Services go first, so one started in the same turn exists before any screen reacts to
        // it.
        runServices();
        while (!stack.isEmpty()) {
            // Robolectric records plain startActivity calls here too, with request code -1.
            ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
            if (next != null) {
                // Drains the same intent from the application's queue, so it doesn't pile up
                // there.
                shadowOf(app()).getNextStartedActivity();
                start(next.intent, next.requestCode);
                runServices();
                // Loops again, because the new top may itself have started something or finished
                // during setup.
                continue;
            }
            // Screens below the top that finished are destroyed at once, without a result, because
            // no screen above them is waiting.
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).activity().isFinishing()) {
                    stack.remove(i).controller.destroy();
                }
            }
            Screen top = stack.get(stack.size() - 1);
            // The loop ends only when the top is alive; if the stack empties, later calls to
            // current() throw.
            if (!top.activity().isFinishing()) {
                return;
            }
            // Order: top paused, screen below restarted, result delivered, below resumed, and only
            // then the top stopped and destroyed, as Android does.
            stack.remove(top);
            top.controller.pause();
            if (!stack.isEmpty()) {
                Screen below = stack.get(stack.size() - 1);
                below.controller.restart();
                if (top.requestCode >= 0) {
                    ShadowActivity gone = shadowOf(top.activity());
                    shadowOf(below.activity()).receiveResult(top.intent, gone.getResultCode(), gone.getResultIntent());
                }
                below.controller.resume();
            }
            top.controller.stop().destroy();
        }
    }

    /** Creates the services the app started, delivers each start, and ends those that stopped. */
    @SuppressWarnings("unchecked")
    private void runServices() {
        // Only explicit intents are run; an implicit service intent is printed and skipped.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            if (i.getComponent() == null) {
                System.out.println("leaves the app: " + i);
                continue;
            }
            ServiceController<? extends Service> sc = services.get(i.getComponent().getClassName());
            try {
                // A service is created once and kept by class name; each further start only gets
                // another onStartCommand.
                if (sc == null) {
                    sc = Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create();
                    services.put(i.getComponent().getClassName(), sc);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Each start gets the intent it was started with and a fresh start id.
            sc.withIntent(i).startCommand(0, ++startId);
        }
        for (Intent i; (i = shadowOf(app()).getNextStoppedService()) != null; ) {
            // Handles stopService calls; a service that was never created is ignored.
            ServiceController<? extends Service> sc = i.getComponent() == null ? null : services.remove(i.getComponent().getClassName());
            if (sc != null) {
                sc.destroy();
            }
        }
        // Iterates a copy of the keys because entries are removed inside the loop; this covers
        // services that called stopSelf.
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    /**
     * Starts an activity: an implicit intent goes to the app's own activity that declares it, or leaves
     * the app. The screen below pauses first and stops once the new one is resumed.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        // Works on a copy, so the Screen keeps the intent exactly as the app sent it.
        Intent resolved = new Intent(intent);
        if (intent.getComponent() == null) {
            for (ResolveInfo info : app().getPackageManager().queryIntentActivities(intent, 0)) {
                // The first matching activity in the app's own package wins; matches in other
                // packages are ignored.
                if (app().getPackageName().equals(info.activityInfo.packageName) && resolved.getComponent() == null) {
                    resolved.setClassName(app(), info.activityInfo.name);
                }
            }
        }
        // Anything that doesn't resolve inside the app, such as the capture and pick intents
        // registered in phone(), leaves the app.
        if (resolved.getComponent() == null || !app().getPackageName().equals(resolved.getComponent().getPackageName())) {
            System.out.println("leaves the app: " + intent + (intent.getData() == null ? "" : " " + intent.getData()));
            // Only a for-result start with a screen present records away, pausing and stopping
            // that screen until the result step answers.
            if (requestCode >= 0 && !stack.isEmpty()) {
                away = new ShadowActivity.IntentForResult(intent, requestCode, null);
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(resolved.getComponent().getClassName());
            Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            // The screen below is paused before the new one is created and stopped after it
            // resumes, in Android's lifecycle order.
            if (below != null) {
                below.controller.pause();
            }
            // setup() runs create, start, post-create, resume and the first layout.
            stack.add(new Screen(Robolectric.buildActivity(cls, resolved).setup(), intent, requestCode));
            if (below != null) {
                below.controller.stop();
            }
            // Runs what onCreate or onResume posted, then follows anything the new screen started
            // or finished.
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
        return stack.get(stack.size() - 1).activity();
    }

    private View root() {
        return current().getWindow().getDecorView();
    }

    /** The shown windows of the current screen, the topmost first: its dialogs and pop-ups, then itself. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        try {
            // Reads WindowManagerGlobal's list of window root views by reflection, which holds
            // every window added, in order of addition.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> all = new ArrayList<>((List<View>) views.get(instance));
            // Those added after the screen, and its own shown before it (a dialog from onCreate)
            for (int i = all.size() - 1, top = all.indexOf(root()); i >= 0; i--) {
                View w = all.get(i);
                if (w != root() && w.getVisibility() == View.VISIBLE && w.isAttachedToWindow()
                        && (i > top || activityOf(w.getContext()) == current())) {
                    out.add(w);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The screen's own decor always comes last, so callers can test index 0 against root().
        out.add(root());
        return out;
    }

    private static Activity activityOf(android.content.Context c) {
        // Unwraps wrappers such as a dialog's themed context until an Activity is found or the
        // chain ends; a context that isn't an Activity gives null.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The view that shows the text in the topmost window that has one, or null. */
    private View shown(String text) {
        // Searches the topmost window first, so a dialog's text wins over the same text on the
        // screen beneath it.
        for (View root : windows()) {
            View v = byText(root, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View byId(String name) {
        Activity a = current();
        // The id is looked up by resource name in the app's package, so ids are written as in the
        // layouts.
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        for (View root : windows()) {
            // of views with the id (pages of a pager), the one on screen
            List<View> views = new ArrayList<>();
            all(root, views);
            View first = null;
            for (View v : views) {
                // In each window, the first view with the id that is on screen wins, such as the
                // current page of a pager. Otherwise the first view with that id in the window is
                // used, before any lower window is searched.
                if (v.getId() == id && v.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return v;
                }
                first = first == null && v.getId() == id ? v : first;
            }
            if (first != null) {
                return first;
            }
        }
        throw new IllegalArgumentException("no view with id " + name + " on " + a.getClass().getSimpleName());
    }

    /** The edit text a finger on the field lands in: the view itself or the one it holds. */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // Depth-first search that returns the first EditText inside the view; null when there is
        // none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText in = editText(((ViewGroup) v).getChildAt(i));
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        // Views that are not VISIBLE are skipped with their whole subtree, so hidden text never
        // matches.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && shows(((TextView) v).getText().toString(), text)) {
            View c = v;
            // Climbs to the nearest clickable ancestor, the way a tap on a label reaches its row;
            // with no clickable ancestor, the text view itself is returned.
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

    /** A view's text shows TEXT when it is TEXT, or one of its lines is (a console's output). */
    private static boolean shows(String viewText, String text) {
        if (text.equalsIgnoreCase(viewText.trim())) {
            return true;
        }
        for (String l : viewText.split("[\r\n]+")) {
            if (text.equalsIgnoreCase(l.trim())) {
                return true;
            }
        }
        return false;
    }

    private static void texts(View v, List<String> out) {
        // Only visible views contribute, which matches what byText() can find.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.webkit.WebView) {
            // A token query value is masked, so a logged address prints token=... instead of the
            // token.
            out.add("[web page " + String.valueOf(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).replaceAll("token=[^&]*", "token=...") + "]");
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field prints its hint in parentheses; for example, an empty field hinted
            // Password prints (Password).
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
        // Only the latest toast is available; it is printed only when it differs from the one
        // printed at the previous report.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
        View root = root();
        // Each side is at least 1, because createBitmap rejects a size of 0 before layout.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        List<View> windows = windows();
        // Paints from the lowest window above the screen to the topmost, so the topmost ends up on
        // top in the PNG.
        for (int i = windows.size() - 2; i >= 0; i--) {
            View w = windows.get(i);
            List<String> wt = new ArrayList<>();
            texts(w, wt);
            // Dialog windows have a DecorView root; anything else is treated as a pop-up.
            boolean dialog = w.getClass().getName().endsWith(".DecorView");
            System.out.println((dialog ? "dialog: " : "popup: ") + wt);
            canvas.save();
            if (dialog) {
                // Dims the picture behind a dialog and centres the dialog, since its on-screen
                // position isn't applied when it is drawn alone.
                canvas.drawColor(0x66000000);
                canvas.translate((bmp.getWidth() - w.getWidth()) / 2f, (bmp.getHeight() - w.getHeight()) / 2f);
            } else if (w.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
                // A pop-up is moved to its window's x and y; save and restore undo the move before
                // the next window.
                canvas.translate(lp.x, lp.y);
            }
            w.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Example: the third report, for click btn_ok, is saved as 03-click_btn_ok.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, step.replaceAll("[^A-Za-z0-9]+", "_")));
        if (png.getName().length() > 80) {
            // Long names are cut to 76 characters plus .png, for 80 in all.
            png = new File(dir, png.getName().substring(0, 76) + ".png");
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }
}
