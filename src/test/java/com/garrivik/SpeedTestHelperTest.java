/*
 * Runs the SpeedTestHelper singleton against a local SpeedTestServer that is started before each
 * test. A proxy appends every download report, upload report and trace line to synchronized lists.
 * Each measurement has the helper fetch its server list first and waits until that list holds only
 * the local server's base URL. It then starts a download, an upload or both from that list, waits
 * for reports, and stops. Because the helper instance is shared across tests, tearDown stops
 * anything still running and removes the proxy, so that reports from one test never land in the
 * next test's lists.
 */
package com.garrivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.module.control.NetSpeed.NetSpeedActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.speedtest.SpeedTestServer;

/**
 * The native speedtest-libs through SpeedTestHelper, against the speed-test stand-in: the server list,
 * a download and an upload reporting through the proxy, and stop; and the speed-test screen on it
 * (here too: the native library loads into one class loader only).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestHelperTest {

    private SpeedTestServer server;
    /**
     * One instance for all tests, so its running state and saved list carry over unless tearDown
     * clears them.
     */
    private final SpeedTestHelper helper = SpeedTestHelper.getInstance();
    /** {total, speed, avg} of each report, and the trace lines. */
    private final List<double[]> down = Collections.synchronizedList(new ArrayList<>());
    private final List<double[]> up = Collections.synchronizedList(new ArrayList<>());
    private final List<String> traces = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = AppLauncher.startSpeedTestServer();
        SpeedTestHelper.setProxy(new SpeedTestHelperProxy() {
            @Override
            public void upProgress(double total, double speed, double avg) {
                up.add(new double[]{total, speed, avg});
            }

            @Override
            public void downProgress(double total, double speed, double avg) {
                down.add(new double[]{total, speed, avg});
            }

            @Override
            public void trace(String text) {
                traces.add(text);
            }
        });
    }

    @After
    public void tearDown() {
        helper.stop();
        SpeedTestHelper.setProxy(null);
    }

    /** The day's first fetch of the list page the setting names, as the main screen starts it, saved. */
    private ArrayList<String> savedList() {
        helper.pullDownServiceListEveryDay(RuntimeEnvironment.getApplication());
        // Passes only when the fetched list is exactly one entry, the local server's base URL;
        // that list is then what the start calls measure against.
        assertTrue(Steps.until(() -> helper.getServiceList().equals(Collections.singletonList(server.baseUrl()))));
        return helper.getServiceList();
    }

    @Test
    public void listIsFetchedFromTheServerListPageAndKeptAsTheSavedList() {
        savedList();
    }

    @Test
    public void downloadReportsGrowingTotalsAndASpeedUntilStopped() throws Exception {
        assertTrue(helper.startDownloadWithServiceList(savedList()));
        waitForReports(down, 3);
        assertTrue(helper.stopDownload());
        assertGrowing(down);
        assertTrue(server.downloaded.get() > 0);
        // The first trace line must name the measured server; all traces are printed as the
        // failure message.
        assertTrue(traces.toString(), traces.get(0).contains(server.baseUrl()));
    }

    @Test
    public void uploadReportsGrowingTotalsAndASpeedUntilStopped() throws Exception {
        assertTrue(helper.startUploadWithServiceList(savedList()));
        waitForReports(up, 3);
        assertTrue(helper.stopUpload());
        assertGrowing(up);
        // Polled, since the server may count received bytes after stopUpload has returned; an
        // upload alone must never feed download reports.
        assertTrue(Steps.until(() -> server.uploaded.get() > 0));
        assertTrue(down.isEmpty());
    }

    @Test
    public void stopEndsARunningMeasurement() throws Exception {
        assertTrue(helper.startDownloadWithServiceList(savedList()));
        assertTrue(helper.startUploadWithServiceList(savedList()));
        waitForReports(down, 1);
        waitForReports(up, 1);
        assertTrue(helper.stop());
        // The report counts are taken right after stop. If they are unchanged after 600 ms, no
        // report arrived after stopping. The second stop returns false because nothing is running.
        int d = down.size(), u = up.size();
        Thread.sleep(600);
        assertEquals(d, down.size());
        assertEquals(u, up.size());
        assertFalse(helper.stop());
    }

    @Test
    public void screenMeasuresLatencyToThisMachineThenTheDownloadUntilStopped() {
        savedList();
        Activity a = Robolectric.buildActivity(NetSpeedActivity.class).setup().get();
        TextView delay = a.findViewById(R.id.tv_delay);
        TextView download = a.findViewById(R.id.tv_downLoadSpeed);
        TextView button = a.findViewById(R.id.bt_start);
        Steps.click(a, R.id.bt_start);
        // While a test runs, the button reads "Stop"; after the second click it reads "Start
        // test".
        assertTrue(Steps.until(() -> button.getText().toString().equals("Stop")));
        assertTrue(Steps.until(() -> download.getText().toString().endsWith("B/s")));
        // The latency shows as digits followed by ms, for example "12ms".
        assertTrue(delay.getText().toString(), delay.getText().toString().matches("\\d+ms"));
        assertTrue(server.downloaded.get() > 0);

        Steps.click(a, R.id.bt_start);
        assertEquals("Start test", button.getText().toString());
        // The upload speed still reads "--", because the run was stopped while it was measuring
        // the download.
        assertEquals("--", ((TextView) a.findViewById(R.id.tv_uploadSpeed)).getText().toString());
    }

    private static void waitForReports(List<double[]> reports, int n) {
        // n is a minimum; more reports than that also pass.
        assertTrue("fewer reports than " + n, Steps.until(() -> reports.size() >= n));
    }

    private static void assertGrowing(List<double[]> reports) {
        // Holds the list's lock while reading, because proxy callbacks can append from other
        // threads. Totals must rise strictly: 10, 20, 30 pass, but 10, 10 fails. Callers wait for
        // at least one report first, since an empty list has no last entry.
        synchronized (reports) {
            for (int i = 1; i < reports.size(); i++) {
                assertTrue(reports.get(i)[0] > reports.get(i - 1)[0]);
            }
            double[] last = reports.get(reports.size() - 1);
            // Only the last report needs a positive speed and average; earlier reports may be
            // zero.
            assertTrue(last[1] > 0 && last[2] > 0);
        }
    }
}
