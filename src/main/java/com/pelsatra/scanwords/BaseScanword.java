/*
 * Shared base for the crossword views. A factory picks the concrete kind from the grid's type, and
 * for the american and keyword kinds it also builds the cell matrices, turns each word record into
 * a ScanItem, marks solved words, stores progress and places the cursor. Instances hold the grid
 * state (tile, letter and word-lookup matrices indexed [column][row]), the zoom with its derived
 * tile rectangles, the cursor cell and the play clock. Input maps hardware keys, fills hints and
 * shows or hides a keyboard, with ensureCursorVisible scrolling the parent to keep the cursor cell
 * on screen. percentComplete recounts progress, save writes it back, and at 100 percent
 * scanWordDone saves, shows the result and either queues it offline or offers to publish it.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.angle.AngleObject;
import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleVector;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Abstract base for each crossword kind; the fields are public and are read and written directly
 * by the factory and by subclasses.
 */
abstract public class BaseScanword
{
    /**
     * The word currently selected; doHint does nothing while it is null.
     */
    public ScanItem mSelectedWords;
    public Keyboard keyb;
    /**
     * Cell letters indexed [column][row]; in double-letter mode keyCodeCorrect reads the cell
     * under the cursor to alternate letters.
     */
    public char[][] mCharMatrix;
    public ArrayList<Arrow>[][] mArrowsMatrix;
    public final Context mContext;
    public final ScanWordObject mParent;
    public ScanWordGrid mGrid;
    /**
     * Pixel size of the whole board, recomputed in the constructor as one 64-pixel tile per cell
     * plus one extra tile, so the 15 by 15 default gives 1024.
     */
    public int w = 1024, h = 1024;
    /**
     * Four-value rectangles; the factory gives the american kind its own copies with the same
     * values.
     */
    public final int bgFone[] = {512, 500, 500, -500};
    public final int bgTile[] = {0, 384, 128, -127};
    public final int bgShadowTop[] = {375, 313, 1, -10};
    public final int bgShadowBot[] = {375, 303, 1, 10};
    /**
     * Half a tile in unscaled pixels; setScale multiplies it by the scale into cShift.
     */
    public int mShift = 64 / 2;
    public float cShift = mShift;
    public float cTileSize = 64.0f;
    public float cHeight = 0;
    public float cWidth = 0;
    /**
     * Tile codes per cell indexed [column][row]; the american and keyword setups fill every cell
     * with 6 before words load, and the american cursor search looks for codes 0 or 2.
     */
    public int mTileMatrix[][], mTileMatrixFixed[][];
    /**
     * Mip size and texture offset chosen by setScale from the rounded tile size; these defaults
     * match the largest level.
     */
    public int mMipLevel = 256;
    public int mMipOffset = 0;
    /**
     * Rectangles rebuilt by setScale for the current mip level; the literals here equal the level
     * 256, offset 0 result.
     */
    public int mTile[] = {0, 256, 256, -256};
    public int mTl_t_l[] = {0, 128, 128, -128};
    public int mTl_t_r[] = {128, 128, 128, -128};
    public int mTl_b_l[] = {0 , 256, 128, -128};
    public int mTl_b_r[] = {128, 256, 128, -128};
    public int mTl_m_h[] = {0, 128, 256, -5};
    public int mTl_m_w[] = {128, 256, 5, -256};
    public final int mLowTile[] = {64, 128, 32, -32};
    public final int mDarkPixel[] = {140, 270, 2, -2};
    public final int mLightPixel[] = {15, 15, 2, -2};
    public final int mCursor[] = {256, 256, 128, -128};
    public final int mQuestion[] = {128, 320, 32, -31};
    public int mColls = 15, mRows = 15;
    /**
     * Per-cell index into mScanWords of the horizontal and the vertical word crossing that cell,
     * or -1 when there is none; the constructor fills both with -1.
     */
    public final int[][] mFindWordMatrixHor, mFindWordMatrixVer;
    public final InputMethodManager mKeyMngr;
    public final AngleVector mCursorScreenPos = new AngleVector();
    /**
     * Cursor cell as column and row; the american setup sets both to -1 while it searches for a
     * start cell.
     */
    public int cursorY = 0, cursorX = 0;
    public int prevCursorY = 0, prevCursorX = 0;
    public final AngleSurfaceView mGLSurfaceView;
    public final AngleString aAuthor;
    public final ArrayList<ScanItem> mScanWords = new ArrayList<>();
    public int mImageNum = 1;
    public float mScale = 1.0f;
    public final AngleVector mPivot = new AngleVector();
    public final AngleVector mPosition = new AngleVector();
    /**
     * Tracks the system soft input only; with the built-in keyboard, visibility is taken from
     * whether keyb has a parent.
     */
    public boolean keyVisible;
    /**
     * Last value computed by percentComplete, returned unchanged when a word record is incomplete.
     */
    public int mPercentComplete = 0;
    /**
     * Shared two-slot result of findWords: slot 0 is the horizontal word, slot 1 the vertical one,
     * and each call overwrites both.
     */
    public final ScanItem[] mFindRet = new ScanItem[2];
    public boolean doDraw;
    /**
     * Start of the play span not yet added to the grid's stored time; save and scanWordDone
     * restart it.
     */
    public long mStartScanwordTime;

    /**
     * Copies the grid size, sizes the board and the word-lookup matrices, and starts the play
     * clock; tile and letter matrices stay null here, and the factory creates them for the
     * american and keyword kinds.
     */
    public BaseScanword(AngleSurfaceView glSurfaceView, Context context,
                        ScanWordGrid grid, ScanWordObject parent)
    {
        mGLSurfaceView = glSurfaceView;
        mContext = context;
        mParent = parent;
        mGrid = grid;
        doDraw = true;
        mColls = mGrid.mCols;
        mRows = mGrid.mRows;
        w = mColls * 64 + 64;
        h = mRows * 64 + 64;
        mShift = 64 / 2;
        cWidth = w;
        cHeight = h;

        mKeyMngr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The author line is created hidden (doDraw false) and tinted, with its scale tied to the
        // surface's rScale.
        aAuthor = new AngleString(Game.headerFont30, "© " + mGrid.mAuthor, 0, 0);
        aAuthor.setScale(0.7f * AngleSurfaceView.rScale);
        aAuthor.doDraw = false;
        aAuthor.color(0.5f, 0.5f, 0.7f, 0.8f);
        mFindWordMatrixHor = new int[mColls][mRows];
        mFindWordMatrixVer = new int[mColls][mRows];
        // Every cell starts with no horizontal and no vertical word.
        for (int i = 0; i < mColls; i++)
        {
            for (int j = 0; j < mRows; j++)
            {
                mFindWordMatrixHor[i][j] = -1;
                mFindWordMatrixVer[i][j] = -1;
            }
        }
        mStartScanwordTime = System.currentTimeMillis();
    }

    /**
     * Builds the crossword for grid.type: 2 american, 3 keyword, 4 classic, anything else russian.
     * Returns null when the grid has no word records. The american and keyword kinds get their
     * matrices, words, solved flags, stored progress and cursor set up here; the other two come
     * straight from their constructors. An exception from a word record is logged and rethrown.
     */
    public static BaseScanword createScanword(
            ScanWordGrid grid, AngleSurfaceView glSurfaceView, Game context,
            ScanWordObject parent) throws Exception
    {
        ScanWordContainer[] scanRec = grid.mScanData;
        if (scanRec.length == 0)
        {
            return null;
        }
        BaseScanword baseScanword = null;
        switch (grid.type)
        {
            case 2: // american
            {
                CrossAmerican american = new CrossAmerican(glSurfaceView, context, grid, parent);
                american.mFixLetters = true;
                american.mTextureIV = new int[4];
                american.bgTileWidth = 128;
                american.bgFone = new int[]{512, 500, 500, -500};
                american.bgTile = new int[]{0, 384, 128, -127};
                american.bgShadowTop = new int[]{375, 313, 1, -10};
                american.bgShadowBot = new int[]{375, 303, 1, 10};
                american.selectHorizontal = true;
                int rows = american.mRows;
                int colls = american.mColls;
                // Matrices are indexed [column][row], and every tile starts as code 6 until the
                // words are placed.
                american.mTileMatrix = new int[colls][rows];
                american.mCharMatrix = new char[colls][rows];
                american.mTileMatrixFixed = new int[colls][rows];
                for (int i = 0; i < colls; i++)
                {
                    for (int j = 0; j < rows; j++)
                    {
                        american.mTileMatrix[i][j] = 6;
                    }
                }
                // Load time is measured from here only for the debug log.
                long loadStart = SystemClock.uptimeMillis();
                american.mImageNum = 1;
                ArrayList words = american.mScanWords;
                int index = 0;
                // Each record becomes a ScanItem whose index equals its position in mScanWords, so
                // a stored index can be resolved with mScanWords.get.
                for (ScanWordContainer container : scanRec)
                {
                    // A null record ends loading: the object is returned with only the words read
                    // so far, and the selection, solved flags, saving and cursor setup below are
                    // skipped.
                    if (container == null)
                    {
                        Log.e("Invalid container record. ");
                        return american;
                    }
                    try
                    {
                        words.add(new ScanItem(container, american, index));
                        index++;
                    } catch (Exception e)
                    {
                        Log.e("SCANWORD", e.getMessage(), e);
                        throw e;
                    }
                }
                // Reached only after every record loaded from a non-empty array, so get(0) always
                // finds a word.
                american.mSelectedWords = (ScanItem) words.get(0);
                Game.mHeadTextTexture = new HeadTextTexture(american.mGLSurfaceView.getTextureEngine(), words,
                        false);
                Log.d("Load Time: " + (SystemClock.uptimeMillis() - loadStart));
                // This first count also copies each word's current letters into word_open before
                // the solved flags are computed.
                american.percentComplete();
                // a word counts as fixed when it matches the answer, treating Й as И and Ё as Е
                for (int i = 0; i < words.size(); i++)
                {
                    ScanItem item = (ScanItem) words.get(i);
                    item.isFixed = item.mScanLine.word.replace('Й', 'И').replace('Ё', 'Е')
                            .equalsIgnoreCase(item.getWord().replace('Й', 'И').replace('Ё', 'Е'));
                }
                // Runs only after every solved flag is set, so each word refreshes its fixed cells
                // against final flags.
                for (int i = 0; i < words.size(); i++)
                {
                    ((ScanItem) words.get(i)).updateFixMatrix();
                }
                // The recount after fixing is stored on the grid and written to the database.
                american.mGrid.percent = american.percentComplete();
                Game.mDB.updateGrid(american.mGrid);
                american.cursorX = -1;
                american.cursorY = -1;
                // Scans rows top to bottom and columns left to right for the first tile with code
                // 0 or 2, and the outer condition stops once one is found. If row 0 has none and
                // row 1 has one at column 3, the cursor becomes (3, 1); with no match it stays at
                // (-1, -1).
                for (int y = 0; y < rows && american.cursorX == -1; y++)
                {
                    for (int x = 0; x < colls; x++)
                    {
                        int tile = american.mTileMatrix[x][y];
                        if (tile == 0 || tile == 2)
                        {
                            american.cursorX = x;
                            american.cursorY = y;
                            break;
                        }
                        if (american.cursorX != -1 && american.cursorY != -1)
                        {
                            break;
                        }
                    }
                }
                // The selection direction comes from selectHorizontal, set to true above.
                american.doSelect(american.selectHorizontal);
                american.doDraw = true;
                baseScanword = american;
                break;
            }
            case 3: // keyword
            {
                CrossKeyword keyword = new CrossKeyword(glSurfaceView, context, grid, parent);
                keyword.mTextureIV = new int[4];
                // 34 slots; the panel below creates a key letter for each index from 1 to 33, so
                // slot 0 gets none.
                keyword.mKeyLinks = new char[34];
                int rows = keyword.mRows;
                int colls = keyword.mColls;
                keyword.mTileMatrix = new int[colls][rows];
                keyword.mCharMatrix = new char[colls][rows];
                // Each cell gets its own empty arrow list rather than a shared one.
                keyword.mArrowsMatrix = new ArrayList[colls][rows];
                keyword.mTileMatrixFixed = new int[colls][rows];
                keyword.mKeyMatrix = new int[colls][rows];
                for (int i = 0; i < colls; i++)
                {
                    for (int j = 0; j < rows; j++)
                    {
                        keyword.mArrowsMatrix[i][j] = new ArrayList();
                        keyword.mTileMatrix[i][j] = 6;
                    }
                }
                long loadStart = SystemClock.uptimeMillis();
                keyword.mImageNum = 1;
                ArrayList words = keyword.mScanWords;
                int index = 0;
                for (ScanWordContainer container : scanRec)
                {
                    if (container == null)
                    {
                        Log.e("Invalid container record. ");
                        return keyword;
                    }
                    try
                    {
                        words.add(new ScanItem(container, keyword, index));
                        index++;
                    } catch (Exception e)
                    {
                        Log.e("SCANWORD", e.getMessage(), e);
                        throw e;
                    }
                }
                // the first info entry holds the comma separated key numbers of the word's cells
                for (int i = 0; i < words.size(); i++)
                {
                    ScanItem item = (ScanItem) words.get(i);
                    String keys = item.dInfo != null && item.dInfo.length > 0 ? item.dInfo[0] : null;
                    if (keys != null)
                    {
                        int x = item.mX;
                        int y = item.mY;
                        // Key numbers run along the word from its first cell: a horizontal word at
                        // (2, 5) with "3, 12, 7" sets cells (2, 5), (3, 5) and (4, 5) to 3, 12 and
                        // 7. A non-numeric entry makes Integer.parseInt throw, and more numbers
                        // than fit in the grid run past the matrix edge and throw.
                        for (String key : keys.split(","))
                        {
                            keyword.mKeyMatrix[x][y] = Integer.parseInt(key.trim());
                            if (item.mHorizontal)
                            {
                                x++;
                            } else
                            {
                                y++;
                            }
                        }
                    }
                }
                // The first word starts selected and the cursor sits on its first cell.
                keyword.mSelectedWords = (ScanItem) words.get(0);
                keyword.mSelectedWords.setSelected(true);
                keyword.cursorX = keyword.mSelectedWords.mX;
                keyword.cursorY = keyword.mSelectedWords.mY;
                Log.d("Load Time: " + (SystemClock.uptimeMillis() - loadStart));
                keyword.percentComplete();
                for (int i = 0; i < words.size(); i++)
                {
                    ScanItem item = (ScanItem) words.get(i);
                    item.isFixed = item.mScanLine.word.replace('Й', 'И').replace('Ё', 'Е')
                            .equalsIgnoreCase(item.getWord().replace('Й', 'И').replace('Ё', 'Е'));
                }
                for (int i = 0; i < words.size(); i++)
                {
                    ((ScanItem) words.get(i)).updateFixMatrix();
                }
                keyword.mGrid.percent = keyword.percentComplete();
                Game.mDB.updateGrid(keyword.mGrid);
                // The key panel is configured field by field, linked to this crossword and its
                // surface, then added to the parent so it is drawn with it.
                CrossKeywordPanel panel = new CrossKeywordPanel();
                panel.mShowSteps = 5.0f;
                panel.mTHeight = 116;
                panel.mShift = -116.0f;
                panel.mSpeed = 23.2f;
                panel.mScale = 1.0f;
                panel.bg_n = new int[]{1, 512, 1, -128};
                panel.icn = new int[]{384, 160, 64, -96};
                panel.mScrollTotal = 0.0f;
                panel.mLastClick = 0L;
                panel.mClickPosition = new AngleVector();
                panel.mMaxPos = 1024;
                panel.mKeyLetters = new ArrayList();
                panel.mIcnSpacing = 4;
                panel.mIconPadding = 10;
                panel.mGLSurfaceView = keyword.mGLSurfaceView;
                panel.mCrossKeyword = keyword;
                // The panel scale combines the surface's rScale with the configured key panel
                // scale.
                panel.scaleChanged(AngleSurfaceView.rScale * G.KEY_PANEL_SCALE);
                panel.width = AngleSurfaceView.roWidth;
                panel.height = 116.0f;
                // Index 0 is skipped, giving 33 key letters for the 34 slots of mKeyLinks.
                for (int i = 1; i < panel.mCrossKeyword.mKeyLinks.length; i++)
                {
                    panel.mKeyLetters.add(new CrossKeywordPanel.KeyLetter(panel, i));
                }
                panel.updateKeyLettes();
                keyword.mKeyPanel = panel;
                keyword.mParent.addObject(panel);
                // Runs after mKeyPanel is assigned just above.
                keyword.updateKeyPanel();
                keyword.doDraw = true;
                baseScanword = keyword;
                break;
            }
            // Russian and classic kinds get no setup here beyond their constructors; the position
            // of this default among the cases has no effect since every case ends with break.
            default: // russian
                baseScanword = new CrossField(glSurfaceView, context, grid, parent);
                break;
            case 4: // classic
                baseScanword = new CrossClassic(glSurfaceView, context, grid, parent);
                break;
        }
        return baseScanword;
    }

    /**
     * Minutes left of the five-minute hint cooldown, with elapsed time rounded down by integer
     * division. A help taken 2.5 minutes ago gives min 2 and returns 3; after 5 minutes or more,
     * with no stored time (0), or when the stored time lies in the future, it returns 0.
     */
    public static int heloCooldownMinLeft()
    {
        long lastHelp = Game.pref.getLong("helpcooldown", 0);
        if (lastHelp != 0)
        {
            int min = (int) ((System.currentTimeMillis() - lastHelp) / 60000);
            if (min >= 0 && min < 5)
            {
                return 5 - min;
            }
        }
        return 0;
    }

    /**
     * Starts the cooldown by storing the current time; apply writes it in the background.
     */
    public static void setHelpCooldown()
    {
        SharedPreferences.Editor editor = Game.pref.edit();
        editor.putLong("helpcooldown", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Subclass hooks for drawing, clicks, key handling and texture and object lifetime.
     */
    public abstract void draw(GL10 gl);

    public abstract void erase();

    public abstract void doClick(int x, int y);

    public abstract void doLongClick(float x, float y);

    /**
     * Fills the selected word with its answer while it still holds a space, rechecks progress, and
     * finishes the game at 100 percent. Each hint lowers the stored count crbk, which counts from
     * 5 when unset; at zero or below the billing flow for hints is opened, and the ads helper is
     * asked to cache a video.
     */
    public final void doHint()
    {
        if (mSelectedWords != null && mSelectedWords.getWord().contains(" "))
        {
            // The answer is upper-cased before it is set into the word.
            mSelectedWords.setChars(mSelectedWords.mScanLine.word.toUpperCase().toCharArray());
            if (mSelectedWords.checkFinished())
            {
                // percentComplete refreshes mPercentComplete, which the 100 check below reads.
                percentComplete();
                if (G.SCAN_VIBRO_ON_CORRECT)
                {
                    Game.mVibrator.vibrate(100);
                }
                if (mPercentComplete == 100)
                {
                    scanWordDone();
                }
            }
            SharedPreferences.Editor editor = Game.pref.edit();
            // The counter is lowered even when the filled word does not count as finished.
            int poprk = Game.pref.getInt("crbk", 5) - 1;
            editor.putInt("crbk", poprk);
            editor.apply();
            Game.sendTrackEvent("scanword_use_hint", "hint", "Сканворд");
            if (poprk <= 0)
            {
                Game.bill.getHints();
            }
            Game.ads.cacheVideo();
            doDraw = true;
        }
    }

    public abstract void reloadImages();

    public abstract void releaseImages();

    public abstract void deleteImages();

    /**
     * Scrolls the parent when the cursor cell lies outside the visible area. x and y are the
     * cell's screen position from its scaled offset, the board position and the scaled pivot. The
     * usable height leaves out the built-in keyboard while it is attached, or is halved while the
     * system soft input is shown. A negative x or y gives a shift that brings the cell to the near
     * edge; one past the width or height gives a shift that aligns the cell's far side with the
     * edge.
     */
    public final void ensureCursorVisible()
    {
        int x = (int) (cShift + cursorX * cTileSize + mPosition.mX - mPivot.mX * mScale);
        int y = (int) (cShift + cursorY * cTileSize + mPosition.mY - mPivot.mY * mScale);
        int dx = 0, dy = 0;
        int height = G.USE_KEYBOARD?
                (int) (mGLSurfaceView.getHeight() - (keyb == null || keyb.getParent() == null ?
                        0 : keyb.height)):
                mGLSurfaceView.getHeight() / (keyVisible ? 2 : 1);
        if (x < 0)
        {
            dx = (int)(mPivot.mX * mScale - cShift - cursorX * cTileSize);
        }
        else if (x + cTileSize > mGLSurfaceView.getWidth())
        {
            dx = (int)(mPivot.mX * mScale - cShift - cursorX * cTileSize + mGLSurfaceView.getWidth() - cTileSize);
        }
        if (y < 0)
        {
            dy = (int)(mPivot.mY * mScale - cShift - cursorY * cTileSize);
        }
        else if (y + cTileSize > height)
        {
            dy = (int)(mPivot.mY * mScale - cShift - cursorY * cTileSize + height - cTileSize);
        }
        // Nothing to do when the cell is already inside on both axes.
        if (dx == 0 && dy == 0)
        {
            return;
        }
        // scroll the parent in three steps so the cursor cell comes into view
        mParent.speedX = dx != 0 ? (dx - mParent.dx) / 3.0f : 0;
        mParent.speedY = dy != 0 ? (dy - mParent.dy) / 3.0f : 0;
        // Each speed is a third of the distance from the parent's current offset, so dx 300 with
        // parent dx 0 gives speed 100 over 3 steps; an axis needing no change gets zero speed and
        // zero steps.
        mParent.m_step_x = dx != 0 ? 3.0f : 0;
        mParent.m_step_y = dy != 0 ? 3.0f : 0;
        mParent.doDraw = true;
    }

    public abstract void release();

    public abstract boolean isReleased();

    /**
     * Called when progress reaches 100. save runs first, so the grid's stored time already
     * includes the final span when startTime is read, and the play clock restarts afterwards.
     */
    public final void scanWordDone()
    {
        save();
        long startTime = mGrid.start_time;
        Game.sendTrackEvent("scanword_solved", "scanword", "Сканворд");
        mStartScanwordTime = System.currentTimeMillis();
        // Offline: the time is shown, and a key built from the device, time, grid id and user id
        // (empty when nobody is signed in) is stored in the postpone table.
        if (!Game.mDB.isOnline())
        {
            StatsDialogHelper.showAlertOkDialog(Game.Instance, Game.r.getString(R.string.congratulations),
                    Game.r.getString(R.string.solved_in) + " " + DBUtil.getTimeString(startTime), null);
            String key = DBUtil.getKey(new Object[]{Game.DeviceID(), startTime, mGrid.mID,
                    FirebaseAuth.getInstance().getCurrentUser() != null
                    ? FirebaseAuth.getInstance().getCurrentUser().getUid() : ""});
            // keep the result until it can be sent
            Game.mDB.myDB.execSQL("insert into  postpone (`blobresult`) values(?)", new Object[]{key});
        }
        else
        {
            // Online: the keyboard is hidden, then an unrated grid (rate 0) gets a dialog offering
            // to publish and a rated one a dialog saying it is already rated; listener codes 1 and
            // -1 tell them apart.
            hideKeyboard();
            if (mGrid.rate == 0.0f)
            {
                StatsDialogHelper.showAlertYesNoDialog(Game.Instance, Game.r.getString(R.string.congratulations),
                        Game.r.getString(R.string.solved_in) + " " + DBUtil.getTimeString(startTime) + " "
                        + Game.r.getString(R.string.publish_result), new DialogClickListener(1));
            }
            else
            {
                StatsDialogHelper.showAlertYesNoDialog(Game.Instance, Game.r.getString(R.string.rated_title),
                        Game.r.getString(R.string.already_rated), new DialogClickListener(-1));
            }
        }
        // The review request runs on both paths.
        Game.Instance.askRuStoreReview();
    }

    /**
     * Sets the zoom and derives tile size, mip level and texture rectangles from it. NaN or a
     * scale outside 0.1 to 20 falls back to 1.
     */
    public final void setScale(float scale)
    {
        if (Float.isNaN(scale) || scale < 0.1 || scale > 20)
        {
            scale = 1;
        }
        mScale = scale;
        cShift = mShift * mScale;
        // Rounded to the nearest whole pixel: scale 0.75 gives (int)(48 + 0.5) = 48.
        cTileSize = (int) (64 * scale + 0.5f);
        cHeight = mRows * cTileSize;
        cWidth = mColls * cTileSize;
        // The mip level is the smallest of 32, 64, 128 or 256 that exceeds the tile size (256 from
        // 128 up), paired with its offset: tile 48 gives level 64 at offset 384 (256 * 3 / 2).
        if (cTileSize < 32)
        {
            mMipLevel = 32;
            mMipOffset = 448;
        } else if (cTileSize < 64)
        {
            mMipLevel = 64;
            mMipOffset = 256 * 3 / 2;
        } else if (cTileSize < 128)
        {
            mMipLevel = 128;
            mMipOffset = 256;
        } else
        {
            mMipLevel = 256;
            mMipOffset = 0;
        }
        // New arrays replace the fields, so arrays read from them before this call keep their old
        // values.
        int tile[] = new int[4];
        int tl_t_l[] = new int[4];
        int tl_t_r[] = new int[4];
        int tl_b_l[] = new int[4];
        int tl_b_r[] = new int[4];
        int tl_m_h[] = new int[4];
        int tl_m_w[] = new int[4];
        // With level 64 and offset 384 the full tile becomes {384, 64, 64, -64}, and each quarter
        // piece is 32 wide, the right-hand ones starting at 416.
        tile[0] = mMipOffset;
        tile[1] = mMipLevel;
        tile[2] = mMipLevel;
        tile[3] = -mMipLevel;
        tl_t_l[0] = mMipOffset;
        tl_t_l[1] = mMipLevel / 2;
        tl_t_l[2] = mMipLevel / 2;
        tl_t_l[3] = -mMipLevel / 2;
        tl_t_r[0] = mMipOffset + mMipLevel / 2;
        tl_t_r[1] = mMipLevel / 2;
        tl_t_r[2] = mMipLevel / 2;
        tl_t_r[3] = -mMipLevel / 2;
        tl_b_l[0] = mMipOffset;
        tl_b_l[1] = mMipLevel;
        tl_b_l[2] = mMipLevel / 2;
        tl_b_l[3] = -mMipLevel / 2;
        tl_b_r[0] = mMipOffset + mMipLevel / 2;
        tl_b_r[1] = mMipLevel;
        tl_b_r[2] = mMipLevel / 2;
        tl_b_r[3] = -mMipLevel / 2;
        // The two thin strips are 5 units in one direction and a full level in the other.
        tl_m_h[0] = mMipOffset;
        tl_m_h[1] = mMipLevel / 2;
        tl_m_h[2] = mMipLevel;
        tl_m_h[3] = -5;
        tl_m_w[0] = mMipOffset + mMipLevel / 2;
        tl_m_w[1] = mMipLevel;
        tl_m_w[2] = 5;
        tl_m_w[3] = -mMipLevel;
        mTile = tile;
        mTl_t_l = tl_t_l;
        mTl_t_r = tl_t_r;
        mTl_b_l = tl_b_l;
        mTl_b_r = tl_b_r;
        mTl_m_h = tl_m_h;
        mTl_m_w = tl_m_w;
    }

    /**
     * Looks up the horizontal and vertical word through cell (x, y) into mFindRet. Both slots are
     * cleared first, so an out-of-range cell leaves them null.
     */
    public final void findWords(int x, int y)
    {
        mFindRet[0] = null;
        mFindRet[1] = null;
        if (x <= -1 || x >= mColls || y <= -1 || y >= mRows)
        {
            System.out.println();
            return;
        }
        int wordHor = mFindWordMatrixHor[x][y];
        int wordVer = mFindWordMatrixVer[x][y];
        // An index of -1 means no word in that direction.
        mFindRet[0] = wordHor == -1 ? null : (ScanItem) mScanWords.get(wordHor);
        mFindRet[1] = wordVer == -1 ? null : (ScanItem) mScanWords.get(wordVer);
    }

    /**
     * Maps a hardware key code to a one-letter array as named in the case comments; a code not
     * listed returns the caller's e unchanged.
     */
    public final char[] keyCodeCorrect(char[] e, int keyCode)
    {
        switch (keyCode)
        {
            case 77: //; Ё
                e = new char[]{'Ё'};
                break;
            case 74: //; Ж Ю
                // This key gives Ж when G.DEBUG_HARDKEY_LAYOUT is 1 and Ю otherwise.
                e = new char[]{G.DEBUG_HARDKEY_LAYOUT == 1 ? 'Ж' : 'Ю'};
                break;
            case 17: //; Ж
                e = new char[]{'Ж'};
                break;
            case 75: //; Э
                e = new char[]{'\u042d'};
                break;
            case 71: //; Х
                e = new char[]{'\u0425'};
                break;
            case 72: //; Ъ
                e = new char[]{'\u042a'};
                break;
            case 44: //; З
                if (G.DEBUG_HARDKEY_DOUBLELETTER)
                {
                    if (mCharMatrix[cursorX][cursorY] == 'Ъ')
                    {
                        e = new char[]{'З'};
                    } else
                    {
                        e = new char[]{'З'};
                    }
                } else
                {
                    e = new char[]{'З'};
                }
                break;
            case 41: //; Ь
                e = new char[]{'Ь'};
                break;
            case 42: //; Т
                e = new char[]{'Т'};
                break;
            // With G.DEBUG_HARDKEY_DOUBLELETTER set, this key alternates: a cursor cell already
            // holding Щ yields Х, any other yields Щ. The lookup reads mCharMatrix at the cursor,
            // so the cursor must be inside the grid.
            case 43: //; Щ Х
                if (G.DEBUG_HARDKEY_DOUBLELETTER)
                {
                    if (mCharMatrix[cursorX][cursorY] == 'Щ')
                    {
                        e = new char[]{'Х'};
                    } else
                    {
                        e = new char[]{'Щ'};
                    }
                } else
                {
                    e = new char[]{'Щ'};
                }
                break;
            case 32: //; В
                e = new char[]{'В'};
                break;
            case 29: //; Ф
                e = new char[]{'Ф'};
                break;
            case 30: //; И
                e = new char[]{'И'};
                break;
            case 31: //; С
                e = new char[]{'\u0421'};
                break;
            case 56: //; Ю
                e = new char[]{'Ю'};
                break;
            case 47: //; Ы
                e = new char[]{'Ы'};
                break;
            case 33: //; У
                e = new char[]{'У'};
                break;
            case 48: //; Е
                e = new char[]{'Е'};
                break;
            case 49: //; Г
                e = new char[]{'\u0413'};
                break;
            case 97: //; Э
                e = new char[]{'Э'};
                break;
            case 34: //; А
                e = new char[]{'А'};
                break;
            case 45: //; Й
                e = new char[]{'Й'};
                break;
            case 35: //; П
                e = new char[]{'П'};
                break;
            case 46: //; К
                e = new char[]{'К'};
                break;
            case 105: //; Б
                e = new char[]{'Б'};
                break;
            case 36: //; Р
                e = new char[]{'Р'};
                break;
            case 38: //; О
                e = new char[]{'О'};
                break;
            case 39: //; Л
                e = new char[]{'Л'};
                break;
            case 40: //; Д
                e = new char[]{'Д'};
                break;
            case 51: //; Ц
                e = new char[]{'Ц'};
                break;
            case 52: //; Ч
                e = new char[]{'Ч'};
                break;
            case 55: //; Б
                e = new char[]{'Б'};
                break;
            case 53: //; Н
                e = new char[]{'Н'};
                break;
            case 54: //; Я
                e = new char[]{'Я'};
                break;
            case 50: //; М
                e = new char[]{'М'};
                break;
            case 37: //; Ш
                e = new char[]{'Ш'};
                break;

        }
        return e;
    }

    public abstract boolean keyPress(KeyEvent e, ArrayList<String> pickedObj);

    public abstract boolean keyPress(KeyEvent e, ArrayList<String> pickedObj, int keyCode);

    /**
     * Stores progress and play time on the grid, where start_time is used as a running count of
     * milliseconds. A value above 10^12, or a grid below 1 percent, resets it to 0. From 1 percent
     * on, the time since mStartScanwordTime is added and the clock restarts: 60000 stored plus
     * 30000 since the last save gives 90000. Below 1 percent the clock is not restarted, so that
     * span is counted at the first save with progress.
     */
    public final void save()
    {
        if (mGrid != null)
        {
            mGrid.percent = percentComplete();
            if (mGrid.start_time > 1000000000000l || mGrid.percent < 1)
            {
                mGrid.start_time = 0;
            }
            if (mGrid.percent >= 1)
            {
                mGrid.start_time += System.currentTimeMillis() - mStartScanwordTime;
                mStartScanwordTime = System.currentTimeMillis();
            }
            Game.mDB.update(mGrid);
        }
    }

    /**
     * Recounts solved words and stores the percentage. Each word's current letters are first
     * copied into word_open, and a word counts when its answer equals those letters with Ё turned
     * into Е and Й into И; this test is case-sensitive, unlike the isFixed test in the factory.
     */
    public final int percentComplete()
    {
        int itogo = 0;
        int fixed = 0;
        ArrayList words = mScanWords;
        itogo = words.size();
        Iterator iterator = words.iterator();
        while (iterator.hasNext())
        {
            ScanItem scanItem = (ScanItem) iterator.next();
            // A null word or one without a record stops the count and returns the previous value,
            // leaving word_open of later words unrefreshed.
            if (scanItem != null && scanItem.mScanLine != null)
            {
                scanItem.mScanLine.word_open = scanItem.getWord();
                if (scanItem.mScanLine.word.equals(
                        scanItem.mScanLine.word_open.replace("Ё", "Е").replace("Й", "И")))
                {
                    fixed++;
                }
            } else
            {
                return mPercentComplete;
            }
        }
        // Truncated toward zero: 7 of 9 gives 77. With no words, 0 / 0 is NaN and the cast yields
        // 0.
        mPercentComplete = (int) ((float) fixed / itogo * 100);
        return mPercentComplete;
    }

    /**
     * True when either word through the cell is marked fixed; it goes through findWords, so
     * mFindRet is overwritten.
     */
    public final boolean isCheckFixed(int x, int y)
    {
        findWords(x, y);
        for (ScanItem word : mFindRet)
        {
            if (word != null && word.isFixed)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Screen position of the cursor cell, written into the shared mCursorScreenPos, which each
     * call overwrites; it uses the unrounded 64 * mScale rather than cTileSize. In the y formula
     * the mRows terms cancel, leaving about (cursorY + 2) scaled tiles plus the board position,
     * minus the scaled pivot and half a tile, apart from int truncation.
     */
    public final AngleVector getCursorScreenPos()
    {
        float shift = mShift * mScale;
        float shiftX = (int) (cursorX * 64 * mScale + shift + mPosition.mX - mPivot.mX * mScale);
        mCursorScreenPos.mX = shiftX;
        mCursorScreenPos.mY = AngleSurfaceView.roHeight - (int) ((mRows - cursorY - 1) * 64 * mScale + shift
                + AngleSurfaceView.roHeight - (64 * mScale + (mPosition.mY - mPivot.mY * mScale))
                - mRows * 64 * mScale);
        return mCursorScreenPos;
    }

    /**
     * Shows or hides whichever keyboard is in use, judging the built-in one by whether it is
     * attached and the system one by keyVisible.
     */
    public final void toggleKeyboard()
    {
        if (G.USE_KEYBOARD)
        {
            if (keyb == null || keyb.getParent() == null)
            {
                showKeyboard();
            }
            else
            {
                hideKeyboard();
            }
        }
        else
        {
            if (keyVisible)
            {
                hideKeyboard();
            }
            else
            {
                showKeyboard();
            }
        }
    }

    /**
     * Removes the built-in keyboard, or toggles the system soft input only while keyVisible is
     * true, since toggleSoftInput flips the current state.
     */
    public final void hideKeyboard()
    {
        if (G.USE_KEYBOARD)
        {
            AngleObject.removeObject(keyb);
        }
        else
        {
            if (keyVisible)
            {
                mKeyMngr.toggleSoftInput(0, 0);
                keyVisible = false;
            }
        }
    }

    /**
     * Sets the UI action to 7 at once, then does the rest on the UI thread. The built-in path
     * scrolls to the cursor only when getKeyboardForScanword returns true; the system path forces
     * the soft input open for the user view's window and then scrolls.
     */
    public final void showKeyboard()
    {
        Game.mScanUI.setAction(7);
        Game.Instance.runOnUiThread(() ->
        {
            if (G.USE_KEYBOARD)
            {
                boolean keyboard = ScanKeyboard.getKeyboardForScanword(mGLSurfaceView, BaseScanword.this);
                if (keyboard)
                {
                    ensureCursorVisible();
                }
            }
            else
            {
                if (!keyVisible)
                {
                    mKeyMngr.toggleSoftInputFromWindow(Game.Instance.mUser.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    keyVisible = true;
                    ensureCursorVisible();
                }
            }
        });
    }

    /**
     * Fourteen arrow kinds, each with a unique id from 1 to 14 and a distinct x, y pair of
     * multiples of 256 from 0 to 768.
     */
    public enum Arrow
    {
        T_R(1, 768, 0),
        RT_R(2, 512, 256),
        RT_B(3, 768, 256),
        R_R(4, 512, 512),
        R_B(5, 768, 512),
        RB_R(6, 512, 768),
        RB_B(7, 768, 768),
        B_R(8, 256, 512),
        B_B(9, 256, 768),
        LB_R(10, 0, 768),
        LB_B(11, 512, 0),
        L_B(12, 0, 512),
        LT_R(13, 256, 256),
        LT_B(14, 0, 256);

        public final int id;
        public final int x, y;

        private Arrow(int arrowId, int x1, int y1)
        {
            id = arrowId;
            x = x1;
            y = y1;
        }

    }
}
