/*
 * Checks how ProgressSubscriber routes an Rx stream's outcome. A value goes to onSucceed, and any
 * error goes to onFailed with the HTTP code, return code and message taken from the handler passed
 * to ProgressSubscriber.init. Recorder logs each call as one string, so a test can compare the
 * whole call sequence at once. Every test installs the handler before it subscribes.
 */
package cn.yw.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.yw.library.http.inter.IProgressSubscriber;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ProgressSubscriberTest {

    /** Records what the subscriber routes where. */
    static class Recorder extends ProgressSubscriber<String> {
        /**
         * Stays empty until a callback runs; a test expects exactly one entry.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onSucceed(String data) {
            calls.add("ok:" + data);
        }

        @Override
        protected void onFailed(int httpCode, int retCode, String msg, Throwable e) {
            calls.add("fail:" + httpCode + ":" + retCode + ":" + msg);
        }
    }

    private static void installHandler() {
        ProgressSubscriber.init(new IProgressSubscriber() {
            @Override
            public int getHttpCode(Throwable e) {
                // ApiException maps to HTTP 200 with its own code and message. Any other throwable
                // gets -10000 for both codes and the message "net", which is why a
                // ConnectException records "fail:-10000:-10000:net".
                return e instanceof ApiException ? 200 : -10000;
            }

            @Override
            public int getRetCode(Throwable e) {
                return e instanceof ApiException ? ((ApiException) e).getCode() : -10000;
            }

            @Override
            public String getMessage(Throwable e) {
                return e instanceof ApiException ? e.getMessage() : "net";
            }
        });
    }

    @Test
    public void successGoesToOnSucceedOnly() {
        installHandler();
        Recorder r = new Recorder();
        Observable.just("data").subscribe(r);
        assertEquals("[ok:data]", r.calls.toString());
    }

    @Test
    public void apiExceptionGivesItsCodeMessageAndPayload() throws Exception {
        installHandler();
        JSONObject data = new JSONObject("{\"org\":3}");
        Recorder r = new Recorder();
        Observable.<String>error(new ApiException(-1000, "no org", data)).subscribe(r);
        assertEquals("[fail:200:-1000:no org]", r.calls.toString());
        // dataObj is filled from the ApiException's payload, so org reads back as 3; for a network
        // error it stays null.
        assertEquals(3, r.dataObj.getInt("org"));
    }

    @Test
    public void networkErrorGivesTheHandlersNetCodes() {
        installHandler();
        Recorder r = new Recorder();
        Observable.<String>error(new ConnectException("refused")).subscribe(r);
        assertEquals("[fail:-10000:-10000:net]", r.calls.toString());
        assertNull(r.dataObj);
    }
}
