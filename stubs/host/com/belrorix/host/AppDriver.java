/*
 * Drives the app under Robolectric, its host here: starts the stub API server, lets the main
 * looper run while the server answers, and follows the app from one screen to the next. Used by
 * the start command (AppHost) and the tests.
 */
package com.belrorix.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import com.belrorix.customer.R;
import com.belrorix.stubserver.StubServer;
import com.belrorix.stubserver.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class AppDriver {
    private static final String SERVER_KEY = "belrorix.stub.server";

    private AppDriver() {
    }

    /**
     * Starts a stub server with a fresh store on the port of the app's api_base_url setting,
     * stopping the one a previous test (perhaps in another Robolectric sandbox) left running.
     */
    public static StubServer freshServer() throws Exception {
        Object previous = System.getProperties().get(SERVER_KEY);
        if (previous != null) {
            previous.getClass().getMethod("stop").invoke(previous);
        }
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        StubServer server = new StubServer(Store.seeded()).start(URI.create(baseUrl).getPort());
        System.getProperties().put(SERVER_KEY, server);
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            step();
        }
    }

    /** Lets the app and the server run for a while with nothing to wait for. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }
}
