/*
 * Keeps one probe timeout for a LAN scan in the volatile field rate, which other threads read.
 * Once indicator holds a host that answered, adaptRate times SAMPLES round trips to it. It then
 * sets rate to ten times the mean, clamped to 150..5000 ms. Each sample uses the system ping
 * command and falls back to InetAddress.isReachable when running ping throws.
 */
package cn.com.garrivik.tool.helper.lanscan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapts the probe timeout of a LAN scan to the network: the response time of a known live host
 * (the indicator) is measured, and rate follows it.
 */
public class RateControl {

    private static final int MIN_RATE = 150;
    private static final int MAX_RATE = 5000;
    private static final int SAMPLES = 3;
    /**
     * Matches ping output such as "time=12.3 ms" or "time<1 ms" and captures the number.
     */
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+)\\s*ms");

    /**
     * Address of a host that answered a ping; null until one is found.
     */
    public volatile String indicator = null;
    /**
     * Probe timeout in milliseconds; starts slow until the first measure.
     */
    public volatile int rate = 800;

    /**
     * Measures the indicator's average response time and sets rate to ten times it, within
     * MIN_RATE..MAX_RATE. rate is kept when the indicator does not answer.
     */
    public void adaptRate() {
        // Read once, so a change from another thread cannot mix two hosts in one measurement.
        String host = indicator;
        if (host == null) return;
        long total = 0;
        int answered = 0;
        for (int i = 0; i < SAMPLES; i++) {
            long ms = responseTime(host);
            if (ms >= 0) {
                total += ms;
                answered++;
            }
        }
        if (answered > 0) {
            // Example: samples 12, 15 and no answer give total 27 and answered 2, so avg is 13
            // (integer division) and rate becomes 150, because 130 is below MIN_RATE. An average
            // of 0 is raised to 1.
            long avg = Math.max(1, total / answered);
            // avg 40 gives 400; avg 700 gives 7000, which is clamped to 5000.
            rate = (int) Math.min(MAX_RATE, Math.max(MIN_RATE, avg * 10));
        }
    }

    /**
     * One round trip in ms by the system ping; when ping cannot run, the time an
     * InetAddress.isReachable takes. -1 if the host did not answer.
     */
    private long responseTime(String host) {
        Process process = null;
        try {
            // -c 1 sends a single packet and -W 1 waits at most one second for the reply.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "1", host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    // Rounds to whole ms, so 0.4 gives 0.
                    return Math.round(Double.parseDouble(m.group(1)));
                }
            }
            // ping ran but printed no time, which counts as no answer; the fallback runs only when
            // an exception is thrown.
            return -1;
        } catch (Exception e) {
            try {
                long start = System.currentTimeMillis();
                // The fallback waits up to MAX_RATE ms and measures the elapsed wall time.
                return InetAddress.getByName(host).isReachable(MAX_RATE) ? System.currentTimeMillis() - start : -1;
            } catch (Exception e1) {
                return -1;
            }
        } finally {
            // Destroys the ping process on every path, including the early returns.
            if (process != null) process.destroy();
        }
    }
}
