/*
 * Runs PingActivity, PingSetActivity and TracertActivity on the machine's real ping program
 * against 127.0.0.1. The tests therefore need that program present, and they poll with Steps.until
 * until the text area fills. The settings test links two screens: values confirmed in
 * PingSetActivity are read back from the command line PingActivity logs under its tag. The
 * restore-defaults click on that same settings screen then changes what the next ping sends.
 */
package cn.com.garrivik.tool.module.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.com.garrivik.app.Steps;
import cn.com.garrivik.tool.R;
import cn.yw.library.widget.seekbar.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Ping and traceroute run the phone's ping program against this machine; the ping settings are
 * what the next ping sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PingActivityTest {

    @Test
    public void pingOf127001ShowsRepliesLossAndAverage() {
        Activity a = Robolectric.buildActivity(PingActivity.class).setup().get();
        assertFalse(a.findViewById(R.id.bt_ping).isEnabled()); // no address yet

        Steps.type(a, R.id.et_address, "127.0.0.1");
        Steps.click(a, R.id.bt_ping);
        TextView out = a.findViewById(R.id.tv_content);
        // The failure message is the output so far; the summary line appears only once ping has
        // finished, so it marks a complete run.
        assertTrue(out.getText().toString(), Steps.until(() -> out.getText().toString().contains("Average latency: ")));
        assertTrue(out.getText().toString().contains("bytes from 127.0.0.1"));
        assertTrue(out.getText().toString().contains("Packet loss: 0%"));
        // Four packets is the default count, the same one that "Restore defaults" brings back in
        // the next test.
        assertTrue(out.getText().toString().contains("4 packets transmitted"));
    }

    @Test
    public void savedSettingsAreTheNextPingsCountSizeAndTimeout() {
        // These slider positions mean count 2, size 100 bytes and timeout 3 s, which reach the
        // command as -c 2 -s 100 -w 3.
        Activity set = Robolectric.buildActivity(PingSetActivity.class).setup().get();
        ((BubbleSeekBar) set.findViewById(R.id.slider_count)).setProgress(2);
        ((BubbleSeekBar) set.findViewById(R.id.slider_size)).setProgress(100);
        ((BubbleSeekBar) set.findViewById(R.id.slider_time)).setProgress(3);
        Steps.click(set, R.id.bt_confirm);

        Activity a = Robolectric.buildActivity(PingActivity.class).setup().get();
        Steps.type(a, R.id.et_address, "127.0.0.1");
        Steps.click(a, R.id.bt_ping);
        TextView out = a.findViewById(R.id.tv_content);
        assertTrue(Steps.until(() -> out.getText().toString().contains("Average latency: ")));
        // The exact command is matched against the messages PingActivity logged under its tag.
        assertTrue(ShadowLog.getLogsForTag("PingActivity").stream()
                .anyMatch(l -> l.msg.equals("startPing: ping -c 2 -s 100 -w 3 127.0.0.1")));
        assertTrue(out.getText().toString().contains("2 packets transmitted"));

        // "Restore defaults" brings back 4 packets of 64 bytes within 4 s
        Steps.click(set, R.id.bt_default);
        // The settings screen stays alive after its confirm, so its default button can still be
        // clicked before this second ping.
        Steps.click(a, R.id.bt_ping);
        // This is polled because the line is logged only when the second ping starts; the earlier
        // -c 2 line stays in the log, so only this exact text proves the defaults took effect.
        assertTrue(Steps.until(() -> ShadowLog.getLogsForTag("PingActivity").stream()
                .anyMatch(l -> l.msg.equals("startPing: ping -c 4 -s 64 -w 4 127.0.0.1"))));
    }

    @Test
    public void tracerouteTo127001EndsAtTheFirstHop() {
        Activity a = Robolectric.buildActivity(TracertActivity.class).setup().get();
        // On this screen client_msg_info takes the address and ap_role_layout starts the trace,
        // both ids from the app's R.
        Steps.type(a, cn.com.garrivik.app.R.id.client_msg_info, "127.0.0.1");
        Steps.click(a, cn.com.garrivik.app.R.id.ap_role_layout);
        TextView out = a.findViewById(cn.com.garrivik.app.R.id.client_role_info);
        // The trace is done once the start control is enabled again and the first hop line has
        // arrived.
        assertTrue(Steps.until(() -> a.findViewById(cn.com.garrivik.app.R.id.ap_role_layout).isEnabled()
                && out.getText().toString().contains(" 1  127.0.0.1  ")));
        String[] lines = out.getText().toString().trim().split("\n");
        assertEquals("traceroute to 127.0.0.1 (127.0.0.1), 30 hops max", lines[0]);
        // Exactly a header and one hop, since the loopback target is reached at the first hop.
        assertEquals(2, lines.length);
        // The hop number, address and a decimal time in ms, separated by two spaces.
        assertTrue(lines[1], lines[1].matches(" 1  127\\.0\\.0\\.1  [0-9.]+ ms"));
    }
}
