/*
 * Robolectric tests for the rules that govern typing into a puzzle: locked cells, Ё and Й folding,
 * letters shared through keyword keys, hint spending, the help cooldown and what save stores. Each
 * test starts the test server and then the Game activity. It opens served grid 101 or imports a
 * grid built from download-format lines, then drives the board through keyPress and the touch and
 * key helpers statically imported from PuzzleTest. The tests assert on the letter matrix, the
 * cursor, the fixed flags, shared preferences and the grid read back from the database.
 */
package com.pelsatra.scanwords;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.pelsatra.scanwords.PuzzleTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules a puzzle is played by: locking, Ё/Й folding, keyword keys, hints, cooldown, saving. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {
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
     * Sends each letter through keyPress with null for the first two arguments, so a char arrives
     * as its int code. The tests also pass small numbers this way as control codes: 4 goes to the
     * word's start and 1 deletes.
     */
    static void type(BaseScanword s, char... letters) {
        for (char c : letters) s.keyPress(null, null, c);
    }

    /**
     * Unlike open, downloads nothing: it presses the catalog item for a grid already imported. It
     * then waits until the board is attached, the loaded grid has this id and minScale is set, so
     * that tapCell lands on real cells.
     */
    static void openImported(int id) {
        Game.mScanUI.itemPressed(id, Game.mDB.getScanWordNoData(id));
        TestGame.waitFor(() -> field().getParent() != null && scan() != null && scan().mGrid.mID == id && field().minScale != 0);
    }

    @Test
    public void solvedWordLocksItsCellsAgainstTypingAndDelete() {
        BaseScanword s = open(101);
        tapCell(1, 0);
        type(s, 'К', 'О', 'Т');
        tapCell(2, 1);                       // ОСА crosses the locked О of КОТ
        // ОСА runs down column 2, so its first cell is row 0, which holds the locked О of КОТ.
        s.keyPress(null, null, 4);
        assertEquals(0, s.cursorY);
        type(s, 'Ы');                        // refused, the cursor waits on the locked cell
        assertEquals("ОТ", "" + s.mCharMatrix[2][0] + s.mCharMatrix[3][0]);
        assertEquals(0, s.cursorY);
        type(s, 'О');                        // the locked letter itself steps over it
        assertEquals(1, s.cursorY);
        s.keyPress(null, null, 1);           // an open cell is deleted, stepping back
        s.keyPress(null, null, 1);           // the locked one is not
        assertEquals('О', s.mCharMatrix[2][0]);
        assertEquals(0, s.cursorY);
        // The crossing word stays fixed after the deletes.
        assertTrue(s.mScanWords.get(0).isFixed);
    }

    @Test
    public void yoAndShortIFoldIntoYeAndI() throws Exception {
        // The answers are stored with Й and Ё, and each clue is encrypted as the importer expects.
        importGrid(gridLine(30, 0), wordLine(30, 1, 0, "ЙОД", DBUtil.encrypt("Антисептик")),
                wordLine(30, 1, 1, "КОТ", DBUtil.encrypt("Зверь")), wordLine(30, 1, 2, "ЁЖ", DBUtil.encrypt("Колючий")));
        openImported(30);
        BaseScanword s = scan();
        assertEquals("ИОД", s.mScanWords.get(0).mScanLine.word);
        tapCell(1, 0);
        hardKeys(KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_L);   // Й О Д
        assertEquals("ЙОД", word(0));
        assertTrue(s.mScanWords.get(0).isFixed);
        tapCell(1, 2);
        hardKeys(KeyEvent.KEYCODE_AT);       // Ё
        type(s, 'Ж');
        assertTrue(s.mScanWords.get(2).isFixed);
        // Two of three words are solved: 2 * 100 / 3 = 66.67, truncated to 66.
        assertEquals(66, s.mPercentComplete);
        s.save();
        // The stored open letters keep the Ё as it was typed, not the folded form.
        assertEquals("ЁЖ", Game.mDB.getScanWord(30).mScanData[2].word_open);
        assertEquals(66, Game.mDB.getScanWord(30).percent);
    }

    @Test
    public void keywordLetterReachesOnlyFilledCellsOfItsKey() throws Exception {
        // The keys list each cell's key number in order: АБ has keys 1,2 and АВ has keys 1,3, so
        // the first cells of both words share key 1.
        String keys1 = DBUtil.encrypt("1,2"), keys2 = DBUtil.encrypt("1,3");
        importGrid("31|3|3|16777215|12632256|16769152|8429823|Ключ|Автор||0|0|0|0|0|0|0|1|0|0|0.0|3",
                "1|31|0|0|true|-1|-1|АБ|  |" + keys1 + "|0|0|0|0||0|0",
                "2|31|0|2|true|-1|-1|АВ|  |" + keys2 + "|0|0|0|0||0|0");
        openImported(31);
        CrossKeyword k = (CrossKeyword) scan();
        tapCell(0, 0);
        type(k, 'А');
        // Cell (0,2) is the second word's first cell, also key 1, and it gets no letter because it
        // was still empty.
        assertEquals(0, k.mCharMatrix[0][2]);    // key 1 again, but still empty
        tapCell(0, 2);
        type(k, 'Я');
        assertEquals('Я', k.mCharMatrix[0][0]);
        // mKeyLinks holds the letter last given to each key, here key 1.
        assertEquals('Я', k.mKeyLinks[1]);
        k.keyPress(null, null, 4);           // back to the word's first cell
        k.keyPress(null, null, 1);           // delete empties every filled cell of the key
        assertEquals(0, k.mCharMatrix[0][0]);
        assertEquals(0, k.mKeyLinks[1]);
    }

    @Test
    public void hintSpendsOnlyOnOpenWordAndCooldownCountsWholeMinutes() {
        BaseScanword s = open(101);
        s.doHint();                          // the first word is selected on load
        assertEquals("КОТ", word(0));
        // The counter kept under "crbk" falls from 5 to 4 for the reveal.
        assertEquals(4, Game.pref.getInt("crbk", 5));
        // The word is now solved, so this hint spends nothing.
        s.doHint();
        assertEquals(4, Game.pref.getInt("crbk", 5));

        assertEquals(0, BaseScanword.heloCooldownMinLeft());
        long now = System.currentTimeMillis();
        Game.pref.edit().putLong("helpcooldown", now - 150000).commit();
        // 150000 ms is 2.5 minutes. With the 5-minute window 2.5 minutes are left, and the partial
        // minute is rounded up to 3.
        assertEquals(3, BaseScanword.heloCooldownMinLeft());
        Game.pref.edit().putLong("helpcooldown", now + 600000).commit();   // clock set back
        assertEquals(0, BaseScanword.heloCooldownMinLeft());
        // Six minutes ago lies past the 5-minute window, so no wait remains.
        Game.pref.edit().putLong("helpcooldown", now - 360000).commit();
        assertFalse(BaseScanword.heloCooldownMinLeft() > 0);
    }

    @Test
    public void saveKeepsLettersAndCountsTimeOnlyOnceSolvingStarted() {
        BaseScanword s = open(101);
        tapCell(1, 0);
        type(s, 'К');
        s.save();
        ScanWordGrid stored = Game.mDB.getScanWord(101);
        // Empty cells are stored as spaces.
        assertEquals("К  ", stored.mScanData[0].word_open);
        assertEquals(0, stored.start_time);  // nothing solved yet
        type(s, 'О', 'Т');
        // Moving the start back 60 s makes the stored time a duration of at least 60000 ms.
        s.mStartScanwordTime -= 60000;
        s.save();
        stored = Game.mDB.getScanWord(101);
        // One word of three is solved, so the percentage is 33.
        assertEquals(33, stored.percent);
        assertTrue(stored.start_time >= 60000 && stored.start_time < 70000);
        s.mGrid.start_time = 2000000000000L; // a clock time, not a duration: dropped
        s.save();
        assertTrue(Game.mDB.getScanWord(101).start_time < 10000);
    }
}
