/*
 * startTraceRoute runs trace on a new thread. trace resolves the host, then for each TTL calls
 * ping once to find the hop and again to time it, and reports each hop through update. thread and
 * process are shared between the caller and the worker: thread marks which worker is current, and
 * process lets stopTraceRote kill the ping in progress. update and onTraceFinished reach the
 * listener only from the current trace or from one that was stopped.
 */
package cn.com.garrivik.tool.module.tracert;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traceroute with the system ping: a ping with TTL 1, 2, 3... is sent to the target; the router
 * where the TTL runs out answers "Time to live exceeded" from its address, and a direct ping to that
 * address gives the hop's round trip. It ends when the target itself replies or after MAX_TTL hops.
 * Runs on its own thread; the listener is called from that thread.
 */
public class TraceRouteLog {

    public interface TraceRouteListener {
        void onTraceUpdated(String log);

        void onTraceFinished();
    }

    private static final int MAX_TTL = 30;
    private static final int TIMEOUT = 2; // seconds per probe
    private static final Pattern FROM = Pattern.compile("[Ff]rom\\s+(?:\\S+\\s+\\()?([0-9.]+)\\)?");
    /**
     * Matches forms such as time=12.3 ms or time<1 ms and captures the number.
     */
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+)\\s*ms");

    private TraceRouteListener listener;
    private volatile Process process;
    /**
     * The thread of the current trace; null when stopped, so an old thread sees it is no longer
     * current.
     */
    private volatile Thread thread;

    public void initListener(TraceRouteListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a trace to host, stopping a trace still running.
     */
    public void startTraceRoute(final String host) {
        // Setting thread to the new worker afterwards leaves the old worker not current, so it
        // stops at its next check without reporting.
        stopTraceRote();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                trace(host);
            }
        }, "traceroute");
        thread = t;
        t.start();
    }

    /**
     * Stops the running trace; the listener still gets onTraceFinished.
     */
    public void stopTraceRote() {
        // Clearing thread first makes running() false for the worker; destroying the process ends
        // a ping that is blocked reading its output.
        thread = null;
        // Read once into a local so the field cannot change between the null check and destroy.
        Process p = process;
        if (p != null) p.destroy();
    }

    private boolean running() {
        // A worker is current only while thread still points at it.
        return Thread.currentThread() == thread;
    }

    private void trace(String host) {
        try {
            String target;
            try {
                target = InetAddress.getByName(host).getHostAddress();
            } catch (Exception e) {
                update("traceroute: unknown host " + host);
                return;
            }
            update("traceroute to " + host + " (" + target + "), " + MAX_TTL + " hops max");
            for (int ttl = 1; ttl <= MAX_TTL && running(); ttl++) {
                // A one-element array lets ping hand back the hop address besides its return
                // value.
                String[] hopIp = new String[1];
                // A reply at this TTL means the target itself answered.
                boolean reached = ping(target, ttl, hopIp) >= 0;
                // Checked again because a stop during the ping destroys the process, and the -1
                // that follows would look like a silent hop.
                if (!running()) break;
                String ip = reached ? target : hopIp[0];
                float ms = ip == null ? -1 : (float) ping(ip, 64, null);
                // The target is shown by the name the caller gave; every other hop by its address.
                String name = ip != null && ip.equals(target) ? host : ip;
                update(new TracerouteContainer(ttl, name, ip, ms, ip != null).toString());
                // Stops on reaching the target, including when the target shows up as the hop
                // address.
                if (reached || target.equals(ip)) break;
            }
        } finally {
            // A trace replaced by a newer one ends silently.
            if (running() || thread == null) {
                // Clearing thread here makes any later running() check false. When the trace was
                // stopped, thread is already null and onTraceFinished still fires.
                thread = null;
                if (listener != null) listener.onTraceFinished();
            }
        }
    }

    /**
     * One ping to ip with the given TTL. Returns the round trip in ms when ip replied, -1 otherwise;
     * the address in a "From x ... exceeded" line is put in from[0] when from is given.
     */
    private double ping(String ip, int ttl, String[] from) {
        try {
            // -n skips name lookups, -c 1 sends one packet, -t sets the TTL and -W waits TIMEOUT
            // seconds. The Process is kept in the field so stopTraceRote can kill it.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-n", "-c", "1", "-t", String.valueOf(ttl), "-W", String.valueOf(TIMEOUT), ip});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            double time = -1;
            while ((line = reader.readLine()) != null) {
                Matcher t = TIME.matcher(line);
                // Only a reply line counts as success, so an exceeded message from a router leaves
                // time at -1.
                if (line.contains("bytes from") && t.find()) {
                    time = Double.parseDouble(t.group(1));
                } else if (from != null && line.toLowerCase().contains("exceeded")) {
                    Matcher f = FROM.matcher(line);
                    if (f.find()) from[0] = f.group(1);
                }
            }
            // The output is read to its end before waiting for the exit.
            process.waitFor();
            return time;
        } catch (Exception e) {
            // Any failure, including a killed process, counts as no reply.
            return -1;
        } finally {
            if (process != null) process.destroy();
        }
    }

    private void update(String log) {
        // Lines from a worker that is no longer current are dropped.
        if (listener != null && running()) listener.onTraceUpdated(log);
    }
}
