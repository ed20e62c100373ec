package com.milelio.xapp.http;

import android.os.Looper;

import com.milelio.xapp.stub.BackendStandIn;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/backend) on a free loopback port for each test and points
 * the app's hosts at it through the xapp.backend.url property.
 */
public class BackendRule extends ExternalResource {
    private BackendStandIn standIn;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the OS pick a free port, so repeated or parallel runs never collide on a
        // fixed one.
        standIn = BackendStandIn.start(0);
        System.setProperty(BackendStandIn.PROPERTY, standIn.baseUrl());
    }

    @Override
    protected void after() {
        // Cleared before stopping, so the next test's hosts cannot pick up this run's port; the
        // next before() sets a fresh one.
        System.clearProperty(BackendStandIn.PROPERTY);
        standIn.stop();
    }

    public String baseUrl() {
        return standIn.baseUrl();
    }

    /**
     * Idles the main looper (where RtCall posts its callbacks) until done is true; at most 15 s.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling comes before each check, so callbacks already posted to the main looper are
            // delivered before done is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer within 15 s");
            Thread.sleep(5);
        }
    }
}
