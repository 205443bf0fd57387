/*
 * Robolectric tests that play puzzles end to end through the Game activity against served grids
 * 101 to 104, plus shared helpers that PuzzleRulesTest imports statically. open downloads a grid
 * and opens it as a catalog tap would, and importGrid loads a zip of download-format lines for
 * malformed or special grids. tapCell and longPress turn board cells into screen points using the
 * board's position and scale; tap, drag and pointers feed touches; tapKeys and hardKeys press
 * on-screen and hardware keys. Since loading, layout and animations take time, the helpers and
 * tests poll TestGame.waitFor on visible state rather than assuming a step has finished.
 */
package com.pelsatra.scanwords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.angle.AngleObject;
import com.angle.AngleSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.pelsatra.scanwords.TestGame.message;
import static com.pelsatra.scanwords.TestGame.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing a puzzle (jobs 8, 28-39, 42, 43) through Game, with the served grids 101-104. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    /**
     * Created fresh in setUp for each test and handed to tearDown, which stops it.
     */
    ActivityController<Game> game;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the activity starts.
        TestGame.server();
        game = TestGame.start();
    }

    @After
    public void tearDown() {
        TestGame.stop(game);
    }

    /**
     * The board object; the tests treat a non-null parent as "on screen".
     */
    static ScanWordObject field() {
        return Game.mScanUI.mField;
    }

    static BaseScanword scan() {
        return field().mScan;
    }

    /**
     * Letters of the i-th word, with an empty cell read as a space, as in "КО ".
     */
    static String word(int i) {
        return scan().mScanWords.get(i).getWord();
    }

    /** Downloads a served grid and opens it, as a tapped catalog tile does. */
    static BaseScanword open(int id) {
        // A puzzle already on screen is closed first with action 3, and the helper waits until the
        // board detaches.
        if (field().getParent() != null) {
            Game.mScanUI.setAction(3);
            TestGame.waitFor(() -> field().getParent() == null);
        }
        TestGame.download(id);
        Game.mScanUI.itemPressed(id, Game.mDB.getScanWordNoData(id));
        // Waiting for minScale as well as the id ensures the board is laid out before any cell is
        // tapped.
        TestGame.waitFor(() -> field().getParent() != null && scan() != null && scan().mGrid != null
                && scan().mGrid.mID == id && field().minScale != 0);
        return scan();
    }

    /** Imports one grid given as download-format lines, as loadBinData does for a downloaded zip. */
    static void importGrid(String... lines) throws Exception {
        // The bin data is cleared, then the lines are joined with newlines into a zip entry named
        // t.bin for loadBinData to import.
        DBUtil.cleanBin();
        TestGame.binZip("t.bin", String.join("\n", lines));
        Game.mDB.loadBinData();
    }

    static String gridLine(int id, int type) {
        // The final field is the puzzle type; the tests pass 0 for plain grids.
        return id + "|4|3|16777215|12632256|16769152|8429823|Тест " + id + "|Автор||0|0|0|0|0|0|0|1|0|0|0.0|" + type;
    }

    static String wordLine(int id, int x, int y, String word, String clue) {
        // The open letters field is the word with every letter replaced by a space. For example,
        // wordLine(30, 1, 0, "ЙОД", c) gives "1|30|1|0|true|0|0|ЙОД|   |c|0|0|0|0||1|1".
        return (y + 1) + "|" + id + "|" + x + "|" + y + "|true|" + (x - 1) + "|" + y + "|" + word + "|"
                + word.replaceAll(".", " ") + "|" + clue + "|0|0|0|0||1|1";
    }

    static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A finger put down, moved and lifted, 50 ms a step. */
    static void drag(float x0, float y0, float x1, float y1) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        Thread.sleep(50);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        Thread.sleep(50);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * Builds one event for all fingers, with pointer ids 0 to n-1 and down time equal to event
     * time, and dispatches it straight to the GL surface view.
     */
    static void pointers(int action, MotionEvent.PointerCoords... pc) {
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[pc.length];
        for (int i = 0; i < pc.length; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
        }
        long t = SystemClock.uptimeMillis();
        Game.Instance.mGLSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, pc.length, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static MotionEvent.PointerCoords at(float x, float y) {
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        return c;
    }

    /** Taps the middle of board cell (cx, cy): 64 board units a cell, after a 32 unit margin. */
    static void tapCell(int cx, int cy) {
        ScanWordObject f = field();
        tap(f.getScreenX() + (64 + cx * 64) * f.scale, f.getScreenY() + (64 + cy * 64) * f.scale);
    }

    /** Holds a finger on the cell until the long press fires (the hold is dated back 6 s). */
    static void longPress(int cx, int cy) {
        ScanWordObject f = field();
        float x = f.getScreenX() + (64 + cx * 64) * f.scale, y = f.getScreenY() + (64 + cy * 64) * f.scale;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Moving the press time back makes the hold look six seconds long. The board sets
        // mLastLongClick to 0 once the long press fires, and that is the signal the helper waits
        // for.
        f.mLastLongClick -= 6000;
        TestGame.waitFor(() -> f.mLastLongClick == 0);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    static KButton findKey(int id) {
        // Returns null while the keyboard is absent or detached. Every child is cast to KButton,
        // and a key counts only while alive and laid out with y > 0.
        Keyboard kb = scan().keyb;
        if (kb == null || kb.getParent() == null) return null;
        for (AngleObject o : kb.mChilds)
            if (((KButton) o).id == id && !o.mDie && ((KButton) o).y > 0) return (KButton) o;
        return null;
    }

    /** Taps on-screen keyboard keys (ids or letters) once they are laid out. */
    static void tapKeys(int... ids) {
        for (int id : ids) {
            // Each key is awaited separately, because a tap can relayout the keyboard.
            TestGame.waitFor(() -> findKey(id) != null);
            KButton k = findKey(id);
            tap(k.x + k.getWidth() / 2, k.y + k.getHeight() / 2);
        }
    }

    /**
     * Each code is sent as a down and then an up event to the activity.
     */
    static void hardKeys(int... codes) {
        for (int code : codes) {
            Game.Instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            Game.Instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    static void back() {
        hardKeys(KeyEvent.KEYCODE_BACK);
    }

    /**
     * Waits until Robolectric has recorded any alert dialog, then returns the newest one.
     */
    static AlertDialog dialog() {
        TestGame.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void yes(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String str(int id) {
        return Game.r.getString(id);
    }

    @Test
    public void everyTypeOpensWithItsPanelsPicturesAndClues() {
        BaseScanword s = open(101);
        assertTrue(s instanceof CrossField);
        // the picture is fetched from the server, the clue cells get their crop of the clue atlas
        TestGame.waitFor(() -> s.mScanWords.get(1).mBTexture != null && s.mScanWords.get(0).mHeadText != null);
        // Fetched pictures are cached under .images/<grid id>/ in the app folder.
        assertTrue(new File(DBUtil.appFolder(), ".images/101/osa.png").exists());
        assertTrue(field().aName.mString.startsWith("Кот и оса\n"));

        assertTrue(open(102) instanceof CrossAmerican);
        assertEquals(3, scan().mScanWords.size());

        CrossKeyword k = (CrossKeyword) open(103);
        assertSame(field(), k.mKeyPanel.getParent());
        assertEquals('С', k.mKeyPanel.mKeyLetters.get(0).mChar);   // key 1 comes revealed

        CrossClassic c = (CrossClassic) open(104);
        assertSame(field(), c.mCrossPanel.getParent());
        assertTrue(c.mCrossPanel.sText.contains("Домашнее животное"));
        assertTrue(c.mCrossPanel.sText.contains("Жалящее насекомое"));
    }

    @Test
    public void emptyPuzzleIsClearedAndBrokenOneGoesBackToCatalog() throws Exception {
        // A grid line with no word lines.
        importGrid(gridLine(21, 0));
        Game.mScanUI.itemPressed(21, Game.mDB.getScanWordNoData(21));
        AlertDialog d = dialog();
        assertEquals(str(R.string.scanword_not_loaded), message(d));
        // Even before the dialog is answered, the stored grid is already a fake record.
        assertTrue(Game.mDB.getScanWord(21).isFake());
        yes(d);
        TestGame.waitFor(() -> field().getParent() == null && Game.mScanUI.mSplash.getParent() != null);

        // The clue here is not encrypted, and this grid is dropped entirely: no record remains and
        // the browser is shown.
        importGrid(gridLine(22, 0), wordLine(22, 1, 0, "КОТ", "not a clue"));
        Game.mScanUI.itemPressed(22, Game.mDB.getScanWordNoData(22));
        TestGame.waitFor(() -> Game.mScanUI.mBrowser.getParent() != null && field().getParent() == null);
        assertNull(Game.mDB.getScanWord(22));
        assertEquals(str(R.string.scanword_not_loaded), message(dialog()));

        // The clue holds ';'-separated parts. The sixth, "к о т и к и", comes back as dInfo[5]
        // with the spaces removed and "..." appended.
        importGrid(gridLine(23, 0), wordLine(23, 1, 0, "КОТ", DBUtil.encrypt("Зверь;;;;;к о т и к и")));
        Game.mScanUI.itemPressed(23, Game.mDB.getScanWordNoData(23));
        TestGame.waitFor(() -> field().getParent() != null && scan() != null && scan().mGrid.mID == 23);
        assertEquals("котики...", scan().mScanWords.get(0).dInfo[5]);
    }

    @Test
    public void tapSelectsWordShowsClueAndSecondTapTurns() {
        BaseScanword s = open(104);
        tapCell(1, 1);
        // Cell (1,1) lies only in ОСА, so ОСА is selected with the cursor on that cell.
        assertEquals("ОСА", s.mSelectedWords.mScanLine.word);
        assertEquals(1, s.cursorY);
        TestGame.waitFor(() -> s.keyb != null && s.keyb.getParent() != null);
        Object firstKey = s.keyb.mKeys.get(0);
        TestGame.waitFor(() -> Arrays.stream(field().mChilds).anyMatch(o -> o instanceof ToolTip && !o.mDie
                && ((ToolTip) o).mText.startsWith("Жалящее насекомое")));
        tapCell(1, 0);                       // a cell of both words: the selected one stays
        assertEquals("ОСА", s.mSelectedWords.mScanLine.word);
        tapCell(1, 0);                       // the same cell again turns to the other word
        assertEquals("КОТ", s.mSelectedWords.mScanLine.word);
        assertEquals(2, s.mTileMatrix[2][0]);
        // each tap shows the keyboard again: its keys stay, every one laid out
        assertSame(firstKey, s.keyb.mKeys.get(0));
        TestGame.waitFor(() -> s.keyb.mChilds.length == s.keyb.mKeys.size()
                && Arrays.stream(s.keyb.mChilds).allMatch(o -> !o.mDie && ((KButton) o).y > 0));
    }

    @Test
    public void onScreenAndHardwareKeysSolveAndLockWord() {
        BaseScanword s = open(101);
        tapCell(1, 0);
        tapKeys('К');
        hardKeys(KeyEvent.KEYCODE_J);        // Latin J is О on the Russian layout
        assertEquals("КО ", word(0));
        assertFalse(s.mScanWords.get(0).isFixed);
        tapKeys('Т');
        assertTrue(s.mScanWords.get(0).isFixed);
        // The fixed-tile matrix marks the cells of the locked word.
        assertEquals(1, s.mTileMatrixFixed[2][0]);
        // One word of three gives 33 percent.
        assertEquals(33, s.mPercentComplete);
        // Solving a word vibrates for 100 ms and plays the success sound.
        assertEquals(100, shadowOf(Game.mVibrator).getMilliseconds());
        TestGame.waitFor(() -> shadowOf(Game.sp).wasResourcePlayed(R.raw.success));
    }

    @Test
    public void deleteSpaceEndStartAndHelpKeys() {
        BaseScanword s = open(101);
        tapCell(1, 2);
        tapKeys('Л', 'А');
        // ЛАК starts at x 1, so after two letters the cursor waits on x 3.
        assertEquals(3, s.cursorX);
        tapKeys(4);                          // start of the word
        assertEquals(1, s.cursorX);
        tapKeys(2);                          // space clears the cell
        assertEquals(" А ", word(2));
        tapKeys(3, 1, 1);                    // end of the word, then delete twice stepping back
        // After the space at x 1 and two deletes from the end, all three cells are empty and the
        // cursor is back on the first.
        assertEquals("   ", word(2));
        assertEquals(1, s.cursorX);
        // Key 63 opens the keyboard help dialog.
        tapKeys(63);
        assertEquals(str(R.string.showKeyHelp), message(dialog()));
    }

    @Test
    public void voiceResultTypesTheWord() {
        // A registered recognizer makes the speech intent resolvable, so key 0 can start it.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        BaseScanword s = open(101);
        tapCell(1, 2);
        tapKeys(0);
        Intent asked = shadowOf(Game.Instance).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("лок", "лак")));
        shadowOf(Game.Instance).receiveResult(asked, Activity.RESULT_OK, result);
        assertEquals("ЛАК", word(2));
        assertTrue(s.mScanWords.get(2).isFixed);
    }

    @Test
    public void hintKeyRevealsWordUntilCounterRunsOut() {
        // The hint counter starts at 1, so a single reveal spends it.
        Game.pref.edit().putInt("crbk", 1).commit();
        open(101);
        tapCell(1, 0);
        // Key 5 shows the remaining count as its label, and "--" once it reaches 0.
        TestGame.waitFor(() -> findKey(5) != null && "1".equals(findKey(5).aText.mString));
        tapKeys(5);
        assertEquals("КОТ", word(0));
        assertEquals(0, Game.pref.getInt("crbk", 5));
        TestGame.waitFor(() -> "--".equals(findKey(5).aText.mString));
        tapCell(1, 2);
        tapKeys(5);                          // at 0 the purchase is offered; unpaid, nothing opens
        assertEquals("   ", word(2));
        assertEquals(0, Game.pref.getInt("crbk", 5));
    }

    @Test
    public void longPressRevealsWordThenCoolsDown() {
        BaseScanword s = open(101);
        // Cell (2,2) lies in ЛАК. A long press reveals it and starts the five-minute help
        // cooldown.
        longPress(2, 2);
        assertEquals("ЛАК", word(2));
        assertTrue(s.mScanWords.get(2).isFixed);
        assertEquals(5, BaseScanword.heloCooldownMinLeft());
        longPress(1, 0);
        // While the cooldown runs, the second long press only shows the wait, formatted with 5,
        // and reveals nothing.
        assertEquals(String.format(str(R.string.TooStoHelp), "5"), message(dialog()));
        assertEquals("   ", word(0));
    }


    @Test
    public void dragPansPinchZoomsThreeFingersReset() throws Exception {
        open(101);
        ScanWordObject f = field();
        drag(100, 100, 100, 150);
        // A 50 px downward drag pans the board down by about as much.
        TestGame.waitFor(() -> f.getScreenY() >= 50);
        pointers(MotionEvent.ACTION_DOWN, at(100, 200));
        // Two fingers start 100 px apart and spread to 200 px, doubling the scale.
        pointers(MotionEvent.ACTION_POINTER_2_DOWN, at(100, 200), at(200, 200));
        pointers(MotionEvent.ACTION_MOVE, at(50, 200), at(250, 200));
        assertEquals(2f, f.scale, 0.01f);
        // A third finger resets the scale to 1.
        pointers(MotionEvent.ACTION_POINTER_3_DOWN, at(50, 200), at(250, 200), at(150, 300));
        assertEquals(1f, f.scale, 0.01f);
    }

    @Test
    public void swipePastEdgeOpensNextAndPreviousSkippingGhosts() throws Exception {
        TestGame.download(104);
        // Ghost records 102 and 103 lie between 101 and the downloaded 104.
        Game.mDB.insertGhostScanWord(102, 2, 4, "not downloaded", 1, 0, 0f);
        Game.mDB.insertGhostScanWord(103, 3, 3, "blocked", 1, -1, 0f);
        open(101);
        ScanWordObject f = field();
        float w = AngleSurfaceView.roWidth;
        // A swipe from the right edge to the left loads the next real grid, 104, and stores it as
        // the recent one.
        drag(w - 5, 100, 5, 100);
        TestGame.waitFor(() -> f.mScan.mGrid.mID == 104 && !f.loadingNext);
        assertEquals(104, Game.pref.getInt("recent", 0));
        drag(5, 100, w - 5, 100);
        TestGame.waitFor(() -> f.mScan.mGrid.mID == 101 && !f.loadingNext);
        drag(5, 100, w - 5, 100);            // nothing before 101
        // With no grid to load, the board springs back to x 0 and its scroll speed dies down.
        TestGame.waitFor(() -> Math.abs(f.getScreenX()) < 1 && Math.abs(f.mScrollSpeedX) <= 0.2f);
        assertFalse(f.loadingNext);
        assertEquals(101, f.mScan.mGrid.mID);
    }

    @Test
    public void submenuOpensByDoubleTapAndItsItemsWork() {
        open(102);
        BaseScanword s = open(101);
        tapCell(1, 0);
        tapKeys('К', 'О', 'Т');
        float above = field().getScreenY() / 2;  // outside the centred board: twice opens the submenu
        tap(160, above);
        tap(160, above);
        SubMenu menu = Game.mScanUI.mSubMenu;
        // mShift 0 is awaited as the sign that the menu has settled in place.
        TestGame.waitFor(() -> menu.getParent() != null && menu.mShift == 0);
        // The first menu item has id -1; the grid's own item is labelled "continue".
        assertEquals(-1, ((SubMenu.SubMenuItem) menu.mMenus.get(0)).id);
        assertTrue(menu.mMenus.stream().anyMatch(o -> ((SubMenu.SubMenuItem) o).id == 101
                && str(R.string.continue_scan).equals(((SubMenu.SubMenuItem) o).textPercent.mString)));
        tap(50, AngleSurfaceView.roHeight - 60);    // "delete_scan": erase the letters
        AlertDialog d = dialog();
        assertEquals(str(R.string.warn_delete), message(d));
        yes(d);
        TestGame.waitFor(() -> "   ".equals(word(0)));
        assertFalse(s.mScanWords.get(0).isFixed);
        // The erase also clears the fixed cells, the stored open letters and the percentage.
        assertEquals(0, s.mTileMatrixFixed[1][0]);
        assertEquals("   ", Game.mDB.getScanWord(101).mScanData[0].word_open);
        assertEquals(0, Game.mDB.getScanWord(101).percent);

        // Menu item -4 opens SettingsActivity, a grid id switches puzzles and -3 returns to the
        // browser.
        Game.mScanUI.itemPressed(-4, null);
        assertEquals(SettingsActivity.class.getName(), shadowOf(Game.Instance).getNextStartedActivity().getComponent().getClassName());
        Game.mScanUI.itemPressed(102, Game.mDB.getScanWordNoData(102));
        TestGame.waitFor(() -> scan().mGrid.mID == 102 && scan() instanceof CrossAmerican);
        Game.mScanUI.itemPressed(-3, null);
        TestGame.waitFor(() -> Game.mScanUI.mBrowser.getParent() != null && field().getParent() == null);
    }

    @Test
    public void submenuDeleteRemovesPuzzleButNotDemo() throws Exception {
        importGrid(gridLine(5, 0), wordLine(5, 1, 0, "КОТ", DBUtil.encrypt("Зверь")));
        Game.mScanUI.itemPressed(5, Game.mDB.getScanWordNoData(5));
        TestGame.waitFor(() -> field().getParent() != null && scan() != null);
        // Grid 5 was imported rather than downloaded, and pressing item -2 on it only shows the
        // demo message.
        Game.mScanUI.itemPressed(-2, null);
        assertEquals(str(R.string.demo), message(dialog()));
        BaseScanword s = open(101);
        TestGame.waitFor(() -> s.mScanWords.get(1).mBTexture != null);
        Thread.sleep(300);                   // the second fetch of the picture has landed too
        Game.mScanUI.itemPressed(-2, null);
        AlertDialog d = dialog();
        assertEquals(str(R.string.warn_exit), message(d));
        yes(d);
        TestGame.waitFor(() -> field().getParent() == null && Game.mScanUI.mSplash.getParent() != null);
        // After deletion the record stays as a fake with no word data, the picture folder is gone
        // and grid 5 heads the list.
        assertTrue(Game.mDB.getScanWord(101).isFake());
        assertEquals(0, Game.mDB.getScanWord(101).mScanData.length);
        assertFalse(new File(DBUtil.appFolder(), ".images/101").exists());
        assertEquals(5, Game.mDB.listScanWordIDs()[0]);
    }

    @Test
    public void autosaveEveryFiveMinutes() {
        open(101);
        tapCell(1, 0);
        tapKeys('К');
        assertEquals("   ", Game.mDB.getScanWord(101).mScanData[0].word_open);
        // Moving the last save back by just over 300000 ms, five minutes, makes the next autosave
        // check write the letters.
        field().lastSave -= 300001;
        TestGame.waitFor(() -> "К  ".equals(Game.mDB.getScanWord(101).mScanData[0].word_open));
    }

    @Test
    public void backClosesWithSaveAndContinueRestores() {
        open(104);
        BaseScanword s = open(101);
        tapCell(1, 0);
        tapKeys('К', 'О', 'Т');
        tapCell(1, 2);
        tapKeys('Л');
        back();                              // the first back hides the keyboard
        TestGame.waitFor(() -> s.keyb.getParent() == null);
        back();
        TestGame.waitFor(() -> field().getParent() == null && Game.mScanUI.mSplash.getParent() != null);
        ScanWordGrid stored = Game.mDB.getScanWord(101);
        assertEquals("КОТ", stored.mScanData[0].word_open);
        assertEquals("Л  ", stored.mScanData[2].word_open);
        assertEquals(33, stored.percent);
        // Closing also records 101 as the recent grid, which the splash Continue button reopens.
        assertEquals(101, Game.pref.getInt("recent", 0));

        TestGame.waitFor(() -> Game.mScanUI.mSplash.btnContinue.isVisible);
        Game.mScanUI.mSplash.itemPressed(0, null);
        // The continue path builds a new scan object from the stored letters.
        TestGame.waitFor(() -> field().getParent() != null && scan() != s && scan().mGrid.mID == 101);
        assertEquals("Л  ", word(2));
        assertTrue(scan().mScanWords.get(0).isFixed);
    }

    @Test
    public void keywordPanelKeyTakesTypedLetterOnEveryCellOfIt() {
        CrossKeyword k = (CrossKeyword) open(103);
        CrossKeywordPanel panel = k.mKeyPanel;
        tapCell(2, 0);
        assertEquals(3, panel.mSelected.mKey);   // the panel follows the key under the cursor
        TestGame.waitFor(() -> panel.mShift == 0);
        // The x is the panel's padding plus half of the first key slot, scaled, which selects key
        // 1 and clears the word selection.
        tap(panel.mIconPadding * panel.mScale + (panel.icn[2] + panel.mIcnSpacing) * panel.mScale / 2, 20);
        assertEquals(1, panel.mSelected.mKey);
        assertNull(k.mSelectedWords);
        tapKeys('Х');
        assertEquals('Х', k.mKeyLinks[1]);
        assertEquals("Х  ", word(0));        // both revealed cells of key 1
        assertEquals(" Х ", word(1));
        TestGame.waitFor(() -> "Х".equals(panel.mKeyLetters.get(0).aChar.mString));
        tapCell(0, 2);
        k.keyPress(null, new ArrayList<>(Arrays.asList("зал")));   // a spoken word fills its keys
        assertEquals("ЗАЛ", word(2));
        // Each spoken letter also sets the key of its cell; the А of ЗАЛ lands on key 4.
        assertEquals('А', k.mKeyLinks[4]);
    }

    @Test
    public void classicCluePanelOpensAndMarksSolvedClue() {
        CrossClassic c = (CrossClassic) open(104);
        CrosswordsPanel panel = c.mCrossPanel;
        float closed = panel.height;
        // A tap on the closed panel opens the list and grows its height; a tap inside the open
        // list closes it.
        tap(AngleSurfaceView.roWidth / 2f, closed / 2);
        assertTrue(panel.mOpen);
        assertTrue(panel.height > closed);
        tap(AngleSurfaceView.roWidth / 2f, closed / 2 + 100);   // the open list closes on a tap
        assertFalse(panel.mOpen);
        tapCell(0, 0);
        tapKeys('К', 'О', 'Т');
        // A solved word's clue is listed with a "+ " prefix, while the unsolved one keeps none.
        assertTrue(panel.sText.contains("+ Домашнее животное"));
        assertFalse(panel.sText.contains("+ Жалящее насекомое"));
    }
}
