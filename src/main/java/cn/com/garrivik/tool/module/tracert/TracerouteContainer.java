/*
 * Holds the result of a single traceroute probe as immutable public fields and renders it as one
 * fixed-width line of trace output.
 */
package cn.com.garrivik.tool.module.tracert;

import java.util.Locale;

/**
 * One hop of a traceroute: its number, the router that answered and the round trip to it.
 */
public class TracerouteContainer {

    public final int hop;
    public final String hostname;
    public final String ip;
    /**
     * A negative value means no round-trip time was measured, and toString then prints a star in
     * place of a time.
     */
    public final float ms;
    public final boolean isSuccessful;

    public TracerouteContainer(int hop, String hostname, String ip, float ms, boolean isSuccessful) {
        this.hop = hop;
        this.hostname = hostname;
        this.ip = ip;
        this.ms = ms;
        this.isSuccessful = isSuccessful;
    }

    /**
     * e.g. " 2  10.0.0.1  3.4 ms", " 5  *" for a hop that did not answer; the name is shown
     * before the address when it differs, "name (ip)".
     */
    @Override
    public String toString() {
        if (!isSuccessful || ip == null) {
            return String.format(Locale.US, "%2d  *", hop);
        }
        String who = hostname == null || hostname.equals(ip) ? ip : hostname + " (" + ip + ")";
        // Locale.US keeps the decimal point a dot on any device locale, and %.2f prints 3.4f as
        // 3.40.
        return ms < 0 ? String.format(Locale.US, "%2d  %s  *", hop, who)
                : String.format(Locale.US, "%2d  %s  %.2f ms", hop, who, ms);
    }
}
