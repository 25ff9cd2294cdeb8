package com.velderel.buildinglife.host;

import backend.StubServer;

import com.velderel.buildinglife.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's tests: the backend replacement runs on this machine, a phone is ready, and
 * every activity is closed afterwards. Each test makes its own users (fresh mobile numbers).
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppCase {
    private static final AtomicInteger NUMBERS = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));
    protected StubServer server;
    protected Phone phone = new Phone();

    @Before
    public void startBackend() throws Exception {
        server = StubServer.running();
    }

    @After
    public void closeActivities() {
        phone.close();
    }

    /** A mobile number no test has used in this run. */
    protected static String newMobile() {
        return String.format("139%08d", NUMBERS.incrementAndGet() % 100000000);
    }

    /** Launches the app as a returning user (the guide already seen) and lets the splash pass. */
    protected void launch() {
        SpUtil.put("is_first_start", false);
        phone.launch();
        phone.settle(4000);
    }
}
