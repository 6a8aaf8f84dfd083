/*
 * Probes every address in an inclusive numeric range on a background task and reports each result,
 * with the fraction done, through a DiscoveryCallback. setNetwork must run before execute, since
 * onPreExecute derives size from start and end and requires a vendor table and a callback.
 * doInBackground queues one probe per address on a ten-thread pool, either in order or fanning out
 * from ip, then waits for the pool. Each probe tries hardware-address lookups, a reachability
 * check and TCP connects, and publish turns every outcome into a UI-thread progress update
 * carrying the host with its vendor, or null.
 */
package cn.com.garrivik.tool.helper.lanscan;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * AsyncTask to scan a range of network hosts.
 */
public class DefaultDiscovery extends AsyncTask<Void, HostBean, Void> {

    private final String TAG = DefaultDiscovery.class.getSimpleName();

    /**
     * Upper bound on waiting for queued probes once submission stops: 60 * 60 = 3600 seconds, one
     * hour; after it the pool is forced down and given TIMEOUT_SHUTDOWN more seconds.
     */
    private static final int TIMEOUT_SCAN = 60 * 60; // seconds
    private static final int TIMEOUT_SHUTDOWN = 10; // seconds
    private static final int THREADS = 10;

    /**
     * Once a rate indicator host exists, the rate is adapted again whenever the finished-probe
     * count is a multiple of this, e.g. after 5, 10, 15 probes.
     */
    private final int mRateMult = 5;

    private DiscoveryCallback callback;

    private ExecutorService mPool;

    protected long ip;
    protected long start;
    protected long end;
    protected long size;
    /**
     * Direction of the next back-and-forth step: 1 launches the backward pointer, which starts at
     * ip itself, and 2 the forward one, which starts at ip + 1; starting at 2 makes the first step
     * go upward.
     */
    private int pt_move = 2;
    private RateControl mRateControl;
    private boolean doRateControl;

    private static final int DPORTS[] = {139, 445, 22, 80};
    /**
     * Raised once per publish call, so it counts finished probes; divided by size it gives the
     * progress fraction.
     */
    protected int hosts_done = 0;

    public interface DiscoveryCallback {
        void willStart();
        void onProgress(HostBean host, float progress);
        void done();
    }

    private DefaultDiscovery() {
        ip = start = end = size = 0;
    }

    //MAC-公司关系表。
    private ArrayList<MacVendorMap> macVendorMaps;

    public DefaultDiscovery(ArrayList<MacVendorMap> macVendorMaps, DiscoveryCallback callback) {
        ip = start = end = size = 0;
        mRateControl = new RateControl();
        this.macVendorMaps = macVendorMaps;
        this.callback = callback;
    }

    /**
     * Addresses are numeric forms that NetInfo.getIpFromLongUnsigned turns into strings; start and
     * end are both included, and ip only decides the scan order.
     */
    public void setNetwork(long ip, long start, long end) {
        this.ip = ip;
        this.start = start;
        this.end = end;
    }

    public ArrayList<MacVendorMap> getMacVendorMaps(){
        return macVendorMaps;
    }

    public void setMacVendorMaps(ArrayList<MacVendorMap> macVendorMaps) {
        this.macVendorMaps = macVendorMaps;
    }

    public void setCallback(DiscoveryCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Inclusive count, e.g. start 10 and end 20 give 11 hosts; it is the divisor of the
        // progress fraction.
        size = (int) ((end - start) + 1);
        doRateControl = true;

        // onPreExecute runs on the thread that calls execute, so a missing table or callback fails
        // there, before any probe is queued.
        if (macVendorMaps == null){
            throw new NullPointerException("必须指定MAC-供应商关系");
        }
        if (callback == null) {
            throw new NullPointerException("必须实现并指定回调:DiscoveryCallback");
        }
        if (callback != null) {
            callback.willStart();
        }
    }

    /**
     * Runs only when the task was not cancelled; onCancelled reports done in the cancelled case.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.done();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.v(TAG, "start=" + NetInfo.getIpFromLongUnsigned(start) + " (" + start + "), end=" + NetInfo.getIpFromLongUnsigned(end)
                + " ("+end+"), length=" + size);

        //扫描线程池。
        mPool = Executors.newFixedThreadPool(THREADS);

        // An ip outside start..end gives a plain ascending scan; otherwise probes fan out from ip,
        // so nearby addresses are queued first.
        if (ip > end || ip < start) {
            Log.i(TAG, "Sequencial scanning");
            for (long i = start; i <= end; i++) {
                launch(i);
            }
        } else {
            Log.i(TAG, "Back and forth scanning");
            // start goes first because the loop below never steps backward onto start; the loop
            // then covers the other size - 1 hosts. Trace for start 1, end 5, ip 3: order 1, 4, 3,
            // 5, 2.
            launch(start);
            long pt_backward = ip;
            long pt_forward = ip + 1;
            long size_hosts = size - 1;
            for (int i = 0; i < size_hosts; i++) {
                // At the low edge an upward step is forced, past the high edge a downward one;
                // otherwise the steps alternate.
                if (pt_backward <= start)
                    pt_move = 2;
                else if (pt_forward > end)
                    pt_move = 1;
                if (pt_move == 1) {
                    launch(pt_backward);
                    pt_backward--;
                    pt_move = 2;
                } else if (pt_move == 2) {
                    launch(pt_forward);
                    pt_forward++;
                    pt_move = 1;
                }
            }
        }

        mPool.shutdown();
        try {
            if (!mPool.awaitTermination(TIMEOUT_SCAN, TimeUnit.SECONDS)) {
                mPool.shutdownNow();
                Log.i(TAG, "Shutting down pool");
                if (!mPool.awaitTermination(TIMEOUT_SHUTDOWN, TimeUnit.SECONDS)) {
                    Log.e(TAG, "Pool did not terminate");
                }
            }
        } catch (InterruptedException e) {
            Log.i(TAG, e.getMessage());
            mPool.shutdownNow();
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        // shutdownNow drops queued probes and interrupts running ones; mPool is still null if
        // cancellation comes before doInBackground creates it.
        if (mPool != null) {
            synchronized (mPool) {
                mPool.shutdownNow();
            }
        }
        if (callback != null) {
            callback.done();
        }
        super.onCancelled();
    }

    private void launch(long i) {
        if (!mPool.isShutdown()) {
            mPool.execute(new CheckRunnable(NetInfo.getIpFromLongUnsigned(i)));
        }
    }

    /**
     * The value is stored as each host's responseTime and used as the millisecond timeout of
     * isReachable and connect.
     */
    private int getRate() {
        if (doRateControl)
            return mRateControl.rate;
        else
            return 1;
    }

    private class CheckRunnable implements Runnable {
        private String addr;

        CheckRunnable(String addr) {
            this.addr = addr;
        }

        public void run() {
            if (isCancelled()) {
                publish(null);
            }
            Log.e(TAG, "run=" + addr);

            final HostBean host = new HostBean();
            host.responseTime = getRate();
            host.ipAddress = addr;

            try {
                final InetAddress inetAddy = InetAddress.getByName(addr);
                if (doRateControl) {
                    if (mRateControl.indicator != null) {
                        // Every fifth finished probe, but only after a reachable host was chosen
                        // as indicator, lets the rate adapt.
                        if (hosts_done % mRateMult == 0) {
                            mRateControl.adaptRate();
                        }
                    }
                }
                // An all-zero address is treated as no entry; a known hardware address counts as
                // found without sending anything.
                host.hardwareAddress = HardwareAddress.getHardwareAddress(addr);
                if (!"00:00:00:00:00:00".equals(host.hardwareAddress)) {
                    Log.i(TAG, "found using arp #1 " + addr);
                    publish(host);
                } else if (inetAddy.isReachable(getRate())) {
                    Log.i(TAG, "found using InetAddress ping " + addr);
                    publish(host);

                    if (doRateControl) {
                        if (mRateControl.indicator == null) {
                            mRateControl.indicator = addr;
                            mRateControl.adaptRate();
                        }
                    }
                } else {
                    host.hardwareAddress = HardwareAddress.getHardwareAddress(addr);
                    if (!"00:00:00:00:00:00".equals(host.hardwareAddress)) {
                        Log.i(TAG, "found using arp #2 " + addr);
                        publish(host);
                    } else {
                        //尝试TCP连接常用端口，促使ARP表更新。
                        Socket socket = new Socket();
                        // Connection failures are swallowed per port; the outcome rests only on
                        // the third lookup made after all four ports.
                        for (int i = 0; i < DPORTS.length; i++) {
                            try {
                                socket.bind(null);
                                socket.connect((new InetSocketAddress(addr, DPORTS[i])), getRate());
                                Log.v(TAG, "found using TCP connect " + addr + " on port=" + DPORTS[i]);
                            } catch (IOException e) {
                                continue;
                            } catch (IllegalArgumentException e) {
                                continue;
                            } finally {
                                try {
                                    socket.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        host.hardwareAddress = HardwareAddress.getHardwareAddress(addr);
                        if (!"00:00:00:00:00:00".equals(host.hardwareAddress)) {
                            Log.i(TAG, "found using arp #3 " + addr);
                            publish(host);
                        } else {
                            publish(null);
                        }
                    }
                }
            } catch (IOException e) {
                publish(null);
                Log.i(TAG, e.getMessage());
            }
        }
    }

    /**
     * Every probe outcome passes through here, so even a null host raises hosts_done and the
     * progress.
     */
    private void publish(HostBean host) {
        hosts_done++;
        if (host == null) {
            publishProgress(new HostBean[] {null});
            Log.e("Kim", "publishProgress null");
        } else {
            // Hosts found by the reachability check still carry the all-zero address, so the
            // lookup is retried before the vendor step.
            if ("00:00:00:00:00:00".equals(host.hardwareAddress)) {
                host.hardwareAddress = HardwareAddress.getHardwareAddress(host.ipAddress);
            }

            //根据 MAC 前缀获取所属公司。
            host.nicVendor = getVendorByMacPrefix(host.hardwareAddress.replaceAll(":","").substring(0, 6));
            //没有找到厂商名称。
            if(host.nicVendor == null || host.nicVendor.trim().isEmpty()){
                // The vendor key is the first six characters of the MAC without colons, e.g.
                // 'AA:BB:CC:11:22:33' gives 'AABBCC'; no match yields an empty string, replaced
                // here by 'NA'.
                host.nicVendor = "NA";
            }

            Log.e(TAG, "IP: "+host.ipAddress + " Vendor: "+ host.nicVendor +" MAC: "+host.hardwareAddress);
            publishProgress(new HostBean[] {host});
            Log.e("Kim", "publishProgress");
        }
    }

    @Override
    protected void onProgressUpdate(HostBean... hosts) {
        Log.e("Kim", "onProgressUpdate length: " + hosts.length);
        // Null hosts are forwarded too, so callbacks must accept null; progress is hosts_done /
        // size, e.g. 3 of 11 gives about 0.27.
        for (int i = 0; i < hosts.length; i++) {
            if (callback != null) {
                callback.onProgress(hosts[i], hosts_done / (float) size);
            }
        }
    }

    /**
     * Linear, case-insensitive scan of the loaded table; returns the first matching vendor name,
     * or an empty string when none matches.
     */
    public String getVendorByMacPrefix(String macPrefix){
        for (MacVendorMap macVendorMap : macVendorMaps){
            if (macVendorMap.macPrefix.equalsIgnoreCase(macPrefix)){
                return macVendorMap.vendorName;
            }
        }
        return "";
    }
}
