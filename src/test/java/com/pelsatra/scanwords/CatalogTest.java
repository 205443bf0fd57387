/*
 * Robolectric tests of the catalog screen against the local test server that TestGame.server
 * starts. Each test starts the game, opens the catalog from the main menu and waits for the
 * background sync before it asserts on folders, grids and the database. Touches are simulated
 * through drag, which advances the shadow clock and also sleeps in real time between press and
 * release. Dialogs are observed through ShadowAlertDialog, and dialogAfter waits for one newer
 * than a given dialog.
 */
package com.pelsatra.scanwords;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.angle.AngleSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static com.pelsatra.scanwords.TestGame.message;
import static com.pelsatra.scanwords.TestGame.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Controller of the running Game activity; hideFolderButton and oldSliderBuildSelectsFolders
     * replace it with a fresh start.
     */
    private ActivityController<Game> c;
    /**
     * The catalog object the game builds, taken after each start.
     */
    private Catalog cat;

    /**
     * The server starts before the activity so that requests made during startup reach it.
     */
    @Before
    public void setUp() throws Exception {
        TestGame.server();
        c = TestGame.start();
        cat = Game.mScanUI.mBrowser;
    }

    /**
     * onDie runs on the catalog before the activity is stopped. Tests that call tearDown
     * themselves start a new game first, so the second tearDown acts on that one.
     */
    @After
    public void tearDown() {
        cat.onDie();
        TestGame.stop(c);
    }

    /** Main menu catalog button, then the background sync (lmm, gms) of a new user. */
    private void openSynced() {
        // Menu item 3 opens the catalog. The wait ends when the catalog is attached, has a current
        // folder and folder 2 holds 2 puzzles, that is, once the sync has finished.
        Game.mScanUI.mSplash.itemPressed(3, null);
        TestGame.waitFor(() -> cat.getParent() != null && cat.mCurrentFolder != null && Game.mDB.getScanWordsCount(2) == 2);
    }

    /** A touch a second after the last one, lifted 100 ms later (both clocks), moved when x1 != x0. */
    private static void drag(float x0, float x1, float y) throws InterruptedException {
        // The clock moves a full second before each press, so no two touches of a test fall close
        // together in time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_DOWN, x0, y);
        Thread.sleep(100);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        // A move event is sent only when the finger travels, so drag(x, x, y) is a plain tap.
        if (x1 != x0) touch(MotionEvent.ACTION_MOVE, x1, y);
        touch(MotionEvent.ACTION_UP, x1, y);
    }

    private static void tap(float x, float y) throws InterruptedException {
        drag(x, x, y);
    }

    private void openFolderGrid() throws InterruptedException {
        // A tap at mid-width, 100 pixels below getDY(), opens the current folder's puzzle grid.
        tap(AngleSurfaceView.roWidth / 2f, cat.getDY() + 100);
        assertTrue(cat.DETAIL_VIEW);
    }

    private void tapFirstTile() throws InterruptedException {
        // The padding is scaled by rScale; the first tile is hit 10 pixels inside at (2 * pad +
        // 10, pad + 10).
        float pad = cat.mDetailViwPadding * AngleSurfaceView.rScale;
        tap(2 * pad + 10, pad + 10);
    }

    private static AlertDialog dialogAfter(AlertDialog previous) {
        // Waits until the latest dialog is not the given one. With null it waits for any dialog;
        // with an earlier dialog it waits for a newer one.
        TestGame.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void catalogShowsServerFoldersBrowsesAndGoesBack() throws Exception {
        openSynced();
        // The server lists 2 folders. The second has key LETO and is not purchased, and folder 1
        // starts with 4 ghost puzzles.
        assertEquals(2, cat.mFolders.size());
        ScanFolder paid = cat.mFolders.get(1).scanFolder;
        assertEquals("LETO", paid.key);
        assertEquals("no", paid.purchased);
        assertEquals(4, Game.mDB.getScanWordsGhostCount(1));

        // A swipe from x 250 to 50 moves to the next folder, and a tap at x 40 on the slider moves
        // back to the first.
        drag(250, 50, cat.getDY() + 100);
        assertSame(cat.mFolders.get(1), cat.mCurrentFolder);
        tap(40, cat.mSlider.y + 5);
        assertSame(cat.mFolders.get(0), cat.mCurrentFolder);
        cat.itemPressed(1, null);
        assertSame(cat.mFolders.get(1), cat.mCurrentFolder);
        // Selecting index 1 stores that folder's id, 2, in preferences.
        assertEquals(2, Game.pref.getInt("current_folder", -1));
        cat.itemPressed(0, null);
        assertSame(cat.mFolders.get(0), cat.mCurrentFolder);

        openFolderGrid();
        assertEquals(4, cat.mGrids.size());
        // Item 3 first leaves the grid view; a second press leaves the catalog and brings the main
        // menu back.
        cat.itemPressed(3, null);
        assertFalse(cat.DETAIL_VIEW);
        cat.itemPressed(3, null);
        TestGame.waitFor(() -> Game.mScanUI.mSplash.getParent() != null && cat.getParent() == null);
    }

    @Test
    public void tappedGhostTileDownloadsAndOpens() throws Exception {
        openSynced();
        openFolderGrid();
        // The first tile is a ghost. Tapping it downloads puzzle 101 with its 3 entries and opens
        // it, leaving 3 ghosts in folder 1.
        assertTrue(cat.mGrids.get(0).scanWord.isFake());
        tapFirstTile();
        TestGame.waitFor(() -> Game.mScanUI.mField.getParent() != null && Game.mScanUI.mField.mScan != null);
        assertEquals(101, Game.mScanUI.mField.mScan.mGrid.mID);
        assertEquals(3, Game.mScanUI.mField.mScan.mGrid.mScanData.length);
        assertEquals(3, Game.mDB.getScanWordsGhostCount(1));
    }

    @Test
    public void downloadAllFoldersButton() {
        openSynced();
        assertTrue(cat.sGetAllFolders.isVisible);
        // Item 9 downloads every folder. Folder 1 ends with no ghosts, while the unpurchased
        // folder 2 keeps its 2.
        cat.itemPressed(9, null);
        TestGame.waitFor(() -> cat.mFoldersToLoad.isEmpty() && Game.mDB.getScanWordsGhostCount(1) == 0);
        assertEquals(2, Game.mDB.getScanWordsGhostCount(2));
    }

    @Test
    public void hideFolderButton() {
        openSynced();
        // Item 7 hides the current folder 1. The list drops to one folder, folder 2 becomes
        // current and hide_1 is stored.
        cat.itemPressed(7, null);
        assertEquals(1, cat.mFolders.size());
        assertEquals(2, cat.mCurrentFolder.scanFolder.id);
        assertTrue(Game.pref.getBoolean("hide_1", false));
        assertEquals(Game.r.getString(R.string.just_hide_folder), message(dialogAfter(null)));
        // the next start's sync leaves it hidden (folder 2, refetched, comes after it)
        tearDown();
        c = TestGame.start();
        cat = Game.mScanUI.mBrowser;
        // Folder 2's puzzles are deleted so that openSynced's wait for 2 puzzles in folder 2 needs
        // a fresh sync; the hidden folder must stay out after it.
        Game.mDB.myDB.execSQL("delete from sword where folder_id = 2");
        openSynced();
        assertEquals(1, cat.mFolders.size());
    }

    @Test
    public void deleteAllPuzzlesOfFolder() {
        openSynced();
        // Item 4 downloads the whole folder. The wait ends only after the grid view is open, no
        // ghosts remain and all 4 grids are listed.
        cat.itemPressed(4, null);
        // the load thread opens the grid view, then fills its list
        TestGame.waitFor(() -> cat.DETAIL_VIEW && Game.mDB.getScanWordsGhostCount(1) == 0 && cat.mGrids.size() == 4);
        assertFalse(cat.mGrids.get(3).scanWord.isFake());
        assertEquals(4, cat.mGrids.get(3).scanWord.type);
        // Item 8 asks to delete all puzzles. Confirming closes the grid view, turns all 4 back
        // into ghosts and leaves no downloaded ids, so listScanWordIDs gives null as on a fresh
        // database.
        cat.itemPressed(8, null);
        AlertDialog confirm = dialogAfter(null);
        assertEquals(Game.r.getString(R.string.check_delete_all), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestGame.waitFor(() -> !cat.DETAIL_VIEW);
        assertEquals(4, Game.mDB.getScanWordsGhostCount(1));
        assertEquals(null, Game.mDB.listScanWordIDs());
    }

    /**
     * Item 6 opens the SMS dialog. Once it is open and mScroll is 0, a tap at screen center opens
     * a text input dialog and clears the modal. The code is typed and confirmed, and the input
     * dialog is returned so that the caller can wait for the next one.
     */
    private AlertDialog enterSmsCode(String code, AlertDialog previous) throws InterruptedException {
        cat.itemPressed(6, null);
        TestGame.waitFor(() -> cat.modal instanceof SMSDialog && cat.mScroll == 0);
        tap(AngleSurfaceView.roWidth / 2f, AngleSurfaceView.roHeight / 2f);
        AlertDialog input = dialogAfter(previous);
        TestGame.waitFor(() -> cat.modal == null);
        ((EditText) shadowOf(input).getView()).setText(code);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return input;
    }

    @Test
    public void smsCodeUnlocksPaidFolder() throws Exception {
        openSynced();
        cat.itemPressed(1, null);
        assertTrue(Game.mDB.getScanWords(1, 2, "id", "asc").get(0).isBlocked());

        // Code 1111 is refused with err_wait, and folder 2 keeps its 2 ghosts.
        AlertDialog wrong = dialogAfter(enterSmsCode("1111", null));
        assertEquals(Game.r.getString(R.string.err_wait), message(wrong));
        assertEquals(2, Game.mDB.getScanWordsGhostCount(2));

        // Code 4242 unlocks the folder. Its puzzles download, the grid opens, the folder icon
        // becomes LETO|yes and parameter pp decrypts to yes with androidKey.
        enterSmsCode("4242", wrong);
        TestGame.waitFor(() -> Game.mDB.getScanWordsGhostCount(2) == 0 && cat.DETAIL_VIEW);
        assertEquals("LETO|yes", Game.mDB.getScanFolders().get(1).icon);
        assertEquals("yes", DBUtil.decrypt(-1, Game.mDB.getParameter("pp"), DBUtil.androidKey()));
    }

    @Test
    public void tileTapsOnBlockedOfflineAndMissingPuzzles() throws Exception {
        // Puzzle 100 is added to folder 1 before the sync and becomes its first tile; tapping it
        // fails with err_not_available.
        Game.mDB.insertGhostScanWord(100, 0, 4, "gone", 1, 0, 0f);
        openSynced();
        openFolderGrid();
        tapFirstTile();
        AlertDialog failed = dialogAfter(null);
        assertEquals(Game.r.getString(R.string.err_not_available), message(failed));

        // Back to the folder list, then the paid folder at index 1, whose blocked first tile gives
        // err_cant_get_buy.
        cat.itemPressed(3, null);
        cat.itemPressed(1, null);
        openFolderGrid();
        tapFirstTile();
        AlertDialog blocked = dialogAfter(failed);
        assertEquals(Game.r.getString(R.string.err_cant_get_buy), message(blocked));

        // With no active network, tapping a ghost in folder 0 gives err_cant_download.
        shadowOf((ConnectivityManager) Game.Instance.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cat.itemPressed(3, null);
        cat.itemPressed(0, null);
        openFolderGrid();
        tapFirstTile();
        assertEquals(Game.r.getString(R.string.err_cant_download), message(dialogAfter(blocked)));
    }

    @Test
    public void syncAddsChangedFoldersGridsAndMovesGrids() {
        // Older local folders and two grids filed under folder 2 are stored before the sync runs.
        Game.mDB.insertFolder(new ScanFolder(1, -1, 0, 10, "Выпуск 1 (Весна)", "old", ""));
        Game.mDB.insertFolder(new ScanFolder(2, -1, 1, 50, "Выпуск 2 (Лето)", "Платный выпуск: открывается кодом из SMS", "LETO|no"));
        Game.mDB.insertGhostScanWord(201, 0, 4, "Сом и пар", 2, -1, 0f);
        Game.mDB.insertGhostScanWord(102, 2, 4, "Дом и рак", 2, 0, 0f);
        Game.mScanUI.mSplash.itemPressed(3, null);
        // After the sync, folder 1 has version 1, 100 points and 4 puzzles, folder 2 keeps only 1,
        // and puzzle 103 arrives as an unblocked ghost of type 3.
        TestGame.waitFor(() -> Game.mDB.getScanWordsCount(1) == 4);
        assertEquals(1, Game.mDB.getScanFolders().get(0).version);
        assertEquals(100, Game.mDB.getScanFolders().get(0).points);
        assertEquals(1, Game.mDB.getScanWordsCount(2));
        assertFalse(Game.mDB.getScanWordNoData(103).isBlocked());
        assertTrue(Game.mDB.getScanWordNoData(103).isFake());
        assertEquals(3, Game.mDB.getScanWordNoData(103).type);
    }

    @Test
    public void oldSliderBuildSelectsFolders() throws Exception {
        // The activity from setUp is stopped so that the next start reads the changed flag.
        tearDown();
        G.OLD_SLIDER = true;
        try {
            c = TestGame.start();
            cat = Game.mScanUI.mBrowser;
            openSynced();
            // With the old slider the folder order is reversed, so folder 2 comes first. A tap 245
            // scaled units to the right selects folder 1, and a tap at x 40 selects folder 2.
            assertEquals(2, cat.mFolders.get(0).scanFolder.id);
            tap(40 + 245 * AngleSurfaceView.rScale, cat.mSlider.y + 5);
            assertEquals(1, cat.mCurrentFolder.scanFolder.id);
            tap(40, cat.mSlider.y + 5);
            assertEquals(2, cat.mCurrentFolder.scanFolder.id);
        } finally {
            // The flag is static, so it is reset even when an assertion fails and does not leak
            // into other tests.
            G.OLD_SLIDER = false;
        }
    }
}
