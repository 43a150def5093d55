package com.priririx.amemori;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.moduledframe.utils.spfkey.SPfUtil;

import org.junit.Before;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the stand-in backend once and points the app's default address at it through its own
 * setting, Default_URL; start-up's getServerUrl then stores the address it answers as Base_URL.
 */
public abstract class AppTestSupport {

    protected static Backend backend;

    @Before
    public void pointAppAtBackend() throws Exception {
        // Static, so one backend serves every test in the JVM; it is not stopped here.
        if (backend == null) {
            backend = new Backend().start();
        }
        // Set before every test, since app storage does not carry over from one Robolectric test
        // to the next.
        SPfUtil.getInstance().setString("Default_URL", backend.baseUrl());
    }

    /** Runs the main looper until the condition holds (requests answer on io threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is 15 s; the condition is checked after each idle, about every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs what the io threads posted to the main looper before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached in time");
    }
}
