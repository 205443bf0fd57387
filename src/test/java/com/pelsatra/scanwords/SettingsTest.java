/*
 * Robolectric tests of the settings screen that the game opens from its menus, and of what its
 * preferences do: keyboard type, backup and restore of puzzle data, import from an older install,
 * sign-out and sharing the log. Before each test, TestGame's server and a fresh game are started.
 * Robolectric records started intents without launching them, so settings() takes the game's last
 * started intent and builds the SettingsActivity by hand. click finds a preference row by key and
 * clicks it as the list would. After each test, stop destroys every settings screen that is still
 * alive.
 */
package com.pelsatra.scanwords;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Game activity started fresh before each test.
     */
    ActivityController<Game> game;
    /**
     * Every settings screen built by settings(), kept so stop can close those a test left open.
     */
    final List<ActivityController<SettingsActivity>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        TestGame.server();
        game = TestGame.start();
    }

    @After
    public void stop() {
        for (ActivityController<SettingsActivity> c : screens)
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** Opens what the game started last; it must be the settings screen. */
    ActivityController<SettingsActivity> settings() {
        // getNextStartedActivity takes the intent off the game's queue, so each call sees the next
        // launch.
        Intent i = shadowOf(Game.Instance).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class, i).setup();
        // Idling the main looper lets work the screen posted during setup run before the test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        screens.add(c);
        return c;
    }

    /** Taps the preference row with this key, as the list view does. */
    static void click(SettingsActivity s, String key) {
        ListView lv = s.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) == s.findPreference(key)) lv.performItemClick(null, i, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensFromMenuAndSubmenuAndKeyboardSettingChangesGame() {
        Game.mScanUI.mSplash.itemPressed(1, null);
        ActivityController<SettingsActivity> c = settings();
        // Each of these keys must be present on the screen opened from the main menu.
        for (String key : new String[]{"INVERSE", "PANEL_FONT_SIZE", "KEYBOARD_TYPE", "USE_KEYBOARD", "DEBUG_BACKUP",
                "DEBUG_RESTORE", "DEBUG_CHECK_OLD", "SIGN_OUT_PREFERENCE", "SEND_LOG"})
            assertNotNull(key, c.get().findPreference(key));
        c.pause().stop().destroy();

        TestGame.download(101);
        Game.mScanUI.itemPressed(101, Game.mDB.getScanWordNoData(101));
        TestGame.waitFor(() -> Game.mScanUI.mField.getParent() != null && Game.mScanUI.mField.mScan != null);
        // With the starting keyboard type, the search key leaves the field's keyboard hidden; once
        // KEYBOARD_TYPE becomes 1, the same key shows it.
        KeyEvent search = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH);
        Game.Instance.dispatchKeyEvent(search);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Game.mScanUI.mField.keyboardVisible());

        Game.Instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        SubMenu m = Game.mScanUI.mSubMenu;
        TestGame.waitFor(() -> m.getParent() != null && m.mShift == 0);
        // x walks along the submenu strip: start at the scroll offset plus one spacing and 2
        // pixels in, then add each item's width plus spacing until the item with id -4, so the
        // touch lands just inside its left edge.
        float x = m.mScrollTotal + m.mIcnSpacing + 2;
        for (Object o : m.mMenus) {
            if (((SubMenu.SubMenuItem) o).id == -4) break;
            x += ((SubMenu.SubMenuItem) o).w + m.mIcnSpacing;
        }
        // y is the middle of the submenu strip at the bottom of the surface.
        float y = Game.Instance.mGLSurfaceView.getHeight() - m.mTHeight / 2f;
        TestGame.touch(MotionEvent.ACTION_DOWN, x, y);
        TestGame.touch(MotionEvent.ACTION_UP, x, y);
        // The game is paused while settings is in front and resumed only after that screen is
        // gone, before G.KEYBOARD_TYPE is checked.
        game.pause();
        c = settings();
        click(c.get(), "KEYBOARD_TYPE");
        // Picks the second entry of the list dialog, so the keyboard type becomes 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        c.get().finish();
        c.pause().stop().destroy();
        game.resume();
        assertEquals(1, G.KEYBOARD_TYPE);
        Game.Instance.dispatchKeyEvent(search);
        TestGame.waitFor(() -> Game.mScanUI.mField.keyboardVisible());
    }

    @Test
    public void backupThenRestoreBringsSolvedPuzzleBack() {
        TestGame.download(101);
        ScanWordGrid grid = Game.mDB.getScanWord(101);
        // Marks the grid fully solved, so a percent of 100 after restore proves the backup's copy
        // came back.
        grid.percent = 100;
        Game.mDB.updateGrid(grid);
        Game.mScanUI.mSplash.itemPressed(1, null);
        ActivityController<SettingsActivity> c = settings();
        click(c.get(), "DEBUG_BACKUP");
        // The backup click closes settings at once; the toast comes later, so it is awaited.
        assertTrue(c.get().isFinishing());
        TestGame.waitFor(() -> "Данные сохранены.".equals(ShadowToast.getTextOfLatestToast()));
        Game.mDB.clearScanWord(grid);
        // After clearing, no scan word ids are listed, so the grid found later can only come from
        // the backup.
        assertNull(Game.mDB.listScanWordIDs());

        Game.mScanUI.mSplash.itemPressed(1, null);
        c = settings();
        click(c.get(), "DEBUG_RESTORE");
        TestGame.waitFor(() -> "Данные восстановлены".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, Game.mDB.getScanWord(101).percent);
        assertEquals(grid.mScanData.length, Game.mDB.getScanWord(101).mScanData.length);
    }

    static File oldDb() {
        // Database path on external storage that the import looks in; the tests create it there.
        return new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.oxothuk.scanwords/s_word.sqlite");
    }

    @Test
    public void restoresOldInstallData() {
        oldDb().getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(oldDb(), null);
        // A minimal parameters table holding only a username, which the import must copy into the
        // game.
        old.execSQL("create table parameters (name text primary key, value_string text)");
        old.execSQL("insert into parameters values ('username', 'Старый игрок')");
        old.close();
        // The permission is granted first, so the click goes straight to the import.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Game.mScanUI.mSplash.itemPressed(1, null);
        ActivityController<SettingsActivity> c = settings();
        click(c.get(), "DEBUG_CHECK_OLD");
        // The wait dialog is the latest dialog while the import runs and is dismissed by the time
        // settings finishes.
        assertSame(ToolWait.dialog, ShadowDialog.getLatestDialog());
        TestGame.waitFor(() -> c.get().isFinishing());
        assertFalse(ToolWait.dialog.isShowing());
        assertEquals("Данные восстановлены", ShadowToast.getTextOfLatestToast());
        assertEquals("Старый игрок", Game.userName());
    }

    @Test
    public void oldDataNeedsPermissionAndMayFindNothing() {
        Game.mScanUI.mSplash.itemPressed(1, null);
        ActivityController<SettingsActivity> c = settings();
        click(c.get(), "DEBUG_CHECK_OLD");
        // Without the storage permission the click asks for it with request code 112, shows a
        // retry toast and keeps settings open.
        assertEquals(112, shadowOf(Game.Instance).getLastRequestedPermission().requestCode);
        assertEquals("Попробуйте ещё раз после получения разрешения.", ShadowToast.getTextOfLatestToast());
        assertFalse(c.get().isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(c.get(), "DEBUG_CHECK_OLD");
        // With permission but no old database, settings closes without a wait dialog and reports
        // that nothing was found.
        assertTrue(c.get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Сохраненные данные не найдены.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signsOut() {
        FirebaseAuth.getInstance().signInAnonymously();
        Game.mScanUI.mSplash.itemPressed(1, null);
        ActivityController<SettingsActivity> c = settings();
        Preference p = c.get().findPreference("SIGN_OUT_PREFERENCE");
        // The summary is the account prefix followed by the signed-in user's email.
        assertEquals("Аккаунт: " + FirebaseAuth.getInstance().getCurrentUser().getEmail(), p.getSummary().toString());
        click(c.get(), "SIGN_OUT_PREFERENCE");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(c.get().isFinishing());
        assertEquals("Вы вышли из аккаунта.", ShadowToast.getTextOfLatestToast());

        Game.mScanUI.mSplash.itemPressed(1, null);
        // Reopened after sign-out, the sign-out preference is disabled.
        assertFalse(settings().get().findPreference("SIGN_OUT_PREFERENCE").isEnabled());
    }

    @Test
    public void sendLogSharesZip() throws Exception {
        Game.mScanUI.mSplash.itemPressed(1, null);
        ActivityController<SettingsActivity> c = settings();
        click(c.get(), "SEND_LOG");
        assertTrue(c.get().isFinishing());
        Intent chooser = shadowOf(Game.Instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Only the chooser is started; the send intent travels inside its EXTRA_INTENT.
        assertNull(shadowOf(Game.Instance).getNextStartedActivity());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.pelsatra.fileprovider/files/log/logcat.log", uris.get(0).toString());
        // The shared logcat.log is itself a zip holding one entry of the same name.
        ZipInputStream zip = new ZipInputStream(new FileInputStream(DBUtil.appFolder() + "/log/logcat.log"));
        assertEquals("logcat.log", zip.getNextEntry().getName());
        String text = new String(zip.readAllBytes());
        // The entry must read like a logcat dump and contain the game's own log lines.
        assertTrue(text, text.startsWith("--------- beginning of main") && text.contains("Log 2: ") && text.contains("FINISH"));
        // The share text carries this device's id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id: " + Game.DeviceID()));
    }
}
