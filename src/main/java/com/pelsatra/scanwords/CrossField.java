/*
 * Renders and edits a scanword grid through OpenGL ES 1.1 draw_texture calls, keeping per-cell
 * matrices for tile kind, arrows, letters and fixed flags, indexed [column][row]. The constructor
 * wraps each container of the grid in a ScanItem, resolves words that share a hint cell, selects
 * the first word and saves progress. doClick and doLongClick turn a screen point into a cell, ask
 * findWords for the words through it (read back from mFindRet), and then change the selection or
 * reveal a word. keyPress writes letters into mCharMatrix and moves the cursor inside the selected
 * word, and draw paints everything in layers on each frame. release nulls the matrices inside
 * mSync, and doClick, draw and isReleased test for that null before using them.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.opengl.GLES11;
import android.opengl.GLES11Ext;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.angle.AngleBitmapTexture;
import com.angle.AngleFont;
import com.angle.AngleObject;
import com.angle.AngleSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * mSync is the lock that release holds while it nulls the matrices; doClick takes it only for its
 * null check. mTextureIV is one shared crop rectangle (x, y, width, height) that is handed to
 * GL_TEXTURE_CROP_RECT_OES before each glDrawTexfOES call. Every drawing step overwrites it, and
 * charTextureInt also fills it, so its contents hold only until the next assignment.
 */
public final class CrossField extends BaseScanword {
    /**Мютекс*/
    public final Object mSync = new Object();
    /**
     * Side length of the square region cut out of the arrows texture for each arrow. draw uses the
     * crop (arrow.x, arrow.y + 256, 256, -256) and stretches it to one tile.
     */
    public final int mMidSize = 256; // Midle Image Size

    /**Массив координат*/
    public final int[] mTextureIV = new int[4];
    /**
     * Image for the rectangular cell area ax, ay, aw, ah of the grid. loadAdvertTexture sets it
     * only when the file exists; otherwise it stays null, and draw and release handle the null
     * case.
     */
    public AngleBitmapTexture mBAdvertTexture;

    /**
     * mColls and mRows come from the super constructor, so they must be set before the matrices
     * below are sized. An exception from any ScanItem is logged and rethrown, which aborts
     * construction.
     */
    public CrossField(AngleSurfaceView pGLSurfaceView, Context context, ScanWordGrid aGrid, ScanWordObject scanword) throws Exception {
        super(pGLSurfaceView, context, aGrid, scanword);
        // All four matrices are indexed [x][y] with row 0 at the top. draw reads them as [x][mRows
        // - y - 1] because glDrawTexfOES places its origin at the bottom-left of the window.
        mTileMatrix = new int[mColls][mRows];
        mArrowsMatrix = new ArrayList[mColls][mRows];
        mCharMatrix = new char[mColls][mRows];
        mTileMatrixFixed = new int[mColls][mRows];
        // Every cell gets its own arrow list up front, so later code can add to or iterate any
        // cell without allocating. draw and doClick index these lists directly.
        for (int x = 0; x < mColls; x++) {
            for (int y = 0; y < mRows; y++) {
                mArrowsMatrix[x][y] = new ArrayList<>();
                mTileMatrix[x][y] = 6; // Empty
            }
        }
        // Start time for the load-time debug message written after the head text texture is built.
        long time = SystemClock.uptimeMillis();
        mImageNum = 1;
        int i = 0;
        // Each container becomes a ScanItem with a running index starting at 0. A null container
        // returns from the constructor at that point, so no word is selected, no textures are
        // loaded and nothing is saved.
        for (ScanWordContainer dt : aGrid.mScanData) {
            if (null == dt) {
                Log.e("Invalid container record. ");
                return;
            }
            try {
                ScanItem scn = new ScanItem(dt, this, i++);
                mScanWords.add(scn);
            } catch (Exception e) {
                Log.e("SCANWORD", e.getMessage(), e);
                throw e;
            }
        }
        //ищем точки пересечения
        HashMap<String, ScanItem> tmp = new HashMap<>();
        int tmpX, tmpY;
        for (ScanItem scanItem : mScanWords) {
            if (scanItem.iChar > 0) {
                tmpX = scanItem.mHX;
                tmpY = scanItem.mHY;
                ScanItem item = tmp.get("" + tmpX + "," + tmpY);
                if (null != item) {
                    if (scanItem.mY > item.mY) {
                        scanItem.iCharPos = 1;
                        item.iCharPos = 3;//слева от вопроса по вертикали
                    } else if (scanItem.mY < item.mY) {
                        scanItem.iCharPos = 3; //слева от вопроса по вертикали
                        item.iCharPos = 1;
                    } else {
                        int scanmX = scanItem.mX;
                        int tmpMx = item.mX;
                        int scanmHX = scanItem.mHX;
                        int tmpMhX = item.mHX;
                        if (((scanmX == scanmHX) || (scanmX > scanmHX))//по горизонтали
                                && ((tmpMx == tmpMhX) || (tmpMx < tmpMhX))) {//по горизонтали
                            item.iCharPos = 1;
                            scanItem.iCharPos = 3;//слева от вопроса по вертикали
                        } else {
                            item.iCharPos = 3; //слева от вопроса по вертикали
                            scanItem.iCharPos = 1;
                        }
                    }
                } else {
                    tmp.put(tmpX + "," + tmpY, scanItem);
                }
            }
        }

        // Selects the first word. This needs mScanWords to be non-empty, or get(0) throws
        // IndexOutOfBoundsException.
        mSelectedWords = mScanWords.get(0);
        mSelectedWords.setSelected(true);

        // The head text texture is built once from all words and kept in a static field of Game.
        // draw binds it and release deletes it.
        Game.mHeadTextTexture = new HeadTextTexture(mGLSurfaceView.getTextureEngine(), mScanWords, false);
        Log.d("Load Time: " + (SystemClock.uptimeMillis() - time));
        loadAdvertTexture();
        // The result of this first call is discarded. The two loops below are kept separate so
        // that isFixed is set on every word before the first updateFixMatrix call runs.
        percentComplete();
        for (ScanItem mCurScan : mScanWords) {
            // A word counts as fixed when the stored entry equals the answer, ignoring case, after
            // Й is folded to И and Ё to Е on both sides. Example: the answer "ЁЖ" matches the
            // entry "ЕЖ". The fold is case-sensitive, so only the uppercase forms are folded.
            mCurScan.isFixed = mCurScan.mScanLine.word.replace('Й', 'И').replace('Ё', 'Е').equalsIgnoreCase(mCurScan.getWord().replace('Й', 'И').replace('Ё', 'Е'));
        }
        for (ScanItem mCurScan : mScanWords) {
            mCurScan.updateFixMatrix();
        }
        // The progress is recomputed after the fix flags are applied, then stored on the grid and
        // written through mDB.updateGrid.
        mGrid.percent = percentComplete();
        Game.mDB.updateGrid(mGrid);
    }

    @Override
    public final void deleteImages() {
        for (ScanItem mCurScan : mScanWords) {
            try {
                File f;
                File dir = null;
                if ((mCurScan.mScanLine.iName != null) && (mCurScan.mScanLine.iName.length() > 0)) {
                    f = new File(DBUtil.appFolder() + File.separator + ".images/" + mGrid.mID + "/" + mCurScan.mScanLine.iName);
                    if (f.exists()) {
                        dir = f.getParentFile();
                        f.delete();
                    }
                }
                if (dir != null) dir.delete();
            } catch (Exception e) {
                Log.e("SCANWORD", e.getMessage(), e);
            }
        }
    }

    @Override
    public final void doClick(int pX, int pY) {
        // The lock covers only the null check. Once release has run, a tap returns before touching
        // the matrices.
        synchronized (mSync) {
            if (mTileMatrix == null || mArrowsMatrix == null) return;
        }
        // With keyboard type 0, every tap brings up the soft keyboard.
        if (G.KEYBOARD_TYPE == 0)
            showKeyboard();
        boolean closeL = false;
        boolean closeT = false;
        ScanItem oldWord = mSelectedWords;
        // The previous cursor is kept so that a second tap on the same cell can switch between the
        // across and down words further below.
        prevCursorX = cursorX;
        prevCursorY = cursorY;
        // Maps a point to a cell by removing the margin mShift and dividing by the unscaled tile
        // size 64, then clamps the result into the grid. Example: pX=200 with mShift=8 gives
        // 192/64 = column 3. A value past the last column becomes mColls - 1.
        cursorX = (int) ((pX - mShift) / 64f);
        cursorY = (int) ((pY - mShift) / 64f);
        cursorX = (cursorX < 0) ? 0 : cursorX;
        cursorY = (cursorY < 0) ? 0 : cursorY;
        cursorX = (cursorX >= mColls) ? mColls - 1 : cursorX;
        cursorY = (cursorY >= mRows) ? mRows - 1 : cursorY;
        // Sorts the arrows in the tapped cell into two groups. Ids 1, 2, 4, 6, 8, 10 and 14 set
        // closeL, and every other id sets closeT. The flags matter only when both a left and a top
        // word pass through the cell.
        for (BaseScanword.Arrow a : mArrowsMatrix[cursorX][cursorY]) {
            switch (a.id) {
                case 1:
                case 2:
                case 4:
                case 6:
                case 8:
                case 10:
                case 14:
                    closeL = true;
                    break;
                default:
                    closeT = true;
                    break;
            }
        }
        ScanItem is;
        // findWords leaves its results in mFindRet. Here index 0 is read as the left candidate and
        // index 1 as the top candidate.
        findWords(cursorX, cursorY);
        ScanItem left = mFindRet[0];
        ScanItem top = mFindRet[1];

        // The old word is deselected first. Every branch below either selects a word again or
        // returns with none selected.
        if (mSelectedWords != null) mSelectedWords.setSelected(false);
        is = (left != null) ? left : top;
        // If the preferred candidate owns an image block (iC > 0) and the tap falls inside it,
        // both candidates are dropped. The tap is then resolved by the image fallback further
        // down, unless it repeats the last cell. Example: iX=2 and iC=3 means the block covers
        // columns 2 to 4.
        if ((is != null) && (is.mScanLine.iC > 0)) {
            if ((cursorX >= is.mScanLine.iX) && (cursorX < (is.mScanLine.iX + is.mScanLine.iC)) &&
                    (cursorY >= is.mScanLine.iY) && (cursorY < (is.mScanLine.iY + is.mScanLine.iR))) {
                left = top = null;
            }
        }
        // A repeated tap on the same cell switches direction. A horizontal selection moves to the
        // top candidate and a vertical one to the left candidate, and the current word is kept
        // when that other candidate is null.
        if ((mSelectedWords != null) && (prevCursorY == cursorY) && (prevCursorX == cursorX)) {
            if (mSelectedWords.mHorizontal) {
                mSelectedWords = (top != null) ? top : mSelectedWords;
            } else {
                mSelectedWords = (left != null) ? left : mSelectedWords;
            }
            mSelectedWords.setSelected(true);
        } else if ((mSelectedWords != null) && ((mSelectedWords == left) || (mSelectedWords == top))) {
            mSelectedWords.setSelected(true);
        } else {
            // When both directions pass through the cell, the arrow groups decide. If both flags
            // are set, or neither is, the left word wins.
            if ((left != null) && (top != null)) {
                if (closeL && !closeT) mSelectedWords = left;
                else if (!closeL && closeT) mSelectedWords = top;
                else mSelectedWords = (mFindRet[0] != null) ? mFindRet[0] : mFindRet[1];
            } else mSelectedWords = (left != null) ? left : top;
            // Fallback for taps on an image block: the bounds exclude the right and bottom
            // edges, matching the check above; the last matching word wins and the cursor jumps
            // to its first cell.
            if (mSelectedWords == null) for (ScanItem cnt : mScanWords) {
                ScanWordContainer line = cnt.mScanLine;
                if ((line.iC > 0) &&
                        (cursorX >= line.iX) && (cursorX < (line.iX + line.iC)) &&
                        (cursorY >= line.iY) && (cursorY < (line.iY + line.iR))) {
                    mSelectedWords = cnt;
                    cursorX = cnt.mX;
                    cursorY = cnt.mY;
                }
            }
            // Nothing lies under the tap, so the method returns with no word selected and without
            // setting doDraw.
            if (mSelectedWords == null) return;
            mSelectedWords.setSelected(true);
        }

        // Tapping the selected word's hint cell moves the cursor to the word's first letter cell
        // (mX, mY).
        if ((mSelectedWords != null) &&
                (cursorX == mSelectedWords.mHX) && (cursorY == mSelectedWords.mHY)) {
            cursorX = mSelectedWords.mX;
            cursorY = mSelectedWords.mY;
        }
        // cTileSize is the value from the last draw. The tooltip with the description appears only
        // when the selection changed and tiles are smaller than the tooltip threshold.
        if ((mSelectedWords != oldWord) && (cTileSize < G.TOOLTIP_SHOW_LEVEL))
            mParent.addObject(new ToolTip(G.TOOLTIP_DELAY, mSelectedWords.getDescrText(), mGLSurfaceView, mContext));
        doDraw = true;
    }

    @Override
    public final void doLongClick(float pX, float pY) {
        int iCP;
        // While cooldown minutes remain, a dialog shows the count and nothing is revealed or
        // reset.
        if ((iCP = heloCooldownMinLeft()) > 0) {
            Game.Instance.showDialog(101, 0, Game.r.getString(R.string.AlertTitle), String.format(Game.r.getString(R.string.TooStoHelp), iCP + ""));
            return;
        }
        int x, y;
        // Uses the same point-to-cell mapping as doClick.
        x = (int) ((pX - mShift) / 64f);
        y = (int) ((pY - mShift) / 64f);
        x = (x >= mColls) ? mColls - 1 : x;
        y = (y >= mRows) ? mRows - 1 : y;
        findWords(x, y);
        ScanItem left = mFindRet[0];
        ScanItem top = mFindRet[1];
        ScanItem is;
        // Prefers the current selection if it passes through the cell, then the left candidate,
        // then the top one.
        if ((left != null) || (top != null)) {
            if ((mSelectedWords != null) && ((left == mSelectedWords) || (top == mSelectedWords))) is = mSelectedWords;
            else if (left != null) is = left;
            else if (top != null) is = top;
            else is = null;
        } else {
            is = null;
        }
        if (is != null) {
            // Writes the uppercased answer into every cell of the word. Feedback and the finish
            // check follow only if checkFinished reports the word done. The cooldown restarts
            // whenever a word was found, whether or not it was finished.
            is.setChars(is.mScanLine.word.toUpperCase().toCharArray());
            if (is.checkFinished()) {
                percentComplete();
                if (G.SCAN_VIBRO_ON_CORRECT) Game.mVibrator.vibrate(100);
                if (G.SCAN_SOUND_ON_CORRECT) Game.play(0.5f, Game.success);
                if (mPercentComplete == 100) scanWordDone();
            }
            setHelpCooldown();
            doDraw = true;
        }
    }

    @Override
    public final void draw(GL10 gl) {
        if (mTileMatrix == null || mCharMatrix == null) return;
        AngleSurfaceView v = mGLSurfaceView;
        int bondW = v.getWidth();
        int bondH = v.getHeight();
        // The scaled metrics are stored in fields and reused after the frame. doClick, for
        // example, compares cTileSize with the tooltip level.
        cShift = mShift * mScale;
        cTileSize = 64 * mScale;
        cHeight = cTileSize * mRows;
        cWidth = cTileSize * mColls;
        float offsetX = mPivot.mX * mScale;
        float offsetY = mPivot.mY * mScale;
        // doDraw is cleared at the start of the frame. Any step that finds a texture not yet on
        // the GPU calls linkToGL and sets doDraw again, so another frame follows.
        doDraw = false;
        // The tile texture is created once and kept in a static field of Game. A texture with
        // mHWTextureID of -1 or less is linked here instead of drawn.
        if (Game.mTileTex == null)
            Game.mTileTex = mGLSurfaceView.getTextureEngine().createTextureFromResourceId(R.drawable.tile);
        if (Game.mTileTex.mHWTextureID > -1) {
            gl.glBindTexture(GLES11.GL_TEXTURE_2D, Game.mTileTex.mHWTextureID);
            gl.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_NEAREST);
            gl.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_NEAREST);
            if (G.INVERSE) gl.glColor4f(0.2f, 0.2f, 0.2f, 1);
            else gl.glColor4f(1, 1, 1f, 1);
            // Covers the screen with 500-pixel squares, using size / 500 + 1 squares per axis.
            // Example: roWidth 1080 gives 3 columns, or 1500 pixels. The crop rectangle starts at
            // texel (x, y), and a negative height flips the region vertically, which is why y
            // always names the far edge (top + height).
            int tw = AngleSurfaceView.roWidth / 500 + 1;
            int th = AngleSurfaceView.roHeight / 500 + 1;
            mTextureIV[0] = 512;
            mTextureIV[1] = 500;
            mTextureIV[2] = 500;
            mTextureIV[3] = -500;
            ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
            for (int j = 0; j < th; j++) for (int i = 0; i < tw; i++)
                ((GL11Ext) gl).glDrawTexfOES(i * 500, j * 500, 0, 500, 500);
            // The author label is drawn only when the scaled bottom edge of the board lies above
            // the view height. It is placed near the bottom-right corner.
            if ((((mPosition.mY) - mPivot.mY * mScale) + h * mScale) < v.getHeight()) {
                aAuthor.mPosition.mX = v.getWidth() - aAuthor.getWidth() - 10;
                aAuthor.mPosition.mY = v.getHeight() - 5;
                aAuthor.draw(gl);
            }
            gl.glBindTexture(GLES11.GL_TEXTURE_2D, Game.mTileTex.mHWTextureID);
            // Tiles the board backdrop in w / 128 by h / 128 pieces, each stretched so that the
            // pieces fill w and h exactly after rounding. Example: w=1000 gives tx=7 and
            // rW=(int)(142.86 + 0.5) = 143.
            int tx = w / 128;
            int ty = h / 128;
            float rW = ((int) ((float) w / (float) tx + 0.5f));
            float rH = ((int) ((float) h / (float) ty + 0.5f));
            if (G.INVERSE) gl.glColor4f(0.2f, 0.2f, 0.2f, 1);
            else gl.glColor4f(1, 1, 1f, 1);
            // Draws two strips 10 pixels high across the board width. The first is centred on the
            // board's lower edge and the second starts at its upper edge.
            mTextureIV[0] = 375;
            mTextureIV[1] = 313;
            mTextureIV[2] = 1;
            mTextureIV[3] = -10;
            ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
            ((GL11Ext) gl).glDrawTexfOES((mPosition.mX) - offsetX, AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + h * mScale) - 5, 0, w * mScale, 10);
            mTextureIV[0] = 375;
            mTextureIV[1] = 303;
            mTextureIV[2] = 1;
            mTextureIV[3] = 10;
            ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
            ((GL11Ext) gl).glDrawTexfOES((mPosition.mX) - offsetX, AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY), 0, w * mScale, 10);
            mTextureIV[0] = 0;
            mTextureIV[1] = 384;
            mTextureIV[2] = 128;
            mTextureIV[3] = -128 + 1;
            ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
            for (int i = 0; i < tx; i++) {
                for (int j = 0; j < ty; j++) {
                    ((GL11Ext) gl).glDrawTexfOES((i * mScale * rW) + ((mPosition.mX) - offsetX), AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + h * mScale) + j * mScale * rH, 0, rW * mScale, rH * mScale);
                }
            }
        } else {
            Game.mTileTex.linkToGL(gl);
            doDraw = true;
        }
        if (Game.mTileTex.mHWTextureID > -1) {
            gl.glBindTexture(GLES11.GL_TEXTURE_2D, Game.mTileTex.mHWTextureID);
            if (cTileSize >= G.DRAW_MIN_TILE_SIZE) {
                gl.glColor4f(1, 1, 1, 1);
                mTextureIV[0] = mMipOffset;
                mTextureIV[1] = mMipLevel;
                mTextureIV[2] = mMipLevel;
                mTextureIV[3] = -mMipLevel;
                ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
                // Large-tile pass. Screen y is built from the flipped row, and cells wholly
                // outside the view are skipped. Example: with cShift 0, tile 64, roHeight 800, no
                // offset and 10 rows, loop y=0 (grid row 9) lands at GL y 96. Kind 5 draws
                // nothing, and any kind without a case keeps the previous colour.
                for (int y = 0; y < mRows; y++) {
                    int scrY = (int) (cShift + (y * cTileSize) + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cTileSize) - (cTileSize * mRows));
                    for (int x = 0; x < mColls; x++) {
                        int scrX = (int) (cShift + (x * cTileSize) + (mPosition.mX) - offsetX);
                        if (((scrX + cTileSize) < 0) || (scrX > bondW))
                            continue;
                        if (((scrY + cTileSize) < 0) || (scrY > bondH))
                            continue;
                        switch (mTileMatrix[x][mRows - y - 1]) {
                            case 0:
                                // Cells of kind 0 get the fixed-letter shade only while fixed
                                // letters are enabled. Cells of kind 2 get that shade whenever
                                // their fixed flag is set, whatever the setting.
                                if (G.SCAN_FIX_CORRECT_LETTER) {
                                    if (mTileMatrixFixed[x][mRows - y - 1] > 0) {
                                        if (G.INVERSE)
                                            gl.glColor4f(0.1f, 0.2f, 0.3f, 1);
                                        else gl.glColor4f(0.85f, 0.85f, 0.95f, 1);
                                    } else {
                                        if (G.INVERSE)
                                            gl.glColor4f(0.2f, 0.2f, 0.2f, 1);
                                        else
                                            gl.glColor4f(mGrid.clr_r(), mGrid.clr_g(), mGrid.clr_b(), 1);
                                    }
                                } else {
                                    if (G.INVERSE)
                                        gl.glColor4f(0.2f, 0.2f, 0.2f, 1);
                                    else
                                        gl.glColor4f(mGrid.clr_r(), mGrid.clr_g(), mGrid.clr_b(), 1);
                                }
                                break;
                            case 1:
                                mGrid.setHeaderColor(gl);
                                break;
                            case 2:
                                if (mTileMatrixFixed[x][mRows - y - 1] > 0) {
                                    if (G.INVERSE)
                                        gl.glColor4f(0.1f, 0.2f, 0.3f, 1);
                                    else gl.glColor4f(0.85f, 0.85f, 0.95f, 1);
                                } else {
                                    mGrid.setEmptySColor(gl);
                                }
                                break;
                            case 3:
                                mGrid.setHeaderSColor(gl);
                                break;
                            case 5:
                                continue;
                            case 6:
                                gl.glColor4f(0.8f, 0.8f, 0.8f, 1);
                                break;
                        }
                        ((GL11Ext) gl).glDrawTexfOES(scrX, scrY, 0, cTileSize, cTileSize);
                    }
                }
            } else {
                // Small-tile pass. Each tile is inset by 1 pixel, cells of kind 0 are drawn only
                // when fixed and fixing is on, and unknown kinds are skipped.
                mTextureIV[0] = 64;
                mTextureIV[1] = 128;
                mTextureIV[2] = 32;
                mTextureIV[3] = -32;
                ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
                int scrX, scrY;
                for (int y = 0; y < mRows; y++) for (int x = 0; x < mColls; x++) {
                    scrY = (int) ((cShift + (y * cTileSize) + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cTileSize) - (cTileSize * mRows))) + 1;
                    scrX = (int) (cShift + (x * cTileSize) + (mPosition.mX) - offsetX) + 1;
                    if (((scrX + cTileSize) < 0) || (scrX > bondW)) continue;
                    if (((scrY + cTileSize) < 0) || (scrY > bondH)) continue;
                    switch (mTileMatrix[x][mRows - y - 1]) {
                        case 0:
                            if (!G.SCAN_FIX_CORRECT_LETTER || (mTileMatrixFixed[x][mRows - y - 1] <= 0))
                                continue;
                            if (G.INVERSE) gl.glColor4f(0.1f, 0.2f, 0.3f, 1);
                            else gl.glColor4f(0.85f, 0.85f, 0.95f, 1);
                            break;
                        case 1:
                            mGrid.setHeaderColor(gl);
                            break;
                        case 2:
                            mGrid.setEmptySColor(gl);
                            break;
                        case 3:
                            mGrid.setHeaderSColor(gl);
                            break;
                        case 5:
                            continue;
                        case 6:
                            gl.glColor4f(0.6f, 0.6f, 0.6f, 1);
                            break;
                        default:
                            continue;
                    }
                    // The cursor colour overrides the colour of the cell under it, but only for
                    // cells that got past the switch.
                    if ((x == cursorX) && ((mRows - y - 1) == cursorY))
                        gl.glColor4f(1, 0.9f, 0.0f, 1f);
                    ((GL11Ext) gl).glDrawTexfOES(scrX, scrY, 0, cTileSize, cTileSize);
                }
                // Draws mRows + 1 horizontal and mColls + 1 vertical lines, each 2 pixels thick,
                // with linear filtering. The inverse theme takes its line texel from a different
                // spot and a grey tint.
                gl.glColor4f(1, 1, 1, 1);
                if (G.INVERSE) {
                    mTextureIV[0] = 15;
                    mTextureIV[1] = 15;
                    mTextureIV[2] = 2;
                    mTextureIV[3] = -2;
                    gl.glColor4f(0.6f, 0.6f, 0.6f, 1);
                } else {
                    mTextureIV[0] = 128;
                    mTextureIV[1] = 288;
                    mTextureIV[2] = 2;
                    mTextureIV[3] = -2;
                }
                ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
                gl.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR);
                gl.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
                for (int y = 0; y <= mRows; y++) {
                    float lineY = cShift + (y * cTileSize) + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cTileSize) - (cTileSize * mRows);
                    ((GL11Ext) gl).glDrawTexfOES((mPosition.mX) - offsetX + cShift, lineY, 0, cWidth + 1, 2);
                }
                for (int x = 0; x <= mColls; x++) {
                    float lineX = cShift + (x * cTileSize) + (mPosition.mX) - offsetX;
                    float lineY = cShift + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cTileSize) - (cTileSize * mRows);
                    ((GL11Ext) gl).glDrawTexfOES(lineX, lineY, 0, 2, cHeight);
                }
            }
        } else {
            Game.mTileTex.linkToGL(gl);
            doDraw = true;
        }
        // The cursor frame appears only in large-tile mode and is tinted with the grid's colour
        // divided by 1.5. Unlike the glDrawTexfOES calls, its y is not flipped here; it is passed
        // to G.draw as it is.
        if (cTileSize >= G.DRAW_MIN_TILE_SIZE) {
            gl.glColor4f(mGrid.clr_es_r() / 1.5f, mGrid.clr_es_g() / 1.5f, mGrid.clr_es_b() / 1.5f, 1);
            float scrX = cShift + cursorX * cTileSize + (mPosition.mX) - offsetX;
            float scrY = cShift + cursorY * cTileSize + (mPosition.mY) - offsetY;
            G.draw(gl, mCursor, scrX, scrY, cTileSize, cTileSize);
        }
        if (mBAdvertTexture != null) {
            if (mBAdvertTexture.mHWTextureID > -1) {
                gl.glBindTexture(GLES11.GL_TEXTURE_2D, mBAdvertTexture.mHWTextureID);
                gl.glColor4f(1, 1, 1, 1);
                mTextureIV[0] = 0;
                mTextureIV[1] = mBAdvertTexture.mHeight;
                mTextureIV[2] = mBAdvertTexture.mWidth;
                mTextureIV[3] = -mBAdvertTexture.mHeight;
                // The image fills aw by ah cells, shrunk by 3*mScale. In small-tile mode it is
                // instead shifted by (2, 1) and shrunk by 2 pixels. Subtracting cH in scrY puts
                // the image's lower edge at the bottom of its block.
                float areaW = mGrid.aw * cTileSize;
                float areaH = mGrid.ah * cTileSize;
                float cW = areaW - 3 * mScale;
                float cH = areaH - 3 * mScale;
                int scrY = (int) ((mRows - mGrid.ay - 1) * cTileSize + cShift + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cH) - (cTileSize * mRows));
                int scrX = (int) (mGrid.ax * cTileSize + cShift + (mPosition.mX) - offsetX);
                if (cTileSize < G.DRAW_MIN_TILE_SIZE) {
                    scrX += 2;
                    scrY += 1;
                    cW = areaW - 2;
                    cH = areaH - 2;
                }
                ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
                ((GL11Ext) gl).glDrawTexfOES(scrX, scrY, 0, cW, cH);
            } else {
                mBAdvertTexture.linkToGL(gl);
                doDraw = true;
            }
        }
        // Each word that has an image texture draws it over its iC by iR block of cells, followed
        // by its linker when iChar is above 0. Words whose image is still loading show a
        // placeholder from the mHeadImageWait crop, tinted hwr, hwg, hwb.
        for (ScanItem mCurScan : mScanWords) if (mCurScan.mBTexture != null) {
            G.bindTexture(mCurScan.mBTexture, gl, GLES11.GL_LINEAR);
            gl.glColor4f(1, 1, 1, 1);
            mTextureIV[0] = 0;
            mTextureIV[1] = mCurScan.mBTexture.mHeight;
            mTextureIV[2] = mCurScan.mBTexture.mWidth;
            mTextureIV[3] = -mCurScan.mBTexture.mHeight;
            float imgW = mCurScan.mScanLine.iC * cTileSize;
            float imgH = mCurScan.mScanLine.iR * cTileSize;
            float cW = imgW - 3 * mScale;
            float cH = imgH - 3 * mScale;
            int scrY = (int) ((mRows - mCurScan.mScanLine.iY - 1) * cTileSize + cShift + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cH) - (cTileSize * mRows));
            int scrX = (int) (mCurScan.mScanLine.iX * cTileSize + cShift + (mPosition.mX) - offsetX);
            if (cTileSize < G.DRAW_MIN_TILE_SIZE) {
                scrX += 2;
                scrY += 1;
                cW = imgW - 2;
                cH = imgH - 2;
            }
            if (((scrX + cW) < 0) || (scrX > bondW));
            else if (((scrY + cH) < 0) || (scrY > bondH));
            else {
                ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
                ((GL11Ext) gl).glDrawTexfOES(scrX, scrY, 0, cW, cH);
                if (mCurScan.iChar > 0)
                    drawLinker(mCurScan, gl, scrX, scrY, 1f);
            }
        } else {
            if (mCurScan.loadInProgress) {
                G.bindTexture(Game.mTileTex, gl, GLES11.GL_LINEAR);
                gl.glColor4f(mCurScan.hwr, mCurScan.hwg, mCurScan.hwb, 1);
                float imgW = mCurScan.mScanLine.iC * cTileSize;
                float imgH = mCurScan.mScanLine.iR * cTileSize;
                float cW = imgW - 3 * mScale;
                float cH = imgH - 3 * mScale;
                int scrY = (int) ((mRows - mCurScan.mScanLine.iY - 1) * cTileSize + cShift + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cH) - (cTileSize * mRows));
                int scrX = (int) (mCurScan.mScanLine.iX * cTileSize + cShift + (mPosition.mX) - offsetX);
                if (cTileSize < G.DRAW_MIN_TILE_SIZE) {
                    scrX += 2;
                    scrY += 1;
                    cW = imgW - 2;
                    cH = imgH - 2;
                }
                if (((scrX + cW) < 0) || (scrX > bondW));
                else if (((scrY + cH) < 0) || (scrY > bondH));
                else {
                    ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mCurScan.mHeadImageWait, 0);
                    ((GL11Ext) gl).glDrawTexfOES(scrX, scrY, 0, cW, cH);
                }
            }
        }
        // In large-tile mode, each word draws its hint text in a 55*mScale square inset 3*mScale
        // into its hint cell, then its linker at 0.8 scale. In small-tile mode, a 32-texel icon at
        // 40% alpha covers cells of kind 1 and 3 instead.
        if (cTileSize >= G.DRAW_MIN_TILE_SIZE) {
            G.bindTexture(Game.mHeadTextTexture, gl, GLES11.GL_LINEAR);
            gl.glColor4f(1, 1, 1, 1);
            for (ScanItem is : mScanWords) {
                float scrY = cShift + is.mHY * cTileSize + (mPosition.mY) - offsetY;
                float scrX = cShift + is.mHX * cTileSize + (mPosition.mX) - offsetX;
                scrX += 3 * mScale;
                scrY += 3 * mScale;
                if (((scrX + cTileSize) < 0) || (scrX > bondW)) continue;
                if (((scrY + cTileSize) < 0) || (scrY > bondH)) continue;
                G.draw(gl, is.mHeadText, scrX, scrY, 55 * mScale, 55 * mScale);
            }
            for (ScanItem is : mScanWords) {
                int scrY = (int) (cShift + (mRows - is.mHY - 1) * cTileSize + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cTileSize) - (cTileSize * mRows) + 5 * mScale);
                int scrX = (int) (cShift + is.mHX * cTileSize + (mPosition.mX) - offsetX + 2 * mScale);
                if (((scrX + cTileSize) < 0) || (scrX > bondW)) continue;
                if (((scrY + cTileSize) < 0)) continue;
                if ((scrY <= bondH) && (is.iChar > 0))
                    drawLinker(is, gl, scrX, scrY, 0.8f);
            }
        } else {
            G.bindTexture(Game.mTileTex, gl, GLES11.GL_NEAREST);
            mTextureIV[0] = 128;
            mTextureIV[1] = 320;
            mTextureIV[2] = 32;
            mTextureIV[3] = -32;
            ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
            gl.glColor4f(1, 1, 1, 0.4f);
            int scrX, scrY;
            for (int y = 0; y < mRows; y++) for (int x = 0; x < mColls; x++) {
                scrY = (int) ((cShift + (y * cTileSize) + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cTileSize) - (cTileSize * mRows))) + 1;
                scrX = (int) (cShift + (x * cTileSize) + (mPosition.mX) - offsetX) + 1;
                if (((scrX + cTileSize) < 0) || (scrX > bondW)) continue;
                if (((scrY + cTileSize) < 0) || (scrY > bondH)) continue;
                switch (mTileMatrix[x][mRows - y - 1]) {
                    case 1:
                    case 3:
                        break;
                    default:
                        continue;
                }
                ((GL11Ext) gl).glDrawTexfOES(scrX, scrY, 0, cTileSize, cTileSize);
            }
        }
        // Arrows are drawn black, or white in the inverse theme. Every arrow in a cell is
        // stretched to the full tile, so several arrows in one cell overlap.
        G.bindTexture(Game.mArrowsTexture, gl, GLES11.GL_LINEAR);
        if (G.INVERSE)
            gl.glColor4f(1, 1, 1, 1);
        else gl.glColor4f(0, 0, 0, 1);
        for (int y = 0; y < mRows; y++) {
            int scrY = (int) (cShift + (y * cTileSize) + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cTileSize) - (cHeight));
            for (int x = 0; x < mColls; x++) if (null != mArrowsMatrix[x][mRows - y - 1]) {
                int scrX = (int) (cShift + (x * cTileSize) + (mPosition.mX) - offsetX);
                if (((scrX + cTileSize) < 0) || (scrX > bondW))
                    continue;
                if (((scrY + cTileSize) < 0) || (scrY > bondH))
                    continue;
                for (BaseScanword.Arrow arrow : mArrowsMatrix[x][mRows - y - 1]) {
                    mTextureIV[0] = arrow.x;
                    mTextureIV[1] = arrow.y + mMidSize;
                    mTextureIV[2] = mMidSize;
                    mTextureIV[3] = -mMidSize;
                    ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
                    ((GL11Ext) gl).glDrawTexfOES(scrX, scrY, 0, cTileSize, cTileSize);
                }
            }
        }
        // The font is chosen by tile size. A glyph's width is converted from font pixels to the
        // 64-unit tile, then scaled by mScale and 0.6 and centred in the tile, with a height of
        // 0.6 tile. Example: charWidth 30, mHeight 60, mScale 1 gives 30*64/60*0.6 = 19.2 pixels.
        AngleFont cf = ((cTileSize) < G.DRAW_MIN_TILE_SIZE) ? Game.crossFontSmall : Game.crossFont;
        if (cf.mTexture.mHWTextureID > -1) {
            gl.glBindTexture(GLES11.GL_TEXTURE_2D, cf.mTexture.mHWTextureID);
            gl.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR);
            gl.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
            if (G.INVERSE)
                gl.glColor4f(1, 1, 1, 1);
            else
                gl.glColor4f(0, 0.06f, 0.4f, 1f);
            for (int y = 0; y < mRows; y++) {
                int scrY = (int) (cShift + (y * cTileSize) + AngleSurfaceView.roHeight - ((mPosition.mY) - offsetY + cTileSize) - (cHeight) + 14 * mScale);
                for (int x = 0; x < mColls; x++) if (mCharMatrix[x][mRows - y - 1] != 0) {
                    char c = mCharMatrix[x][mRows - y - 1];
                    float scrCW = ((float) (cf.charWidth(c) * 64) / (float) (cf.mHeight)) * mScale * 0.6f;
                    int scrX = (int) (cShift + cTileSize / 2 + (x * cTileSize) + (mPosition.mX) - offsetX - scrCW / 2);
                    if (((scrX + cTileSize) < 0) || (scrX > bondW)) continue;
                    if (((scrY + cTileSize) < 0) || (scrY > bondH)) continue;
                    cf.charTextureInt(c, mTextureIV);
                    ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
                    ((GL11Ext) gl).glDrawTexfOES(scrX, scrY, 0, scrCW, cTileSize * 0.6f);
                }
            }
        } else {
            // Both font textures are linked when the chosen one is not ready, so a later change of
            // zoom level finds the other one loaded too.
            Game.crossFont.mTexture.linkToGL(gl);
            Game.crossFontSmall.mTexture.linkToGL(gl);
            doDraw = true;
        }
    }

    /**
     * Draws a badge from the tile texture and then the iChar digit from headerFontDigits. At scale
     * 1, or when iCharPos is 0, both are full size. For iCharPos 1 they are half size near the
     * cell's corner, and for iCharPos 3 half size shifted by half a tile. Example: mScale 1 and
     * scale 0.8 give a half badge 25.6 pixels wide. Any other iCharPos at a scale other than 1
     * draws nothing.
     */
    public final void drawLinker(ScanItem is, GL10 gl, int scrX, int scrY, float scale) {
        if (Game.headerFontDigits.mTexture.mHWTextureID > -1) {
            float cT = mScale * scale;
            gl.glBindTexture(GLES11.GL_TEXTURE_2D, Game.mTileTex.mHWTextureID);
            gl.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_NEAREST);
            gl.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_NEAREST);
            gl.glColor4f(1, 1, 1, 1);
            mTextureIV[0] = 256;
            mTextureIV[1] = 320;
            mTextureIV[2] = 64;
            mTextureIV[3] = -64;
            ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
            if ((scale == 1f) || (is.iCharPos == 0))
                ((GL11Ext) gl).glDrawTexfOES(scrX + 4 * cT, scrY + 4 * cT, 0, cT * 64, cT * 64);
            else if (is.iCharPos == 1)
                ((GL11Ext) gl).glDrawTexfOES(scrX + 6 * cT, scrY + 6 * cT, 0, (cT * 64f * 0.5f), (cT * 64f * 0.5f));
            else if (is.iCharPos == 3)
                ((GL11Ext) gl).glDrawTexfOES(scrX + 2 * cT + (cT * 64f * 0.5f), scrY + 2 * cT + (cT * 64f * 0.5f), 0, (cT * 64f * 0.5f), (cT * 64f * 0.5f));

            gl.glBindTexture(GLES11.GL_TEXTURE_2D, Game.headerFontDigits.mTexture.mHWTextureID);
            gl.glColor4f(1, 1, 1, 1);
            // fi indexes the per-glyph arrays, and the glyph's width fW is its right edge minus
            // its left edge.
            int fi = Game.headerFontDigits.c(is.iChar);
            int fW = Game.headerFontDigits.mCharRight[fi] - Game.headerFontDigits.mCharLeft[fi];
            mTextureIV[0] = Game.headerFontDigits.mCharX[fi];
            mTextureIV[1] = Game.headerFontDigits.mCharTop[fi] + Game.headerFontDigits.mHeight;
            mTextureIV[2] = fW;
            mTextureIV[3] = -Game.headerFontDigits.mHeight;
            ((GL11) gl).glTexParameteriv(GLES11.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);
            if ((scale == 1f) || (is.iCharPos == 0))
                ((GL11Ext) gl).glDrawTexfOES(scrX + 10 * cT + (fW * cT) / 2, scrY + 15 * cT, 0, cT * 20, cT * 40);
            else if (is.iCharPos == 1)
                ((GL11Ext) gl).glDrawTexfOES(scrX - cT + (fW * cT) / 2, scrY + 10 * cT, 0, cT * 20 * 0.5f, cT * 40 * 0.5f);
            else if (is.iCharPos == 3)
                ((GL11Ext) gl).glDrawTexfOES(scrX + 33 * cT + (fW * cT) / 2, scrY + 40 * cT, 0, cT * 20 * 0.5f, cT * 40 * 0.5f);
        } else {
            // When the digit font is not on the GPU yet, neither the badge nor the digit is drawn
            // on this frame.
            Game.headerFontDigits.mTexture.linkToGL(gl);
            doDraw = true;
        }
    }

    @Override
    public final void erase() {
        for (ScanItem is : mScanWords) {
            is.resetChars();
        }
        mGrid.start_time = 0;
        mGrid.percent = percentComplete();
        Game.mDB.update(mGrid);
        doDraw = true;
    }

    /**
     * @return Освобождение массива. В случае если return вернет true, необходимо перезагрузить данные
     */
    @Override
    public final boolean isReleased() {
        // Reads mTileMatrix without mSync, so it returns true once release has nulled it.
        return mTileMatrix == null;
    }

    @Override
    public final boolean keyPress(KeyEvent pEvent, ArrayList<String> pRes, int keyCode) {
        String word = null;
        if (pRes != null) {
            if (mSelectedWords != null) {
                for (String nxtRes : pRes) {
                    if (nxtRes.equalsIgnoreCase(mSelectedWords.mScanLine.word)) {
                        word = nxtRes;
                        break;
                    }
                }
                if (word == null) {
                    for (String nxtRes : pRes) {
                        if (nxtRes.length() == mSelectedWords.mScanLine.word.length()) {
                            word = nxtRes;
                            break;
                        }
                    }
                }
            }
            if (word == null) word = pRes.get(0);
            if ((word != null) && (!word.matches(Game.r.getString(R.string.strPattern)))) return true;
        }
        // without a key event the recognized word is used as input
        String data = word;
        int action = KeyEvent.ACTION_UP;
        int key = 0, scanCode = 0, uCode = 0, flags = 0;
        // With an event, data is replaced by getCharacters, which is normally null for a single
        // key press. That sets switchChangeFlag below and sends the key through keyCodeCorrect.
        if (pEvent != null) {
            action = pEvent.getAction();
            data = pEvent.getCharacters();
            key = pEvent.getKeyCode();
            scanCode = pEvent.getScanCode();
            uCode = pEvent.getUnicodeChar();
            flags = pEvent.getFlags();
        }
        // Code -1 leaves the event untouched. Codes 3 and 4 zoom by 0.9 and 1.1 around the cursor
        // when keyboard zoom is on, and otherwise call pointCursor with 100 or 0. Code 5 uses the
        // billing path when the "crbk" preference (default 5) is 0, then continues with key 0. Any
        // other code is entered as that character, so code 1040 enters "А".
        switch (keyCode) {
            case -1:
                break;
            case 0: // voice input
                Game.Instance.voiceRequest();
                return true;
            case 1: // delete
                key = KeyEvent.KEYCODE_DEL;
                break;
            case 2: // space
                uCode = ' ';
                key = KeyEvent.KEYCODE_SPACE;
                break;
            case 3: // zoom out
                if (G.ON_KEYBOARD_ZOOM) {
                    mParent.setScaleByCursor(mParent.scale * 0.9f);
                    return true;
                }
                if (mSelectedWords != null) {
                    mSelectedWords.pointCursor(100);
                    ensureCursorVisible();
                    doDraw = true;
                }
                return true;
            case 4: // zoom in
                if (G.ON_KEYBOARD_ZOOM) {
                    mParent.setScaleByCursor(mParent.scale * 1.1f);
                    return true;
                }
                if (mSelectedWords != null) {
                    mSelectedWords.pointCursor(0);
                    ensureCursorVisible();
                    doDraw = true;
                }
                return true;
            case 5: // hint
                if (Game.pref.getInt("crbk", 5) == 0) Game.bill.getHints();
                else doHint();
                break;
            case 63: // keyboard help
                Game.Instance.showDialog(101, 0, Game.r.getString(R.string.AlertTitle), Game.r.getString(R.string.showKeyHelp));
                break;
            default:
                data = new String(new char[]{(char) keyCode});
                break;
        }

        // Only actions other than ACTION_DOWN are handled. Without an event, action stays
        // ACTION_UP, so on-screen keys are always processed.
        if (action != KeyEvent.ACTION_DOWN) {
            if (G.DEBUG_SHOW_KEYCHAR && (pEvent != null)) {
                String info = "Symbol: '" + data + "' , Code: " + key + " , ScanCode: " + scanCode + " , Flags: " + flags;
                Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
            }
            boolean switchChangeFlag = (data == null);
            // Enter hides the soft keyboard and falls through to return false.
            if (key == KeyEvent.KEYCODE_ENTER) {
                mKeyMngr.toggleSoftInput(0, 0);
                keyVisible = false;
            } else if (mSelectedWords != null) {
                // dX and dY are the cursor's offset from the selected word's first cell.
                int dX = cursorX - mSelectedWords.mX;
                int dY = cursorY - mSelectedWords.mY;
                // On a fixed cell, delete clears nothing. It moves the cursor back to the nearest
                // non-fixed cell at or before it in the word, or leaves it in place if there is
                // none, and returns false. Otherwise the cell is cleared and the cursor steps back
                // unless it is on the first cell.
                if (key == KeyEvent.KEYCODE_DEL) {
                    if (G.SCAN_FIX_CORRECT_LETTER && (isCheckFixed(cursorX, cursorY))) {
                        if (G.SCAN_VIBRO_ON_TRY_CHANGE_FIXED) Game.mVibrator.vibrate(100);
                        int _x = cursorX;
                        int _y = cursorY;
                        if (mSelectedWords.mHorizontal) {
                            while (_x >= mSelectedWords.mX) {
                                if (!isCheckFixed(_x, cursorY)) {
                                    cursorX = _x;
                                    break;
                                }
                                _x--;
                            }
                        } else {
                            while (_y >= mSelectedWords.mY) {
                                if (!isCheckFixed(cursorX, _y)) {
                                    cursorY = _y;
                                    break;
                                }
                                _y--;
                            }
                        }
                        doDraw = true;
                        return false;
                    }
                    mCharMatrix[cursorX][cursorY] = 0;
                    if (mSelectedWords.mHorizontal) {
                        cursorX = (dX > 0) ? cursorX - 1 : cursorX;
                    } else {
                        cursorY = (dY > 0) ? cursorY - 1 : cursorY;
                    }
                    ensureCursorVisible();
                    mSelectedWords.checkFinished();
                    doDraw = true;
                    return true;
                }
                // space clears the cell
                char[] chars = (key == KeyEvent.KEYCODE_SPACE) ? new char[1] : null;
                // When data is null, keyCodeCorrect turns the key code into characters.
                if (switchChangeFlag) chars = keyCodeCorrect(chars, key);
                if (((data == null) || (data.length() == 0)) && (chars == null)) {
                    if (uCode > 0) chars = new char[]{(char) uCode};
                    else return false;
                }
                // Letters are uppercased so they compare with the stored answers and entries.
                char letters[] = new String((chars == null) ? data.toCharArray() : chars).toUpperCase().toCharArray();
                // The finished state is read before input so that success feedback fires only on
                // the change from unfinished to finished.
                boolean completed = mSelectedWords.checkFinished();
                // When match accepts the letters, the first mLen of them fill the whole word.
                // letters is then emptied so the typing loops below write nothing. This needs
                // match to accept only arrays of at least mLen letters.
                if (mSelectedWords.match(letters)) {
                    for (int i = 0; i < mSelectedWords.mLen; i++) {
                        if (mSelectedWords.mHorizontal)
                            mCharMatrix[mSelectedWords.mX + i][mSelectedWords.mY] = letters[i];
                        else mCharMatrix[mSelectedWords.mX][mSelectedWords.mY + i] = letters[i];
                    }
                    letters = new char[0];
                    mSelectedWords.pointCursor(100);
                }
                // Writes at most start letters from the cursor onward, start being the count of
                // cells left up to the word's end. Example: mX=3, mLen=5, cursorX=5 gives start=3,
                // so columns 5 to 7. On a fixed cell the letter is consumed; the cursor advances
                // only if the letter equals the fixed one.
                if (mSelectedWords.mHorizontal && (dX < mSelectedWords.mLen)) {
                    int start = mSelectedWords.mLen - (cursorX - mSelectedWords.mX);
                    for (int i = 0; (i < start) && (i < letters.length); i++) {
                        if (G.SCAN_FIX_CORRECT_LETTER) {
                            if (isCheckFixed(cursorX, cursorY)) {
                                if (G.SCAN_VIBRO_ON_TRY_CHANGE_FIXED)
                                    Game.mVibrator.vibrate(100);
                                if (mCharMatrix[cursorX][cursorY] == letters[i]) {
                                    cursorX += (cursorX == (mSelectedWords.mX + mSelectedWords.mLen)) ? 0 : 1;
                                }
                                continue;
                            } else mCharMatrix[cursorX][cursorY] = letters[i];
                        } else mCharMatrix[cursorX][cursorY] = letters[i];
                        // Both words through the written cell are rechecked, so a crossing word
                        // can complete too.
                        findWords(cursorX, cursorY);
                        for (ScanItem item : mFindRet) if (item != null) item.checkFinished();
                        // Moves the cursor to the first empty cell from its position to the word's
                        // end. Example: cells "А_Б_" with the cursor at 0, typing В lands on 1.
                        // With no empty cell it skips a run of fixed filled cells, or steps one.
                        // Space writes 0, so the cursor stays where it is.
                        if (G.SCAN_JUMP_OVER_LETTER) {
                            int x = cursorX;
                            while (true) {
                                if (x >= mSelectedWords.mX + mSelectedWords.mLen) {
                                    if (G.SCAN_FIX_CORRECT_LETTER && isCheckFixed(cursorX + 1, cursorY)) {
                                        int tc = cursorX + 1;
                                        while (tc < mSelectedWords.mX + mSelectedWords.mLen) {
                                            if ((mCharMatrix[tc][cursorY] == 0) || !isCheckFixed(tc, cursorY))
                                                break;
                                            tc++;
                                        }
                                        if (tc < mSelectedWords.mX + mSelectedWords.mLen) cursorX = tc;
                                    } else
                                        cursorX += (cursorX == (mSelectedWords.mX + mSelectedWords.mLen)) ? 0 : 1;
                                    break;
                                }
                                if (mCharMatrix[x][cursorY] == 0) {
                                    cursorX = x;
                                    break;
                                }
                                x++;
                            }
                        } else cursorX += (cursorX + 1 == (mSelectedWords.mX + mSelectedWords.mLen)) ? 0 : 1;
                        cursorX = (cursorX < 0) ? 0 : cursorX;
                        cursorX = (cursorX >= mColls) ? mColls - 1 : cursorX;
                    }
                } else if (!mSelectedWords.mHorizontal && (dY < mSelectedWords.mLen)) {
                    int start = mSelectedWords.mLen - (cursorY - mSelectedWords.mY);
                    for (int i = 0; (i < start) && (i < letters.length); i++) {
                        if (G.SCAN_FIX_CORRECT_LETTER) {
                            if (isCheckFixed(cursorX, cursorY)) {
                                if (G.SCAN_VIBRO_ON_TRY_CHANGE_FIXED)
                                    Game.mVibrator.vibrate(100);
                                if (mCharMatrix[cursorX][cursorY] == letters[i]) {
                                    cursorY += (cursorY == (mSelectedWords.mY + mSelectedWords.mLen)) ? 0 : 1;
                                }
                                continue;
                            } else mCharMatrix[cursorX][cursorY] = letters[i];
                        } else mCharMatrix[cursorX][cursorY] = letters[i];

                        findWords(cursorX, cursorY);
                        for (ScanItem item : mFindRet) if (item != null) item.checkFinished();

                        if (G.SCAN_JUMP_OVER_LETTER) {
                            int y = cursorY;
                            while (true) {
                                if (y >= mSelectedWords.mY + mSelectedWords.mLen) {
                                    if (G.SCAN_FIX_CORRECT_LETTER && isCheckFixed(cursorX, cursorY + 1)) {
                                        int tc = cursorY + 1;
                                        while (tc < mSelectedWords.mY + mSelectedWords.mLen) {
                                            if ((mCharMatrix[cursorX][tc] == 0) || !isCheckFixed(cursorX, tc))
                                                break;
                                            tc++;
                                        }
                                        if (tc < mSelectedWords.mY + mSelectedWords.mLen) cursorY = tc;
                                    } else
                                        cursorY += (cursorY == (mSelectedWords.mY + mSelectedWords.mLen)) ? 0 : 1;
                                    break;
                                }
                                if (mCharMatrix[cursorX][y] == 0) {
                                    cursorY = y;
                                    break;
                                }
                                y++;
                            }
                        } else cursorY += (cursorY + 1 == (mSelectedWords.mY + mSelectedWords.mLen)) ? 0 : 1;
                        cursorY = (cursorY < 0) ? 0 : cursorY;
                        cursorY = (cursorY >= mRows) ? mRows - 1 : cursorY;
                    }
                }
                // The cursor is clamped into the selected word's first cell through first + mLen -
                // 1 on both axes.
                cursorX = (cursorX < mSelectedWords.mX) ? mSelectedWords.mX : cursorX;
                cursorY = (cursorY < mSelectedWords.mY) ? mSelectedWords.mY : cursorY;
                cursorX = (cursorX >= mSelectedWords.mX + mSelectedWords.mLen) ? mSelectedWords.mX + mSelectedWords.mLen - 1 : cursorX;
                cursorY = (cursorY >= mSelectedWords.mY + mSelectedWords.mLen) ? mSelectedWords.mY + mSelectedWords.mLen - 1 : cursorY;
                // Feedback and the finish check happen only when this input completed a word that
                // was unfinished before it.
                if (!completed && mSelectedWords.checkFinished()) {
                    percentComplete();
                    if (G.SCAN_VIBRO_ON_CORRECT) Game.mVibrator.vibrate(100);
                    if (G.SCAN_SOUND_ON_CORRECT) Game.play(0.5f, Game.success);
                    if (mPercentComplete == 100) scanWordDone();
                }
                // The input connection is restarted after each handled entry.
                mKeyMngr.restartInput(mGLSurfaceView);
                ensureCursorVisible();
                doDraw = true;
                return true;
            }
        }
        return false;
    }

    public final void loadAdvertTexture() {
        // Loads the area image only when ax and aw are both above 0. The file name is built from
        // the grid id, and the texture field is left unchanged when the file is missing.
        if ((mGrid != null) && (mGrid.ax > 0) && (mGrid.aw > 0)) {
            File f = new File(DBUtil.appFolder() + File.separator + ".images/" + mGrid.mID + "/" + "_ad.jpg" + mGrid.mID);
            Log.e("Load Advert: " + f.exists());
            if (f.exists())
                mBAdvertTexture = new AngleBitmapTexture(mGLSurfaceView.getTextureEngine(), f.getAbsolutePath());
        }
    }

    @Override
    public final void release() {
        // The matrices are nulled first inside the lock, so doClick, draw and isReleased see the
        // release. Tooltips among the parent's children are marked to die, and each word drops its
        // texture, dInfo and container. The keyboard is hidden after the lock is released.
        synchronized (mSync) {
            mTileMatrix = null;
            mArrowsMatrix = null;
            mCharMatrix = null;
            mGLSurfaceView.getTextureEngine().deleteTexture(mBAdvertTexture);
            if (Game.mHeadTextTexture != null)
                mGLSurfaceView.getTextureEngine().deleteTexture(Game.mHeadTextTexture);
            for (AngleObject obj : mParent.mChilds)
                if (obj instanceof ToolTip) {
                    obj.mDie = true;
                }
            for (ScanItem is : mScanWords) {
                mGLSurfaceView.getTextureEngine().deleteTexture(is.mBTexture);
                is.mBTexture = null;
                is.dInfo = null;
                is.mScanLine = null;
            }
        }
        hideKeyboard();
    }

    @Override
    public final void releaseImages() {
        // Deletes the GPU textures of the area image and of every word but keeps the matrices and
        // the texture fields, unlike release.
        mGLSurfaceView.getTextureEngine().deleteTexture(mBAdvertTexture);
        for (ScanItem is : mScanWords) {
            mGLSurfaceView.getTextureEngine().deleteTexture(is.mBTexture);
        }
    }

    @Override
    public final void reloadImages() {
        // mImageNum is reset to 1 as in the constructor before each word reloads its images, then
        // the area image is reloaded.
        mImageNum = 1;
        for (ScanItem is : mScanWords) {
            is.loadImages();
        }
        loadAdvertTexture();
    }

    @Override
    public final boolean keyPress(KeyEvent pEvent, ArrayList<String> pRes) {
        // Passes keyCode -1, so only the key event or the candidate words drive the input.
        return keyPress(pEvent, pRes, -1);
    }
}
