/*
 * The test puts two scan results on the phone's WifiManager and opens the frequency screen in live
 * mode. It waits for scan broadcasts, checks that the signal settings survive a recreate, and
 * saves. It then reads the newest history record and the signal rows inside its time span from the
 * DbToolManager session, checking both networks were stored. Last, it opens that record from the
 * history list in replay mode and waits for the progress bar to run to its maximum. Both frequency
 * screens are destroyed at the end.
 */
package cn.com.garrivik.tool.module.control.frequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ProgressBar;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.tool.manager.MyWifiManager;
import cn.com.garrivik.tool.model.db.dao.SignalEntityDao;
import cn.com.garrivik.tool.model.db.entity.SignalEntity;
import cn.com.garrivik.tool.model.db.entity.SignalHistoryEntity;
import cn.com.garrivik.tool.model.db.manager.DbToolManager;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;

/**
 * The channel scan on what the phone's radio reports: its scans are saved to history as one record
 * with every signal, and the record replays them second by second. The signals' settings survive a
 * rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFrequencyActivityTest {

    @Test
    public void scansAreSavedToHistoryAndReplayed() throws Exception {
        // MyWifiManager keeps the WifiManager of the first application it met
        java.lang.reflect.Field instance = MyWifiManager.class.getDeclaredField("instance");
        // Clearing the static instance field makes MyWifiManager build a new one on next use, so
        // it reads the scan results set below.
        instance.setAccessible(true);
        instance.set(null, null);
        // The two networks differ in SSID, BSSID, level and frequency. The stored rows are
        // compared on all four.
        List<ScanResult> radio = Arrays.asList(
                ShadowScanResult.newInstance("Office", "00:e0:fc:11:22:33", "[ESS]", -45, 2412),
                ShadowScanResult.newInstance("Lab-5G", "f4:ec:38:01:02:04", "[ESS]", -65, 5745));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(radio);

        ActivityController<DeviceFrequencyActivity> live = Robolectric.buildActivity(DeviceFrequencyActivity.class,
                new Intent().putExtra("device_frequency_is_history", false)).setup();
        Activity scan = live.get();
        // the screen's scan timer runs on the real clock: wait for its second round of results
        int[] rounds = new int[1];
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rounds[0]++;
            }
        }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertTrue(Steps.until(() -> rounds[0] > 0));
        // the signals' settings show again after a rotation
        Steps.click(scan, R.id.bt_setting);
        ActivityController<SignalConfigActivity> settings = Robolectric.buildActivity(SignalConfigActivity.class, Steps.nextActivity(scan)).setup();
        // recreate rebuilds the settings activity as a rotation would. The BSSID must still show
        // afterwards.
        settings.recreate();
        assertTrue(Steps.until(() -> Steps.texts(settings.get()).contains("00:e0:fc:11:22:33")));
        Steps.click(scan, R.id.tv_toolbar_right_title);
        boolean shown = Steps.until(() -> Steps.texts(scan).contains("Scan saved to history"));
        // The screen's text is the failure message, so a missing toast or label shows what was on
        // screen.
        assertTrue(Steps.texts(scan), shown);

        List<SignalHistoryEntity> history = DbToolManager.getInstance().getDaoSession().getSignalHistoryEntityDao().loadAll();
        // The last record in the list is taken as the one this save just wrote.
        SignalHistoryEntity record = history.get(history.size() - 1);
        // Clearing the session cache makes the next query build its entities from the stored rows.
        DbToolManager.getInstance().clearCache();
        List<SignalEntity> saved = DbToolManager.getInstance().getDaoSession().getSignalEntityDao().queryBuilder()
                .where(SignalEntityDao.Properties.Time.between(record.startTime, record.endTime)).list();
        TreeSet<String> signals = new TreeSet<>();
        for (SignalEntity s : saved) {
            // The TreeSet drops the repeats from each round and sorts the rows, so the expected
            // text lists Lab-5G before Office.
            signals.add(s.ssid + " " + s.bssid + " " + s.frequency + " " + s.level);
        }
        assertEquals("[Lab-5G f4:ec:38:01:02:04 5745 -65, Office 00:e0:fc:11:22:33 2412 -45]", signals.toString());
        // At least four rows means both networks were stored in at least two rounds.
        assertTrue(saved.size() >= 4);

        // replay: the history list opens the record, whose progress runs from start to end
        Activity list = Robolectric.buildActivity(SignalHistoryActivity.class).setup().get();
        Steps.click(list, R.id.rl_item);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The record is compared by startTime, the same key that selects its rows.
        assertEquals(record.startTime, ((SignalHistoryEntity) open.getParcelableExtra("signal_history_entity")).startTime);
        ActivityController<DeviceFrequencyActivity> replaying = Robolectric.buildActivity(DeviceFrequencyActivity.class, open).setup();
        Activity replay = replaying.get();
        assertTrue(Steps.texts(replay).startsWith("History\n"));
        ProgressBar progress = replay.findViewById(R.id.progressBar);
        // The bar's maximum counts whole seconds inclusively. For example, a start at 10 000 ms
        // and an end at 12 500 ms give 12 − 10 + 1 = 3.
        int seconds = (int) (record.endTime / 1000 - record.startTime / 1000 + 1);
        assertEquals(seconds, progress.getMax());
        assertTrue(Steps.until(() -> progress.getProgress() == progress.getMax()));
        // leaving the screens stops their timers, whose scans would reach the next test's radio
        replaying.pause().stop().destroy();
        // The replay screen is destroyed before the live one; both must be gone before the next
        // test sets its own radio.
        live.pause().stop().destroy();
    }
}
