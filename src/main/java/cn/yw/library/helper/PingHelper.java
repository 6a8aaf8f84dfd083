/*
 * Runs the system ping command with the configured count, packet size, deadline and host, and
 * streams its output lines to an OnPingListener. startPing builds the command from the Builder. An
 * Rx Observable then runs executePing on an io thread while the callbacks arrive on the main
 * thread: onStart at subscription, onSucceed for each stdout line, onError for each stderr line,
 * and onStop at the end. stopPing clears flag, kills the process and unsubscribes, and executePing
 * checks flag between lines. The setters write into the same Builder, so they affect the next
 * startPing.
 */
package cn.yw.library.helper;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PingHelper {

    public void setCount(int count) {
        mBuilder.count(count);
    }

    public void setSize(int size) {
        mBuilder.size(size);
    }

    public void setHost(String host) {
        mBuilder.host(host);
    }

    private Builder mBuilder;
    private OnPingListener onPingListener;
    /**
     * Reused between runs and cleared with setLength(0), so each run starts from an empty command.
     */
    private StringBuilder stringBuilder;
    /**
     * Set by executePing on the io thread and read by stopPing, which destroys it to end a running
     * ping early.
     */
    private Process process;
    private boolean isRunning;
    /**
     * Loop guard: true from startPing, false after stopPing, and both read loops stop once it
     * turns false.
     */
    private boolean flag;
    private Subscription subscribe;

    private PingHelper(Builder builder) {
        mBuilder = builder;
    }

    public void startPing() {
        flag = true;
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        } else {
            stringBuilder.setLength(0);
        }
        // With the Builder defaults and host h this yields "ping -c 3 -s 64 -w 10 h", and
        // Runtime.exec splits that on whitespace into arguments.
        stringBuilder.append("ping -c ");
        stringBuilder.append(mBuilder.count);
        stringBuilder.append(" -s ");
        stringBuilder.append(mBuilder.size);
        stringBuilder.append(" -w ");
        stringBuilder.append(mBuilder.time);
        stringBuilder.append(" ");
        stringBuilder.append(mBuilder.host);
        subscribe = Observable.create(new Observable.OnSubscribe<PingResult>() {
            @Override
            public void call(Subscriber<? super PingResult> subscriber) {
                // Reads stringBuilder when the subscription runs, which is after the command above
                // is complete.
                executePing(stringBuilder.toString(), subscriber);

            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    // Runs on the main thread because of the subscribeOn(mainThread) that follows
                    // it, while the first subscribeOn keeps executePing on the io scheduler.
                    @Override
                    public void call() {
                        if (onPingListener != null) {
                            onPingListener.onStart();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PingResult>() {
                    // executePing calls onCompleted whether reading finished or failed, so onStop
                    // follows either way unless stopPing unsubscribed first.
                    @Override
                    public void onCompleted() {
                        if (onPingListener != null) {
                            onPingListener.onStop();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PingResult result) {
                        if (onPingListener != null) {
                            // The successState set in executePing routes stdout lines to onSucceed
                            // and stderr lines to onError.
                            if (result.successState) {
                                onPingListener.onSucceed(result.result);
                            } else {
                                onPingListener.onError(result.result);
                            }
                        }
                    }
                });
    }

    public void stopPing() {
        if (process != null) {
            // Ending the process closes its output streams, which lets the read loops in
            // executePing finish.
            process.destroy();
        }
        if (subscribe != null) {
            // Unsubscribing stops delivery of any further lines and of onStop to the listener.
            subscribe.unsubscribe();
        }
        this.flag = false;
    }

    /**
     * One output line, plus whether it came from stdout (true) or stderr (false).
     */
    private class PingResult {
        private boolean successState;
        private String result;
    }

    private void executePing(String c, Subscriber<? super PingResult> subscriber) {
        isRunning = true;
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        try {
            process = Runtime.getRuntime().exec(c, null, null);
            String lineStr;
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // All of stdout is read before stderr. Blank stdout lines are skipped, but stderr
            // lines are passed on even when empty.
            while ((lineStr = successReader.readLine()) != null && flag) {
                if (!TextUtils.isEmpty(lineStr)) {
                    PingResult pr = new PingResult();
                    pr.result = lineStr;
                    pr.successState = true;
                    subscriber.onNext(pr);
                }
            }
            while ((lineStr = errorReader.readLine()) != null && flag) {
                PingResult pr = new PingResult();
                pr.result = lineStr;
                pr.successState = false;
                subscriber.onNext(pr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (successReader != null) {
                    successReader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Destroyed and cleared here as well, so a later stopPing does not act on a finished
            // process.
            if (process != null) {
                process.destroy();
                process = null;
            }
        }
        subscriber.onCompleted();
        isRunning = false;
    }

    public void setOnPingListener(OnPingListener onPingListener) {
        this.onPingListener = onPingListener;
    }

    /**
     * Defaults are 3 packets, a 64-byte payload and a time of 10 passed to ping's -w option. host
     * starts null.
     */
    public static class Builder {
        private int count = 3;
        private int size = 64;//byte
        private String host;// ip address
        private int time = 10;//连接超时

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder time(int time) {
            this.time = time;
            return this;
        }

        /**
         * The new PingHelper keeps this Builder itself, so later changes to the Builder show up in
         * the next startPing.
         */
        public PingHelper build() {
            return new PingHelper(this);
        }

    }

    public interface OnPingListener {
        void onStart();

        void onStop();

        void onError(String result);

        void onSucceed(String result);
    }
}
