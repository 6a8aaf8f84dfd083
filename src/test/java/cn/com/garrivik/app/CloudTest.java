/*
 * Gives each Robolectric test its own CloudServer. Before each test it clears static state that an
 * earlier test may have left in FastClickUtils and FileProvider, then starts the server. After
 * each test it stops the server. Subclasses reach the server through the protected field.
 */
package cn.com.garrivik.app;

import android.support.v4.content.FileProvider;

import cn.yw.library.utils.FastClickUtils;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import stub.cloud.CloudServer;

/**
 * A test with a stand-in cloud server of its own (AppLauncher.startServer()): started before each
 * test, stopped after it.
 */
public abstract class CloudTest {

    /**
     * Set by startServer before every test and stopped by stopServer after it.
     */
    protected CloudServer server;

    @Before
    public void startServer() throws Exception {
        // Each test starts the app as a new process would: no click accepted yet (FastClickUtils'
        // statics would otherwise hold a test before's click, on a clock that starts again)
        ReflectionHelpers.setStaticField(FastClickUtils.class, "mLastClickTime", 0L);
        ReflectionHelpers.setStaticField(FastClickUtils.class, "mLastClickViewId", 0);
        // nor FileProvider's roots, which it keeps from the first call (a test before's own folders)
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        server = AppLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
