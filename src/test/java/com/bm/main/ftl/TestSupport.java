package com.bm.main.ftl;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What every test shares: the backend replacement on this machine, and waiting for the app's replies. */
public final class TestSupport {
    private TestSupport() {
    }

    public static BackendServer server() {
        try {
            return BackendServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (the network answers on other threads), 30 s at most. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30_000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
