/*
 * Runs a keyword crossword grid in which every cell has a key number in mKeyMatrix, and the letter
 * for each key is kept once in mKeyLinks. Entering a letter for one cell therefore fills every
 * filled cell that shares that key. Taps (doClick) move the cursor and choose the selected word,
 * long taps (doLongClick) reveal a word, and keyPress takes hardware keys, spoken variants or
 * key-panel ids and writes into mCharMatrix. Every change goes through updateKeyCode or
 * updateKeyPanel so that mKeyLinks, the grid and mKeyPanel stay in step. draw renders that shared
 * state with OpenGL. release nulls the matrices, after which isReleased reports true and draw and
 * doClick return at once.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.view.KeyEvent;

import com.angle.AngleFont;
import com.angle.AngleObject;
import com.angle.AngleSurfaceView;

import java.io.File;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Puzzle variant built on BaseScanword, adding the key-number layer (mKeyMatrix, mKeyLinks) and
 * the key panel to the shared scanword grid.
 */
public final class CrossKeyword extends BaseScanword
{
  /**
   * Letter currently assigned to each key number, indexed by the values in mKeyMatrix; '\000'
   * means no letter has been chosen for that key yet.
   */
  public char[]  mKeyLinks;
  /**
   * Key number of each cell, indexed [x][y]; draw prints only values above 0, and updateKeyPanel
   * treats 0 as a cell with no key.
   */
  public int[][] mKeyMatrix;
  /**
   * Panel of key/letter pairs; it is refreshed through updateKeyLettes after any change to
   * mKeyLinks, and its mSelected entry receives typed letters when no word is selected.
   */
  public CrossKeywordPanel mKeyPanel;
  /**
   * Scratch four-int texture rectangle reused by draw for every arrow and glyph; it is overwritten
   * before each G.draw call, so it holds no state between calls.
   */
  public int[]  mTextureIV;

  /**
   * Deletes each word's cached picture from the app folder at .images/<grid id>/<name>, then tries
   * to remove the parent folder. A folder that still holds other images is not removed by
   * File.delete, so it goes away with the last image. A failure on one item is logged and the loop
   * goes on with the next.
   */
  @Override
  public final void deleteImages() {
    for (ScanItem item : mScanWords) {
      try {
	String p = null;
	File folder = null;
        if ((item.mScanLine.iName != null) && 
            (item.mScanLine.iName.length() > 0)) {
          p = DBUtil.appFolder() + File.separator + 
              ".images/" + mGrid.mID + "/" + item.mScanLine.iName;

          File imagefile = new File(p);
          if (imagefile.exists()) {
            folder = imagefile.getParentFile();
            imagefile.delete();
          }
        }
	if (folder != null) {
	  folder.delete();
	}
      } catch (Exception ex) {
        Log.e("SCANWORD", ex.getMessage(), ex);
      }
    }
  }
  /**
   * Turns a tap into a cell, with 64-unit tiles offset by mShift; for example x=200 with mShift=8
   * gives (192/64)=3. The result is clamped into the grid, and then a word is chosen for the new
   * cursor.
   */
  @Override
  public final void doClick(int x, int y) {
    if (mTileMatrix == null)  {
      return;
    }
    
    boolean hasSetArrow = false;
    boolean hasOtherArrows = false;
    
    if (G.KEYBOARD_TYPE == 0) {
      showKeyboard();
    }

    prevCursorX = cursorX;
    prevCursorY = cursorY;
    
    cursorX = ((int)((x - mShift) / 64.0F));
    cursorY = ((int)((y - mShift) / 64.0F));
    if (cursorX < 0) {
      cursorX = 0;
    }
    if (cursorY < 0) {
      cursorY = 0;
    }
    if (cursorX >= mColls) {
      cursorX = (mColls - 1);
    }
    if (cursorY >= mRows) {
      cursorY = (mRows - 1);
    }

    // Sorts the arrows at the tapped cell into two groups; when two words cross the cell, these
    // flags decide which of them gets selected below.
    for (Arrow a : mArrowsMatrix[cursorX][cursorY]) {
      switch (a.id) {
	case 1:
	case 2:
	case 4:
	case 6:
	case 8:
        case 14:
	case 10: hasSetArrow = true; break;
	
	default:
          hasOtherArrows = true;
      }
    }
    // findWords fills mFindRet[0] and mFindRet[1] with the words that pass through the cell, and
    // either may be null.
    findWords(cursorX, cursorY);

    ScanItem s1 = this.mFindRet[0];
    ScanItem s2 = this.mFindRet[1];
    // The old word is deselected first; every path below that keeps or picks a word selects it
    // again.
    if (mSelectedWords != null) {
      mSelectedWords.setSelected(false);
    }
    
    // a tap on a word's picture selects no word from the found ones
    ScanItem p = s1 != null ? s1 : s2;
    // A picture covers iC columns by iR rows starting at (iX, iY), and iC of 0 means the item has
    // no picture area.
    if ((p != null) && 
        (p.mScanLine.iC > 0) && 
        (this.cursorX >= p.mScanLine.iX) && 
        (this.cursorX < p.mScanLine.iX + p.mScanLine.iC) && 
        (this.cursorY >= p.mScanLine.iY) && 
        (this.cursorY < p.mScanLine.iY + p.mScanLine.iR)) {
      s1 = null;
      s2 = null;
    }
    // A second tap on the same cell toggles direction: a horizontal selection switches to
    // mFindRet[1] and any other to mFindRet[0], if that word exists, otherwise the current word
    // stays.
    if ((mSelectedWords != null) && (prevCursorY == cursorY) && (prevCursorX == cursorX)) {
      if ((mSelectedWords.mHorizontal) && (s2 != null)) {
        mSelectedWords = s2;
      } else if ((!mSelectedWords.mHorizontal) && (s1 != null)) {
        mSelectedWords = s1;
      }
      mSelectedWords.setSelected(true);
    } else {
      // Tapping another cell of the already selected word keeps that word instead of switching
      // direction.
      if (mSelectedWords != null && (mSelectedWords == s1 || mSelectedWords == s2)) 
        mSelectedWords.setSelected(true);
      else {
        // With two candidates, only one arrow group decides: the first group picks s1, the other
        // group picks s2, and a mix or no arrows falls back to s1.
        if (s1 != null && s2 != null) {
          if (hasSetArrow && !hasOtherArrows) {
            mSelectedWords = s1;
          } else if (!hasSetArrow && hasOtherArrows){
            mSelectedWords = s2;
          } else {
            mSelectedWords = (s1 != null ? s1 : this.mFindRet[1]);
          }
        } else {
          mSelectedWords = (s1 != null ? s1 : s2);
        }
        // No word crosses the cell, so the tap is checked against the picture rectangles; a hit
        // selects that item and moves the cursor to its start cell (mX, mY).
        if (mSelectedWords == null) {
          for (ScanItem item : mScanWords) {
            if ((item.mScanLine.iC > 0) && 
                (this.cursorX >= item.mScanLine.iX) && 
                (this.cursorX < item.mScanLine.iX + item.mScanLine.iC) && 
                (this.cursorY >= item.mScanLine.iY) && 
                (this.cursorY < item.mScanLine.iY + item.mScanLine.iR)) {
              mSelectedWords = item;
              cursorX = item.mX;
              cursorY = item.mY;
              break;
            }
          }
        }
        // Nothing matched: the cursor goes back to where it was and the key panel is left alone.
        if (mSelectedWords == null) {
          cursorX = prevCursorX;
          cursorY = prevCursorY;
          doDraw = true;
          return;
        }
        mSelectedWords.setSelected(true);
      }
    }
    // Landing on the item's (mHX, mHY) cell moves the cursor to its (mX, mY) start instead.
    if ((mSelectedWords != null) && 
        (cursorX == mSelectedWords.mHX) && 
        (cursorY == mSelectedWords.mHY)) {
      cursorX = mSelectedWords.mX;
      cursorY = mSelectedWords.mY;
    }
    // The panel highlights the key of the cell the cursor ends on.
    mKeyPanel.selectItemByCode(mKeyMatrix[cursorX][cursorY]);
    
    doDraw = true;
  }
  /**
   * Reveals a whole word at the long-pressed cell. While the help cooldown is running it only
   * shows a dialog with the minutes left. The coordinates are clamped only at the upper end,
   * unlike doClick.
   */
  @Override
  public final void doLongClick(float x, float y) {
    int h = heloCooldownMinLeft();
    if (h > 0) {
      String s1 = Game.r.getString(R.string.help_title);
      String s2 = String.format(Game.r.getString(R.string.help_wait), h);
      Game.Instance.showDialog(101, 0, s1, s2);
      return;
    }
    int X = (int)((x - mShift) / 64.0F);
    int Y = (int)((y - mShift) / 64.0F);
    if (X >= mColls) {
      X = mColls - 1;
    }
    if (Y >= mRows) {
      Y = mRows - 1;
    }
    findWords(X, Y);
    ScanItem s1 = mFindRet[0];
    ScanItem s2 = mFindRet[1];
    // Prefers the currently selected word if it crosses the cell, then mFindRet[0], then
    // mFindRet[1].
    ScanItem h1 = null;
    if ((s1 != null) || (s2 != null)) {
      s1 = mFindRet[0];
      s2 = mFindRet[1];
      if ((mSelectedWords != null) && ((s1 == mSelectedWords) || (s2 == mSelectedWords))) {
        h1 = mSelectedWords;
      } else if (s1 != null) {
        h1 = s1;
      } else if (s2 != null) {
        h1 = s2;
      }
    }
    if (h1 != null) {
      // Writes the uppercased solution into the word, then updateKeyPanel copies the revealed
      // letters into mKeyLinks so that the panel shows them.
      h1.setChars(h1.mScanLine.word.toUpperCase().toCharArray());
      updateKeyPanel();
      // Feedback and the completion check run only if the reveal finished the word.
      if (h1.checkFinished()) {
        percentComplete();
        if (G.SCAN_VIBRO_ON_CORRECT) {
          Game.mVibrator.vibrate(100L);
        }
        if (G.SCAN_SOUND_ON_CORRECT) {
          Game.play(0.5F, Game.success);
        }
        if (mPercentComplete == 100) {
          scanWordDone();
        }
      }
      // The cooldown restarts after any reveal, whether or not the word counted as finished.
      BaseScanword.setHelpCooldown();
      doDraw = true;
    }
  }
  /**
   * Paints in layers, each over the last: screen background, author label, board background with
   * shadows, cells, cursor, word pictures, arrows, key numbers and letters. Every grid element is
   * skipped when its rectangle lies wholly outside the W by H surface.
   */
  @Override
  public final void draw(GL10 gl) {
    int[][] keyMatrix = this.mKeyMatrix;
    if ((mTileMatrix == null) || (mCharMatrix == null)) {
      return;
    }
    doDraw = false;    
    int W = mGLSurfaceView.getWidth();
    int H = mGLSurfaceView.getHeight();
    
    // Layout values in screen units; for example, mScale 0.5 gives cTileSize 32, and a 10-column
    // grid is then 320 wide.
    cShift = (mShift * mScale);
    cTileSize = (64.0F * mScale);
    cHeight = (mRows * cTileSize);
    cWidth = (mColls * cTileSize);
    
    // The scaled pivot is subtracted from mPosition in every screen coordinate below.
    float dx = mPivot.mX * mScale;
    float dy = mPivot.mY * mScale;    
    doDraw = false;
    // The tile texture is created once and kept on Game, so later puzzles reuse it.
    if (Game.mTileTex == null) {
      Game.mTileTex = 
          mGLSurfaceView.getTextureEngine().createTextureFromResourceId(R.drawable.tile);
    }
    G.bindTexture(Game.mTileTex, gl, GL10.GL_NEAREST);
    if (G.INVERSE) {
      gl.glColor4f(0.2F, 0.2F, 0.2F, 1.0F);
    } else {
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
    // Covers the screen with 500-unit squares; the +1 covers the remainder, so a roWidth of 1080
    // gives 3 columns.
    int colls = mGLSurfaceView.roWidth / 500 + 1;
    int rows = mGLSurfaceView.roHeight / 500 + 1;
    for (int y = 0; y < rows; y++) {
      for (int x = 0; x < colls; x++) {
        G.draw(gl, bgFone, x * 500, y * 500, 500.0F, 500.0F);
      }
    }
    // Draws the author label at the lower right only when the board's scaled far edge (h is used
    // as the board's unscaled height) sits above the bottom of the surface.
    if (mPosition.mY - mPivot.mY * mScale + h * mScale < mGLSurfaceView.getHeight()) {
      aAuthor.mPosition.mX = (mGLSurfaceView.getWidth() - aAuthor.getWidth() - 10);
      aAuthor.mPosition.mY = (mGLSurfaceView.getHeight() - 5);
      aAuthor.draw(gl);
    }
    gl.glBindTexture(GL10.GL_TEXTURE_2D, Game.mTileTex.mHWTextureID);
    // Splits the board background into tiles of about 128 units, and rounds their size so that
    // cols tiles span w; for example, w=700 gives 5 columns of 140.
    int cols = w / 128;
    int rows1 = h / 128;
    float scx = (int)((float) w / cols + 0.5F);
    float scy = (int)((float) h / rows1 + 0.5F);
    if (G.INVERSE) {
      gl.glColor4f(0.2F, 0.2F, 0.2F, 1.0F);
    } else {
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
    // Two 10-unit shadow strips sit just beyond the board's vertical edges.
    G.draw(gl, 
        bgShadowTop, 
        mPosition.mX - dx, 
        mPosition.mY - dy + h * mScale, 
        w * mScale, 
        10.0F);
    G.draw(gl, 
        bgShadowBot, 
        mPosition.mX - dx, 
        mPosition.mY - dy - 10.0F, 
        w * mScale, 10.0F);
    for (int x = 0; x < cols; x++) {
      for (int y = 0; y < rows1; y++) {
        G.draw(gl, 
            bgTile, 
            mPosition.mX - dx + x * mScale * scx, 
            mPosition.mY - dy + y * mScale * scy, scx * mScale, scy * mScale);
      }
    }
    // Large-tile mode. Here X holds the vertical screen coordinate and Y the horizontal one, the
    // reverse of the later loops, and setTileColor both tints the cell and can veto it.
    if (cTileSize >= G.DRAW_MIN_TILE_SIZE) {
      G.bindTexture(Game.mTileTex, gl, GL10.GL_LINEAR);
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      
      for (int y = 0; y < mRows; y++) {
        float X = cShift + y * cTileSize + mPosition.mY - dy;
        for (int x = 0; x < mColls; x++) {
          float Y = cShift + x * cTileSize + mPosition.mX - dx;
          if ((Y + cTileSize >= 0.0F) && (Y <= W) && 
              (X + cTileSize >= 0.0F) && (X <= H) && 
              (setTileColor(gl, x, y))) {
            G.draw(gl, mTile, Y, X, cTileSize, cTileSize);
          }
        }
      }
    } else {
      // Small-tile mode uses mLowTile, tints the cursor cell here instead of drawing a cursor, and
      // then draws grid lines.
      G.bindTexture(Game.mTileTex, gl, GL10.GL_LINEAR);
      for (int y = 0; y < mRows; y++) {
        float X = cShift + y * cTileSize;
        X = mPosition.mY - dy + X;
        for (int x = 0; x < mColls; x++) {
          float Y = cShift + x * cTileSize + mPosition.mX - dx + 1.0F;
          if ((Y + cTileSize >= 0.0F) && (Y <= W) && 
              (X + cTileSize >= 0.0F) && (X <= H) && 
              (setTileColor(gl, x, y))) {
            if ((x == cursorX) && (y == cursorY)) {
              gl.glColor4f(mGrid.clr_es_r() / 1.2F, 
                           mGrid.clr_es_g() / 1.2F, 
                           mGrid.clr_es_b() / 1.2F, 1.0F);
            }
            G.draw(gl, mLowTile, Y, X, cTileSize, cTileSize);
          }
        }
      }
      int[] tex;
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      // Lines use the light pixel on the inverse scheme and the dark pixel otherwise; mRows+1
      // horizontal and mColls+1 vertical lines close the outer border, each 2 units thick.
      if (G.INVERSE) {
        gl.glColor4f(0.6F, 0.6F, 0.6F, 1.0F);
        tex = mLightPixel;
      } else {
        
        tex = mDarkPixel;
      }
      for (int y = 0; y <= mRows; y++) {
        float Y = cShift + y * cTileSize;
        Y = Y + (mPosition.mY - dy);
        G.draw(gl, 
            tex,
            mPosition.mX + cShift - dx, 
            Y, cWidth + 1.0F, 2.0F);
      }
      for (int x = 0; x <= mColls; x++) {
        float X = cShift + x * cTileSize + mPosition.mX - dx;
        G.draw(gl, 
            tex,
            X, mPosition.mY - dy + cShift, 2.0F, cHeight);
      }
    }
    // The cursor frame is drawn only in large-tile mode, since small-tile mode already tinted the
    // cell.
    if ((cTileSize >= G.DRAW_MIN_TILE_SIZE) && (cursorX > -1) && (cursorY > -1)) {
      gl.glColor4f(mGrid.clr_es_r() / 1.2F, 
                   mGrid.clr_es_g() / 1.2F, 
                   mGrid.clr_es_b() / 1.2F, 1.0F);
      float cx = cShift + cursorX * cTileSize + mPosition.mX - dx;
      float cy = cShift + cursorY * cTileSize + mPosition.mY - dy;
      G.draw(gl, mCursor, cx, cy, cTileSize, cTileSize);
    }
    // Word pictures span iC by iR cells, inset by 3 scaled units; items still loading show
    // mHeadImageWait tinted with their hwr/hwg/hwb color instead.
    for (ScanItem item : mScanWords) {
      if (item.mBTexture != null) {
        G.bindTexture(item.mBTexture, gl, GL10.GL_LINEAR);
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        float h = cTileSize * item.mScanLine.iR - 3.0F * mScale;
        float w = cTileSize * item.mScanLine.iC - 3.0F * mScale;
        float Y = cShift + item.mScanLine.iY * cTileSize;
        float X = cShift + item.mScanLine.iX * cTileSize;
        Y = Y + mPosition.mY - dy;
        X = X + mPosition.mX - dx;
        // Small tiles use a fixed 2-unit inset and shift so that the picture clears the drawn grid
        // lines.
        if (cTileSize < G.DRAW_MIN_TILE_SIZE) {
          h = cTileSize * item.mScanLine.iR - 2.0F;
          w = cTileSize * item.mScanLine.iC - 2.0F;
          Y += 1.0F;
          X += 2.0F;
        }
        if ((X + w >= 0.0F) && (X <= W) && 
            (Y + h >= 0.0F) && (Y <= H)) {
          // The crop rectangle is filled in lazily on first draw, once the texture size is known;
          // the negative height flips the image vertically, as the arrow rectangles below do.
          if (item.mHeadImage[2] == 0) {
            item.mHeadImage = new int[] { 
              0, 
              item.mBTexture.mHeight, 
              item.mBTexture.mWidth, 
              -item.mBTexture.mHeight };
          }
          G.draw(gl, item.mHeadImage, X, Y, w, h);
        }
      }else if(item.loadInProgress){
        G.bindTexture(Game.mTileTex, gl, GL10.GL_LINEAR);
        gl.glColor4f(item.hwr, item.hwg, item.hwb, 1.0f);
        float h = cTileSize * item.mScanLine.iR - 3.0F * mScale;
        float w = cTileSize * item.mScanLine.iC - 3.0F * mScale;
        float X = cShift + item.mScanLine.iX * cTileSize;
        float Y = cShift + item.mScanLine.iY * cTileSize;

        Y = Y + mPosition.mY - dy;
        X = X + mPosition.mX - dx;
        if (cTileSize < G.DRAW_MIN_TILE_SIZE) {
          w = cTileSize * item.mScanLine.iC - 2.0F;
          h = cTileSize * item.mScanLine.iR - 2.0F;
          Y += 1.0f;
          X += 2.0F;
        }
        if ((X + w >= 0.0F) && (X <= W) && 
            (Y + h >= 0.0F) && (Y <= H)) {
          G.draw(gl, item.mHeadImageWait, X, Y, w, h);
        }
      }
    }
   // Each arrow selects a 256 by 256 cell of the arrows texture at (a.x, a.y), using the same
   // flipped rectangle form as above.
   int textSize2 =  256;
    if (Game.mArrowsTexture == null) { 
      Game.mArrowsTexture = 
          mGLSurfaceView.getTextureEngine().createTextureFromResourceId(R.drawable.arrows);
    }
    G.bindTexture(Game.mArrowsTexture, gl, GL10.GL_LINEAR);
    if (G.INVERSE) {
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    } else {
      gl.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
    }
    for (int y = 0; y < mRows; y++) {
      float Y = cShift + y * cTileSize;
      int Y3 = (int)(Y + mPosition.mY - dy);
      for (int x = 0; x < mColls; x++) {
        ArrayList<Arrow> ar = mArrowsMatrix[x][y];
        if (ar != null) {
          int X3 = (int)(cShift + x * cTileSize + mPosition.mX - dx);
          if ((X3 + cTileSize >= 0.0F) && (X3 <= W) && 
              (Y3 + cTileSize >= 0.0F) && (Y3 <= H)) 
            for (Arrow a : ar) {
              this.mTextureIV[0] = a.x;
              this.mTextureIV[1] = a.y + textSize2;
              this.mTextureIV[2] = textSize2;
              this.mTextureIV[3] = (-textSize2);
              G.draw(gl, mTextureIV, X3, Y3, cTileSize, cTileSize);
            }
        }
      }
    }
    // Key numbers go in the top-left of each cell, drawn as at most two digit glyphs from the
    // number's decimal string; key 17 shows '1' then '7', and for a third digit only the first two
    // are drawn.
    AngleFont af = Game.headerFont30;
    G.bindTexture(af.mTexture, gl, GL10.GL_LINEAR);
    if (G.INVERSE) {
      gl.glColor4f(0.7F, 0.7F, 0.7F, 1.0F);
    } else {
      gl.glColor4f(0.3F, 0.3F, 0.3F, 1.0F);
    }
    for (int y = 0; y < mRows; y++) {
      float Y = cShift + y * cTileSize;
      Y = mPosition.mY - dy + Y;
      Y = Y + mScale * 1.0F;
      
      for (int x = 0; x < mColls; x++)
      {
        if (keyMatrix[x][y] > 0) {
          String s = "" + keyMatrix[x][y];
          int k = s.charAt(0);
          char k2 = '\000';
          if (s.length() == 2) {
            k2 = s.charAt(1);
          }
          // size is chosen so that glyphs are 20*mScale tall, and widths are divided by the same
          // factor to keep their proportions.
          float size = af.mHeight / (mScale * 20.0F);
          float w3 = af.charWidth((char)k) / size;
          int X3 = (int)(cShift + x * cTileSize + mPosition.mX - dx + mScale * 5.0F);
          if ((X3 + cTileSize >= 0.0F) && (X3 <= W) && 
              (Y + cTileSize >= 0.0F) && (Y <= H)) {
            af.charTextureInt((char)k, mTextureIV);
            G.draw(gl, mTextureIV, X3, Y, w3, mScale * 20.0F);
            if (k2 > 0) {
              af.charTextureInt((char)k2, mTextureIV);
              G.draw(gl, mTextureIV, X3 + w3 + mScale * 1.0F, Y, af.charWidth((char)k2) / size, mScale * 20.0F);
            }
          }
        }
      }
    }
    // Letters use the smaller font when a scaled tile is below the drawing threshold.
    AngleFont crossFont;
    if (mScale * 64.0F < G.DRAW_MIN_TILE_SIZE) {
      crossFont = Game.crossFontSmall;
    } else {
      crossFont = Game.crossFont;
    }
    G.bindTexture(crossFont.mTexture, gl, GL10.GL_LINEAR);
    if (G.INVERSE) {
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    } else {
      gl.glColor4f(0.0F, 0.06F, 0.4F, 1.0F);
    }
    for (int y = 0; y < mRows; y++) {
      float Y = cShift + y * cTileSize;
      Y = mPosition.mY - dy + Y;
      float Y2 = Y + mScale * 14.0F;
      for (int x = 0; x < mColls; x++) {
        char k = mCharMatrix[x][y];
        if (k != 0) {
          // The glyph width is scaled so that its height is 0.6 of a tile, and the glyph is
          // centred horizontally by subtracting half that width.
          float b = (float)(crossFont.charWidth(k) * 64) / crossFont.mHeight * mScale * 0.6F;
          float X3 = cShift + x * cTileSize + mPosition.mX - dx + cTileSize / 2.0F - b / 2.0F;
          if ((X3 + cTileSize >= 0.0F) && (X3 <= W) && 
              (Y2 + cTileSize >= 0.0F) && (Y2 <= H)) {
            crossFont.charTextureInt(k, mTextureIV);
            G.draw(gl, mTextureIV, X3, Y2, b, cTileSize * 0.6F);
          }
        }
      }
    }
  }
  
  /**
   * Clears every word and every key letter, resets the grid's start time and stored percentage,
   * and writes the grid to the database.
   */
  @Override
  public final void erase() {
    for (ScanItem item : mScanWords) {
      item.resetChars();
    }
    for (int i = 0; i < this.mKeyLinks.length; i++) {
      this.mKeyLinks[i] = '\000';
    }
    mKeyPanel.updateKeyLettes();
    mGrid.start_time = 0L;
    mGrid.percent = percentComplete();
    Game.mDB.update(mGrid);
    doDraw = true;
  }
  @Override
  public final boolean isReleased() {
    return mTileMatrix == null;
  }
  
  /**
   * Handles three input sources: spoken variants (words), a KeyEvent, or a key-panel id (kpid, -1
   * for none). It returns true when the input was consumed. A spoken variant survives only when
   * event is null, because a non-null event replaces s with its characters.
   */
  @Override
  public final boolean keyPress(KeyEvent event, ArrayList<String> words, int kpid)
  {
    String s = null;
    if (words != null) {
      if (mSelectedWords != null) {
        // prefer the variant equal to the selected word, then one of the same length
        for (String variant : words) {
          if (variant.equalsIgnoreCase(mSelectedWords.mScanLine.word)) {
            s = variant;
            break;
          }
        }
        if (s == null) {
          for (String variant : words) {
            if (variant.length() == mSelectedWords.mScanLine.word.length()) {
              s = variant;
              break;
            }
          }
        }
      }
      if (s == null) {
        s = words.get(0);
      }
      // A spoken variant that does not match the speech_word pattern is consumed and ignored.
      if ((s != null) && (!s.matches(Game.r.getString(R.string.speech_word)))) {
        return true;
      }
    }
    int action;
    int keyCode;
    int unicodeChar;
    // A null event counts as key-up, so panel and speech input pass the ACTION_DOWN check below.
    if (event != null) {
      action = event.getAction();
      s = event.getCharacters();
      keyCode = event.getKeyCode();
      unicodeChar = event.getUnicodeChar();
    } else {
      action = KeyEvent.ACTION_UP;
      keyCode = 0;
      unicodeChar = 0;
    }
    // Panel ids: 0 asks for voice input, 1 and 2 act as delete and space, and 3 and 4 either zoom
    // out or in or call pointCursor(100) or pointCursor(0) on the selected word. Id 5 becomes a
    // character here but is caught as a hint below, and 63 shows the key help dialog and sets no
    // text.
    if (kpid != -1) {
      if (kpid == 0) {
        Game.Instance.voiceRequest();
        return true;
      }
      if (kpid == 1) {
        keyCode = KeyEvent.KEYCODE_DEL;
      } else if (kpid == 2) {
        keyCode = KeyEvent.KEYCODE_SPACE;
        unicodeChar = 32;
      } else if (kpid == 3) {
        if (G.ON_KEYBOARD_ZOOM) {
          mParent.setScaleByCursor(mParent.scale * 0.9F);
          return true;
        }
        if (mSelectedWords != null) {
          mSelectedWords.pointCursor(100);
          ensureCursorVisible();
          doDraw = true;
        }
        return true;
      } else if (kpid == 4) {
        if (G.ON_KEYBOARD_ZOOM) {
          mParent.setScaleByCursor(mParent.scale * 1.1F);
          return true;
        }
        if (mSelectedWords != null) {
          mSelectedWords.pointCursor(0);
          ensureCursorVisible();
          doDraw = true;
        }
        return true;
      } else if (kpid != 63) {
        s = new String(new char[] { (char)kpid });
      } else {
        Game.Instance.showDialog(101, 0, Game.r.getString(R.string.help_title), Game.r.getString(R.string.key_help));
      }
    }
    // Only key-up is acted on, so a key press is handled once.
    if (action == KeyEvent.ACTION_DOWN) {
      return false;
    }
    // noText is recorded before chars are set, so keyCodeCorrect runs only when neither the event
    // nor the panel gave text.
    boolean noText = (s == null);
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      mKeyMngr.toggleSoftInput(0, 0);
      keyVisible = false;
      return false;
    }
    if ((keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) || (kpid == 5)) {
      doHint();
      return false;
    }
    char[] chars = null;
    // Space becomes a single '\000', which is written into the cell and so clears it.
    if (keyCode == KeyEvent.KEYCODE_SPACE) {
      chars = new char[1];
    }
    if (noText) {
      chars = keyCodeCorrect(chars, keyCode);
    }
    // Without a selected word the letter goes to the panel's selected key, with space clearing it.
    // Only cells that already hold a letter are refreshed from mKeyLinks, and the input counts as
    // consumed even when no key is selected.
    if (mSelectedWords == null) {
      // no word selected: the letter goes to the key chosen on the key panel
      char c = (chars == null && s != null && s.length() > 0) ? s.toCharArray()[0]
          : (unicodeChar > 0 ? (char)unicodeChar : '\000');
      char upper = new String(new char[] { c }).toUpperCase().toCharArray()[0];
      if (upper > 0) {
        if (upper == ' ') {
          upper = '\000';
        }
        CrossKeywordPanel.KeyLetter selected = mKeyPanel.mSelected;
        int key;
        if (selected != null) {
          selected.mChar = upper;
          key = selected.mKey;
        } else {
          key = -1;
        }
        if (key != -1) {
          mKeyLinks[key] = upper;
          for (int yy = 0; yy < mRows; yy++) {
            for (int xx = 0; xx < mColls; xx++) {
              if (mCharMatrix[xx][yy] != 0) {
                mCharMatrix[xx][yy] = mKeyLinks[mKeyMatrix[xx][yy]];
              }
            }
          }
          percentComplete();
          if (mPercentComplete == 100) {
            scanWordDone();
          }
          return true;
        }
      }
      return true;
    }
    // Offsets of the cursor from the word's start, used to decide whether there is room to write
    // or to step back.
    int offsetX = cursorX - mSelectedWords.mX;
    int offsetY = cursorY - mSelectedWords.mY;
    // Delete clears the cell and its key link, which also clears the other filled cells with the
    // same key, then steps back one cell unless the cursor is at the word's start.
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      mCharMatrix[cursorX][cursorY] = '\000';
      updateKeyCode(cursorX, cursorY, '\000');
      if (mSelectedWords.mHorizontal) {
        if (offsetX > 0) {
          cursorX--;
        }
      } else {
        if (offsetY > 0) {
          cursorY--;
        }
      }
      ensureCursorVisible();
      mSelectedWords.checkFinished();
      doDraw = true;
      return true;
    }
    // Falls back to the event's unicode character; with none at all, the input is reported as not
    // handled.
    if ((s == null || s.length() == 0) && chars == null) {
      if (unicodeChar <= 0) {
        return false;
      }
      chars = new char[] { (char)unicodeChar };
    }
    char[] letters = new String(chars == null ? s.toCharArray() : chars).toUpperCase().toCharArray();
    // The finished state before input is kept so that feedback fires only when this input
    // completes the word.
    boolean wasFinished = mSelectedWords.checkFinished();
    // When the letters match the whole word they fill every cell, and letters is emptied so that
    // the per-letter loop below writes nothing.
    if (mSelectedWords.match(letters)) {
      // the whole word was entered at once
      for (int i = 0; i < mSelectedWords.mLen; i++) {
        if (mSelectedWords.mHorizontal) {
          mCharMatrix[mSelectedWords.mX + i][mSelectedWords.mY] = letters[i];
          updateKeyCode(mSelectedWords.mX + i, mSelectedWords.mY, letters[i]);
        } else {
          mCharMatrix[mSelectedWords.mX][mSelectedWords.mY + i] = letters[i];
          updateKeyCode(mSelectedWords.mX, mSelectedWords.mY + i, letters[i]);
        }
      }
      mSelectedWords.pointCursor(100);
      letters = new char[0];
    }
    boolean horizontal = mSelectedWords.mHorizontal;
    int len = mSelectedWords.mLen;
    // Writes letters from the cursor until the word ends, and each one is spread to same-key cells
    // with the crossing words rechecked.
    if (horizontal && offsetX < len) {
      int left = len - (cursorX - mSelectedWords.mX);
      for (int i = 0; i < left && i < letters.length; i++) {
        mCharMatrix[cursorX][cursorY] = letters[i];
        updateKeyCode(cursorX, cursorY, letters[i]);
        findWords(cursorX, cursorY);
        for (ScanItem item : mFindRet) {
          if (item != null) {
            item.checkFinished();
          }
        }
        // With jumping on, the scan starts at the cell just written and stops at the next empty
        // one. For a word at x=2 of length 4 with cursor 3 and cell 4 filled, the cursor moves to
        // 5. Without jumping it steps one cell but stays on the last cell: with the cursor at 5,
        // 5+1 equals 6, so it stays at 5.
        int next = cursorX;
        if (G.SCAN_JUMP_OVER_LETTER) {
          while (true) {
            int end = mSelectedWords.mX + mSelectedWords.mLen;
            if (next >= end) {
              cursorX = cursorX + (cursorX == end ? 0 : 1);
              break;
            }
            if (mCharMatrix[next][cursorY] == '\000') {
              cursorX = next;
              break;
            }
            next++;
          }
        } else {
          cursorX = next + (next + 1 == mSelectedWords.mLen + mSelectedWords.mX ? 0 : 1);
        }
        if (cursorX < 0) {
          cursorX = 0;
        }
        if (cursorX >= mColls) {
          cursorX = mColls - 1;
        }
      }
    } else if (!horizontal && offsetY < len) {
      int left = len - (cursorY - mSelectedWords.mY);
      for (int i = 0; i < left && i < letters.length; i++) {
        mCharMatrix[cursorX][cursorY] = letters[i];
        updateKeyCode(cursorX, cursorY, letters[i]);
        findWords(cursorX, cursorY);
        for (ScanItem item : mFindRet) {
          if (item != null) {
            item.checkFinished();
          }
        }
        // Vertical counterpart of the advance above, working on cursorY and the word's mY.
        int next = cursorY;
        if (G.SCAN_JUMP_OVER_LETTER) {
          while (true) {
            int end = mSelectedWords.mY + mSelectedWords.mLen;
            if (next >= end) {
              cursorY = cursorY + (cursorY == end ? 0 : 1);
              break;
            }
            if (mCharMatrix[cursorX][next] == '\000') {
              cursorY = next;
              break;
            }
            next++;
          }
        } else {
          cursorY = next + (next + 1 == mSelectedWords.mLen + mSelectedWords.mY ? 0 : 1);
        }
        if (cursorY < 0) {
          cursorY = 0;
        }
        if (cursorY >= mRows) {
          cursorY = mRows - 1;
        }
      }
    }
    // Keeps the cursor inside the selected word on both axes, because the advance can leave it one
    // past the end.
    ScanItem selected = mSelectedWords;
    if (cursorX < selected.mX) {
      cursorX = selected.mX;
    } else if (cursorX >= selected.mX + selected.mLen) {
      cursorX = selected.mX + selected.mLen - 1;
    }
    if (cursorY < selected.mY) {
      cursorY = selected.mY;
    } else if (cursorY >= selected.mY + selected.mLen) {
      cursorY = selected.mY + selected.mLen - 1;
    }
    // Vibration and sound fire only on the change from unfinished to finished.
    if (!wasFinished && selected.checkFinished()) {
      if (G.SCAN_VIBRO_ON_CORRECT) {
        Game.mVibrator.vibrate(100L);
      }
      if (G.SCAN_SOUND_ON_CORRECT) {
        Game.play(0.5F, Game.success);
      }
    }
    percentComplete();
    if (mPercentComplete == 100) {
      scanWordDone();
    }
    // Input is restarted on the surface view after each handled key, and the panel then highlights
    // the key under the new cursor.
    mKeyMngr.restartInput(mGLSurfaceView);
    ensureCursorVisible();
    if ((cursorX > -1) && (cursorY > -1)) {
      mKeyPanel.selectItemByCode(mKeyMatrix[cursorX][cursorY]);
    }
    doDraw = true;
    return true;
  }
  /**
   * Overload for callers without a panel key; -1 skips all the kpid handling.
   */
  @Override
  public final boolean keyPress(KeyEvent event, ArrayList<String> words) {
    return keyPress(event, words, -1);
  }
  
  /**
   * Frees each word's picture texture but keeps the references, so reloadImages can load them
   * again.
   */
  @Override
  public final void releaseImages() {
    for (ScanItem item : mScanWords) {
        mGLSurfaceView.getTextureEngine().deleteTexture(item.mBTexture);
     
    }
  }
  /**
   * Nulling the matrices first makes isReleased true and turns draw and doClick into no-ops. It
   * then removes the key panel, frees the textures, marks tooltips to die, drops each word's data
   * and hides the keyboard.
   */
  @Override
  public final void release() {
    mTileMatrix = null;
    mCharMatrix = null;
    if (mParent != null) {
      AngleObject.removeObject(mKeyPanel);
    }
    if (Game.mHeadTextTexture != null) {
      mGLSurfaceView.getTextureEngine().deleteTexture(Game.mHeadTextTexture);
    }
    AngleObject[] children = mParent.mChilds;
    int j = children.length;
    
    for (int i = 0; i < j; i++) {
      AngleObject obj = children[i];
      if ((obj instanceof ToolTip)) {
        obj.mDie = true;
      }
    }
    for (ScanItem item : mScanWords) {
      mGLSurfaceView.getTextureEngine().deleteTexture(item.mBTexture);
      item.mBTexture = null;
      item.dInfo = null;
      item.mScanLine = null;
    }
    hideKeyboard();
  }
  /**
   * Resets mImageNum to 1 before every item loads its images again.
   */
  @Override
  public final void reloadImages() {
    this.mImageNum = 1;
    
    for (ScanItem item : mScanWords) {
      if (item != null) {
        item.loadImages();
      }
    }
  }
  /**
   * Sets the GL color for a cell from its tile type and returns whether to draw it. Type 5 is
   * skipped, 0 uses the plain or inverse color, 1, 3 and 6 use the header color, 2 uses the empty
   * color, and any other type draws with whatever color is current.
   */
  public final boolean setTileColor(GL10 gl, int x, int y) {
    switch (mTileMatrix[x][y]) {
      case 0: if (G.INVERSE) {
          gl.glColor4f(0.2F, 0.2F, 0.2F, 1.0F);
        } else {
          gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        } return true;
      case 5: return false;
      case 6:
      case 3:
      case 1: mGrid.setHeaderColor(gl);
            return true;
      case 2: mGrid.setEmptySColor(gl);
            return true;
    }
    return true;
  }
  
  /**
   * Sets the letter for the cell's key and copies it into every filled cell with that key; for
   * example, with key 7 at (1,0) and (4,3), typing 'A' at (1,0) also updates (4,3) if that cell
   * already holds a letter.
   */
  public final void updateKeyCode(int x, int y, char l) {
    int[][] keyMatrix = this.mKeyMatrix;
    int k = keyMatrix[x][y];
    this.mKeyLinks[k] = l;
    for (int yy = 0; yy < this.mRows; yy++) {
      for (int xx = 0; xx < this.mColls; xx++) {
        if ((keyMatrix[xx][yy] == k) && (this.mCharMatrix[xx][yy] != 0)) {
          this.mCharMatrix[xx][yy] = l;
        }
      }
    }
    this.mKeyLinks[k] = l;
    this.mKeyPanel.updateKeyLettes();
  }
  /**
   * Works in the opposite direction from updateKeyCode: it rebuilds mKeyLinks from the letters in
   * the grid. Key 0 is skipped, and if cells with one key hold different letters, the last in
   * row-by-row order wins.
   */
  public final void updateKeyPanel() {
    for (int yy = 0; yy < this.mRows; yy++) {
      for (int xx = 0; xx < this.mColls; xx++) {
        int k = this.mKeyMatrix[xx][yy];
        if ((k != 0) && (this.mCharMatrix[xx][yy] != 0)) {
          this.mKeyLinks[k] = this.mCharMatrix[xx][yy];
        }
      }
    }
    this.mKeyPanel.updateKeyLettes();
  }
  /**
   * Passes its arguments to BaseScanword; the matrices and the panel are assigned elsewhere before
   * drawing or input.
   */
  public CrossKeyword(AngleSurfaceView ghost, Context calling, ScanWordGrid gridScan, ScanWordObject parent){
    super(ghost,calling,gridScan,parent);
  }
}
