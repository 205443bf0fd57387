package com.pelsatra.scanwords;

import android.os.Looper;

import com.pelsatra.server.ScanServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server stand-in on the configured port, and Game started as the launcher starts it. */
final class TestGame {
    static ScanServer server;

    static void server() throws Exception {
        if (server == null) server = ScanServer.start(8089, new File("stubs/server-data"));
    }

    /** Starts Game and waits until the main menu is attached. */
    static ActivityController<Game> start() {
        JustScanwords.mAvailableScans = null;   // statics outlive a test's Game
        ScanKeyboard.mKeyboard = null;
        Catalog.lastUpdate = 0;
        ActivityController<Game> c = Robolectric.buildActivity(Game.class).setup();
        waitFor(() -> Game.mScanUI.mSplash.getParent() != null);
        return c;
    }

    /** Runs the main looper and lets the frame thread work until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static void stop(ActivityController<Game> c) {
        c.pause().stop().destroy();
    }
}
