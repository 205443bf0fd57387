/*
 * Tests the cipher helpers and the import of zipped grid files, using a DBUtil on the Robolectric
 * application without starting the game.
 */
package com.pelsatra.scanwords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {
    private final DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());

    /**
     * One grid header line for puzzle 101 and one entry line whose description is encrypted when
     * the class loads.
     */
    private static final String GRID = "101|4|3|16777215|12632256|16769152|8429823|Кот и оса|Редакция||0|0|0|0|0|0|0|1|0|0|0.5|2\n"
            + "1|101|1|0|true|0|0|КОТ|   |" + DBUtil.encrypt("Домашнее;животное") + "|0|0|0|0||1|1\n";

    @Test
    public void cipherRoundTripAndNullOnBadKey() {
        String secret = DBUtil.encrypt("Жилище;дом", "ENCRYPTION_KEY");
        assertEquals("Жилище;дом", DBUtil.decrypt(-1, secret, "ENCRYPTION_KEY"));
        // A wrong key gives null rather than garbage. The one-argument decrypt also rejects text
        // made with the two-argument encrypt, and rejects plain text.
        assertNull(DBUtil.decrypt(-1, secret, "another key"));
        assertNull(DBUtil.decrypt(secret));
        assertNull(DBUtil.decrypt("not a cipher text"));
        // getKey joins its parts with commas into a string that the one-argument decrypt reads
        // back.
        assertEquals("device,5,101", DBUtil.decrypt(DBUtil.getKey("device", 5L, 101)));
    }

    @Test
    public void loadBinDataReplacesGhostKeepsProgressAndSkipsOtherEntries() throws Exception {
        db.insertGhostScanWord(101, 0, 4, "Кот и оса", 1, 0, 0f);
        // The zip holds an entry that is not a grid and 101.bin. The import replaces ghost 101
        // with a type-2 grid and empties the bin folder.
        TestGame.binZip("readme.txt", "202|not a grid", "101.bin", GRID);
        db.loadBinData();
        ScanWordGrid grid = db.getScanWord(101);
        assertFalse(grid.isFake());
        assertEquals(2, grid.type);
        assertEquals("Домашнее;животное", DBUtil.decrypt(grid.mScanData[0].description));
        assertEquals(1, db.getScanWordsCount(1));
        assertEquals(0, new File(DBUtil.appFolder(), "bin").list().length);

        // The player's progress is saved, and a second import of the same grid keeps word_open and
        // percent.
        grid.mScanData[0].word_open = "К  ";
        grid.percent = 30;
        db.update(grid);
        TestGame.binZip("101.bin", GRID);
        db.loadBinData();
        assertEquals("К  ", db.getScanWord(101).mScanData[0].word_open);
        assertEquals(30, db.getScanWord(101).percent);
    }
}
