/*
 * Tests of startup: the main menu of a fresh install and its exit button, flags that G.load reads
 * from default preferences, and a database schema that a second DBUtil reuses.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void startShowsMainMenuAndExitFinishes() throws Exception {
        TestGame.server();
        // Exit, settings, browse and about are attached to the splash and visible.
        ActivityController<Game> c = TestGame.start();
        SplashScreen splash = Game.mScanUI.mSplash;
        assertSame(Game.mScanUI, splash.getParent());
        for (SButton b : new SButton[]{splash.btnExit, splash.btnSettings, splash.btnBrowse, splash.btnAbout}) {
            assertSame(splash, b.getParent());
            assertTrue(b.isVisible);
        }
        assertFalse(splash.btnContinue.isVisible);   // a fresh install has no scanwords
        // Menu item 2 finishes the activity.
        splash.itemPressed(2, null);
        assertTrue(c.get().isFinishing());
        TestGame.stop(c);
    }

    @Test
    public void flagsComeFromDefaultPreferences() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Defaults first, then values written to the default preferences, which a second G.load
        // picks up.
        G.load(ctx);
        assertFalse(G.USE_OLD_RANK);
        assertTrue(G.SCAN_FIX_CORRECT_LETTER);
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("USE_OLD_RANK", true)
                .putBoolean("SCAN_FIX_CORRECT_LETTER", false).commit();
        G.load(ctx);
        assertTrue(G.USE_OLD_RANK);
        assertFalse(G.SCAN_FIX_CORRECT_LETTER);
    }

    @Test
    public void databaseSchemaIsCreatedOnceAndKept() {
        Context ctx = RuntimeEnvironment.getApplication();
        DBUtil db = new DBUtil(ctx);
        // A fresh database lists no puzzle ids, which shows as null.
        assertNull(db.listScanWordIDs());
        db.setParameter("guidc", "1");
        // A second DBUtil on the same context finds the parameter written by the first, so
        // creating it again keeps the existing data.
        DBUtil again = new DBUtil(ctx);
        ArrayList<String> tables = new ArrayList<>();
        Cursor cur = again.myDB.rawQuery("select name from sqlite_master where type = 'table'", null);
        while (cur.moveToNext()) tables.add(cur.getString(0));
        cur.close();
        assertTrue(tables.containsAll(Arrays.asList("folder", "sword", "sdata", "messages", "parameters", "postpone")));
        assertEquals("1", again.getParameter("guidc"));
        assertNull(again.getParameter("username"));
        // The app folder is the context's files directory.
        assertEquals(ctx.getFilesDir().getAbsolutePath(), DBUtil.appFolder());
    }
}
