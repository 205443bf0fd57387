package com.pelsatra.scanwords;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelsatra.server.ScanServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    /** Downloads served grids into Game.mDB the way the catalog does for a tapped tile. */
    static void download(int... ids) {
        for (int id : ids) {
            DBUtil.cleanBin();
            assertTrue(DBUtil.downloadFile(3, "b=dm&id=" + id + "&fid=1", id + ".zip"));
            Game.mDB.loadBinData();
        }
    }

    /** Writes a zip of (name, text) entries where downloadFile leaves downloads, for loadBinData. */
    static void binZip(String... entries) throws IOException {
        new File(DBUtil.appFolder(), "bin").mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(DBUtil.appFolder(), "bin/t.zip")))) {
            for (int i = 0; i < entries.length; i += 2) {
                z.putNextEntry(new ZipEntry(entries[i]));
                z.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        Game.Instance.mGLSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    static void stop(ActivityController<Game> c) {
        c.pause().stop().destroy();
    }
}
