/*
 * Runs one classic crossword on an OpenGL surface. The constructor turns the grid's containers
 * into ScanItem words, marks the answers that are already right, saves the completion percent and
 * adds a clue panel to the parent object. doClick selects a word or toggles its direction,
 * doLongClick reveals an answer, and keyPress writes typed letters into mCharMatrix and moves the
 * cursor inside the selected word. draw paints the background, tiles, cursor, word headers and
 * letters from mTileMatrix and mCharMatrix on each frame. release nulls those matrices under
 * mSync, and isReleased, doClick and draw all test them for null, so a released puzzle ignores
 * taps and stops painting.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.angle.AngleBitmapTexture;
import com.angle.AngleFont;
import com.angle.AngleObject;
import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleTextureEngine;
import com.angle.AngleVector;

import java.io.File;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Holds the puzzle state in column-major matrices indexed [x][y], each sized mColls by mRows: tile
 * kinds, entered letters (0 means empty) and fixed-letter marks. The cursor and the selected word
 * are kept in fields inherited from BaseScanword.
 */
public final class CrossClassic extends BaseScanword {

    /**
     * Clue panel added to mParent in the constructor and removed from it again in release.
     */
    public CrosswordsPanel mCrossPanel;
    /**
     * Advert image texture. It is set only when the grid has a positive advert area and the image
     * file exists, so it may stay null.
     */
    public AngleBitmapTexture mBAdvertTexture;
    /**
     * Lock that release holds while it clears the matrices and that doClick takes to check them,
     * so a tap cannot act on a puzzle being torn down.
     */
    public final Object mSync = new Object();
    /**
     * Reusable crop rectangle {x, y, width, height} for GL_TEXTURE_CROP_RECT_OES. draw refills it
     * before each texture it crops, so it must only be used on the drawing thread.
     */
    public final int[] mTextureIV = new int[4];

    public CrossClassic(AngleSurfaceView glSurface, Context context, ScanWordGrid grid, ScanWordObject parent) throws Exception {
        super(glSurface, context, grid, parent);
        // All three matrices share the [column][row] layout, so cell (x, y) is always read as
        // matrix[x][y].
        mTileMatrix = new int[mColls][mRows];
        mCharMatrix = new char[mColls][mRows];
        mTileMatrixFixed = new int[mColls][mRows];
        
        for (int i = 0; i < mColls; i = i + 1)
           for (int j = 0; j < mRows; j = j + 1) {
              // Every cell starts at tile kind 6. draw paints only kinds 0 and 2, so a cell still
              // holding 6 is never painted.
              mTileMatrix[i][j] = 6;
           }
        
        long time = SystemClock.uptimeMillis();

        // Each ScanItem gets a sequential id in the grid's container order, starting at 0.
        int id = 0;
        
        mImageNum = 1;
		for (ScanWordContainer so : grid.mScanData) {
		   // A null record logs an error and leaves the constructor at this point, so every later
		   // step is skipped, including the selection, the panel and the saved percent.
		   if (so == null) {
			   Log.e("Invalid container record. ");
			   return;
		   }
			
		   try {
			   mScanWords.add(new ScanItem(so, this, id++));
		   } catch(Exception e) {
			   Log.e("SCANWORD", e.getMessage(), e);
			   // The exception is rethrown after logging, so a bad record makes the whole puzzle
			   // fail to build.
			   throw e;
		   }
		}
		
		// The first word starts out selected, so there must be at least one container. With none,
		// get(0) throws.
		mSelectedWords = mScanWords.get(0);
		mSelectedWords.setSelected(true);
		
		AngleTextureEngine texEngine = mGLSurfaceView.getTextureEngine();
		// One shared header-text texture is built from all words. release deletes it through the
		// static Game field.
		Game.mHeadTextTexture = new HeadTextTexture(texEngine, mScanWords, true);
		
		Log.d("Load Time: " + (SystemClock.uptimeMillis() - time));
		
		loadAdvertTexture();
		
        percentComplete();
        
        for (ScanItem sii: mScanWords) {
        	// A word counts as fixed when the stored answer and the entered letters match,
        	// ignoring case, after Й is treated as И and Ё as Е. For example, an answer ЁЖИК with
        	// ЕЖИК typed is treated as correct.
        	sii.isFixed = sii.mScanLine.word.replace('Й', 'И').replace('Ё', 'Е').equalsIgnoreCase(
        		sii.getWord().replace('Й', 'И').replace('Ё', 'Е'));
        }
        
        // This runs as a second pass, after every word's isFixed flag is known, because crossing
        // words can share cells.
        for (ScanItem sii: mScanWords) {
        	sii.updateFixMatrix();
        }
        
        // Recomputes the percent after the fix flags are set and writes it to the grid record in
        // the database.
        mGrid.percent = percentComplete();
        Game.mDB.updateGrid(mGrid);
        
        mCrossPanel = new CrosswordsPanel();
        // These four-value arrays look like texture rectangles {x, y, width, height}. The negative
        // heights follow the same flipped-crop layout that draw uses.
        mCrossPanel.bg = new int[]{0, 384, 128, -128};
        mCrossPanel.tap_l = new int[]{384, 194, 46, -25};
        mCrossPanel.tap_r = new int[]{458, 194, 46, -25};
        mCrossPanel.tap_c = new int[]{430, 194, 28, -25};
        mCrossPanel.mLastClick = 0L;
        mCrossPanel.mClickPosition = new AngleVector();
        mCrossPanel.mContext = context;
        mCrossPanel.mGLSurfaceView = mGLSurfaceView;
        mCrossPanel.mCrossClassic = this;

        // Clue text lists all horizontal clues under one heading. Three extra blank lines then
        // separate the vertical heading, and each clue is indented by two spaces. The clue order
        // follows mScanWords.
        String hQ = Game.r.getString(R.string.cross_h) + ":  " + "\n";
        String vQ = "" + "\n" + "\n" + "\n" + Game.r.getString(R.string.cross_v) + ":  " + "\n";

        for (ScanItem sii: mScanWords) {
        	if (sii.mScanLine.horizontal) {
        		hQ += "  " + sii.dInfo[0];
        	} else {
        		vQ += "  " + sii.dInfo[0];
        	}
        }
        
        mCrossPanel.sText = hQ + vQ;
        
        mCrossPanel.aText = new AngleString(Game.dialogFontCustom, "", (int)(AngleSurfaceView.rScale * 20f), 0, 0, 0, 0);
        
        // reValidate runs after sText and aText are set, so the panel lays out with the finished
        // clue text.
        mCrossPanel.reValidate();
        
        mParent.addObject(mCrossPanel);
          
    }
    
    @Override
    public final boolean isReleased() {
    	// release nulls mTileMatrix, so a null matrix is the released state.
    	return mTileMatrix == null;
    }

    public final void loadAdvertTexture() {
    	// An advert is looked for only when both ax and aw are positive. Otherwise any earlier
    	// texture is kept unchanged.
    	if (mGrid.ax > 0 && mGrid.aw > 0) {
    		// The file name is _ad.jpg followed directly by the grid id, inside the grid's own
    		// .images/<id> folder.
    		String path = DBUtil.appFolder() + File.separator + ".images/" +
    				mGrid.mID + "/" + "_ad.jpg" + mGrid.mID;
    		
			File advert = new File(path);
    		
			Log.e("Load Advert: " + advert.exists());
			
			if (advert.exists()) {
				mBAdvertTexture = new AngleBitmapTexture(mGLSurfaceView.getTextureEngine(), advert.getAbsolutePath());
			}
    	}
    }
    
    @Override
    public final void reloadImages() {
		// Restarts the image counter at 1, as the constructor does before the items are created.
		// Each item then reloads its image.
		mImageNum = 1;
		for (ScanItem sii: mScanWords) {
			sii.loadImages();
		}
		
		loadAdvertTexture();
    }
    
	@Override
	public final void deleteImages() {
		
		for (ScanItem sii: mScanWords) {
			try {
				File last = null;
				// Items without an image name are skipped. last stays null for them, so no folder
				// is touched.
				if (sii.mScanLine.iName != null && sii.mScanLine.iName.length() > 0) {
					String path = DBUtil.appFolder() + File.separator + ".images/" +
    						mGrid.mID + "/" + sii.mScanLine.iName;
    			    File res = new File(path);
				    
				    if (res.exists()) {
				    	// The parent folder is remembered only when a file really existed and is
				    	// about to be deleted.
				    	last = res.getParentFile();
				        res.delete();
				    }
			    }
				
				if (last != null) {
					// File.delete fails on a folder that still holds files. The shared grid folder
					// therefore disappears only after the last of its files has been removed.
					last.delete();
				}

				
			} catch(Exception e) {
				Log.e("SCANWORD", e.getMessage(), e);
			}
		}
		
	}
    
	@Override
    public final void releaseImages() {
		// Frees the GL textures but keeps the Java references, unlike release, which also nulls
		// each item's texture.
		mGLSurfaceView.getTextureEngine().deleteTexture(mBAdvertTexture);
		for (ScanItem sii: mScanWords) {
			mGLSurfaceView.getTextureEngine().deleteTexture(sii.mBTexture);
		}
    }
    
	@Override
	public final void release() {
		
		synchronized(mSync) {
			// Nulling the matrices comes first inside the lock, so a doClick waiting on mSync sees
			// the released state and returns.
			mTileMatrix = null;
			mCharMatrix = null;
			 
			if (mParent != null) {
				AngleObject.removeObject(mCrossPanel);
		    }
			
			mGLSurfaceView.getTextureEngine().deleteTexture(mBAdvertTexture);
			
			if (Game.mHeadTextTexture != null) {
			   mGLSurfaceView.getTextureEngine().deleteTexture(Game.mHeadTextTexture);
			}
			
			// Tooltips added by doClick are flagged mDie instead of being removed directly.
			for (AngleObject obj: mParent.mChilds) {
				if (obj instanceof ToolTip) {
					obj.mDie = true;
				}
			}
			
			// Each item's texture, clue info and scan line are dropped. Any later use of mScanLine
			// on these items would fail with null.
			for (ScanItem sii: mScanWords) {
				mGLSurfaceView.getTextureEngine().deleteTexture(sii.mBTexture);
				sii.mBTexture = null;
				sii.dInfo = null;
				sii.mScanLine = null;
			}
		}
		
		// The keyboard is hidden outside the lock, after all puzzle state has been cleared.
		hideKeyboard();
		
	}
   
    @Override
    public final void erase() {

    	
    	for (ScanItem sii: mScanWords) {
    		// Clears the letters of every word. The play time is then reset to 0 and the
    		// recomputed percent is saved with the grid.
    		sii.resetChars();
        }
    	
    	mGrid.start_time = 0;
    	mGrid.percent = percentComplete();
    	Game.mDB.update(mGrid);
    	
    	// Asks the render loop to repaint the cleared grid.
    	doDraw = true;
    }
    
    @Override
    public final void doLongClick(float glX, float glY) {
    	
    	// A positive value is the number of minutes left before another reveal is allowed. The
    	// dialog shows it and nothing is revealed.
    	int coolLeft = heloCooldownMinLeft();
    	if (coolLeft > 0) {
    		Game.Instance.showDialog(101, 0, Game.r.getString(R.string.helo_blocked), String.format(Game.r.getString(R.string.helo_blocked_wait), coolLeft));
    		return;
    	}
    	
    	// Removes the grid margin, then divides by the unscaled 64-pixel tile. For example, with
    	// glX 200 and mShift 8 the cell is 192 / 64 = column 3. Only the upper bound is clamped
    	// here.
    	glX = glX - mShift;
    	glY = glY - mShift;
    	
		int cellX = (int) (glX / 64.0f);  
		int cellY = (int) (glY / 64.0f);
		
		if (cellX >= mColls) {
			cellX = mColls - 1;
		}
		if (cellY >= mRows) {
			cellY = mRows - 1;
		}
    	
        findWords(cellX, cellY);
        
        ScanItem sii = null;
        
        // findWords fills mFindRet with the horizontal word in slot 0 and the vertical word in
        // slot 1 (doClick reads them as h and v). The selected word wins if it covers the cell.
        // Otherwise the horizontal word is used, and the vertical one only when there is no
        // horizontal word.
        if (mFindRet[0] != null || mFindRet[1] != null) {
        	sii = mFindRet[1];
        	if (mSelectedWords!=null && (mFindRet[0] == mSelectedWords || sii == mSelectedWords)) {
        		sii = mSelectedWords;
        	} else if (mFindRet[0] != null) {
        		sii = mFindRet[0];
        	}
        }
    	
        if (sii != null) {
        	// Reveals the whole answer in upper case over the word's cells.
        	char[] answer = sii.mScanLine.word.toUpperCase().toCharArray();
        	
            sii.setChars(answer);
            
            // Feedback and the completion check happen only when the revealed word counts as
            // finished. The cooldown is started either way, once a word was revealed.
            if (sii.checkFinished()) {
        		percentComplete();
        		
        		if (G.SCAN_VIBRO_ON_CORRECT) {
        			Game.mVibrator.vibrate(100);
        		}
        		if (G.SCAN_SOUND_ON_CORRECT) {
        			Game.play(0.5f, Game.success);
        		}
        		
        		if (mPercentComplete == 100) {
        			scanWordDone();
        		}
        	}
            
            setHelpCooldown();
            
            doDraw = true;
        }
    }
    
   @Override
   public final void doClick(int positX, int positY) {
	   synchronized(mSync) {
		   // After release the matrices are null, so the tap is ignored.
		   if (mTileMatrix == null) {
			  return;
		   }
	   }
	   
	   if (G.KEYBOARD_TYPE == 0) {
		  showKeyboard();
	   }
	   
       ScanItem cSel = mSelectedWords;
       
       // The previous cell is saved so that a second tap on the same cell can toggle between the
       // horizontal and vertical word.
       prevCursorX = cursorX;
       prevCursorY = cursorY;
	   
       // Maps the touch to a cell using the unscaled 64-pixel tile. The cast truncates toward zero
       // and the result is then clamped into the grid on both sides.
       cursorX = (int) ((positX - mShift) / 64.0f);  
       cursorY = (int) ((positY - mShift) / 64.0f);
       
       if (cursorX < 0) {
   			cursorX = 0;
   	   }
   	   if (cursorY < 0) {
   			cursorY = 0;
   	   }
	   if (cursorX >= mColls) {
			cursorX = mColls - 1;
	   }
	   if (cursorY >= mRows) {
			cursorY = mRows - 1;
	   }

       findWords(cursorX, cursorY);
       ScanItem h = mFindRet[0];
       
       ScanItem v = mFindRet[1];
       
       if (mSelectedWords != null) {
            mSelectedWords.setSelected(false);
       }
       
       // Repeat tap on the same cell: the selection switches to the crossing word in the other
       // direction when one exists. Otherwise the same word is selected again.
       if (mSelectedWords != null && prevCursorY == cursorY && prevCursorX == cursorX) {
            
            if (mSelectedWords.mHorizontal && v != null) {
                mSelectedWords = v;
            } else if (!mSelectedWords.mHorizontal && h != null) {
                mSelectedWords = h;
            }
            
            mSelectedWords.setSelected(true);
       } else if ((mSelectedWords != null && (mSelectedWords == h || mSelectedWords == v))) {
            mSelectedWords.setSelected(true);
       } else  {
           
           if (h != null && v != null) {
               // When both directions exist the first slot is always non-null here, so the
               // horizontal word is chosen.
               mSelectedWords = mFindRet[0] != null ? mFindRet[0] : mFindRet[1];
           } else {
               mSelectedWords = h != null ? h : v;
           }
           
           if (mSelectedWords == null) {
        	   // search image
        	   for (ScanItem sii : mScanWords) {
        		   if (sii.mScanLine.iC > 0) {
        			   if (cursorX >= sii.mScanLine.iX 
        				&& cursorX <= sii.mScanLine.iX + sii.mScanLine.iC 
        				&& cursorY >= sii.mScanLine.iY 
        			    && cursorY <= sii.mScanLine.iY + sii.mScanLine.iR) {
        				   mSelectedWords = sii;
        				   cursorX = sii.mX;
        				   cursorY = sii.mY;
        			   }
        		   }
        	   }
           }
           
           if (mSelectedWords == null) {
        	   return;
           }
           
           mSelectedWords.setSelected(true);
       }

       // A tap on the word's (mHX, mHY) cell puts the cursor on the word's first cell instead.
       if (mSelectedWords != null && cursorX == mSelectedWords.mHX && cursorY == mSelectedWords.mHY) {
	       cursorX = mSelectedWords.mX;
	       cursorY = mSelectedWords.mY;
       }
       
       // A tooltip with the clue appears only when the selection actually changed, not on a repeat
       // tap that keeps the same word.
       if (mSelectedWords != cSel) {
    	   mParent.addObject(new ToolTip(G.TOOLTIP_DELAY, mSelectedWords.getDescrText(), mGLSurfaceView, mContext));
       }
       
       doDraw = true;
       
   }

   @Override
   public final boolean keyPress(KeyEvent keyEvent, ArrayList<String> repls) {
	   // Passes -1, meaning the input has no soft-keyboard key value.
	   return keyPress(keyEvent, repls, -1);
   }
   
   @Override
   public final boolean keyPress(KeyEvent keyEvent, ArrayList<String> repls, int keyValue) {

       String correctStr = null;
       
       // Picks one candidate from repls: first an exact match with the answer (ignoring case),
       // then the first with the answer's length, then the first entry. With no word selected the
       // first loop already takes the first entry.
       if (repls != null) {
           for (String rr : repls) {
               if (mSelectedWords != null) {
                   if (!rr.equalsIgnoreCase(mSelectedWords.mScanLine.word)) {
                       continue;
                   }
               }
               correctStr = rr;
               break;
           }
           
           if (correctStr == null && mSelectedWords != null) {
               for (String rr : repls) {
                   if (rr.length() == mSelectedWords.mScanLine.word.length()) {
                       correctStr = rr;
                       break;
                   }
               }
           }
           
           if (correctStr == null) {
               correctStr = repls.get(0);
           }
           
           // A candidate that fails the reg_dict pattern is consumed without changing anything.
           if (correctStr != null && !correctStr.matches(Game.r.getString(R.string.reg_dict))) {
               return true;
           }
       }
       
       String kChar = correctStr;
       int keyCode = 0; 
       int keyScan = 0;
       // Without a KeyEvent the action defaults to ACTION_UP, so soft-keyboard and voice input
       // pass the key-down check below.
       int action = KeyEvent.ACTION_UP;
       int pres_state = keyValue;
       int keyFlag = 0;
       int symChar = 0;
       
       if (keyEvent !=null) {
           action = keyEvent.getAction();
           kChar = keyEvent.getCharacters();
           keyCode = keyEvent.getKeyCode();
           keyScan = keyEvent.getScanCode();
           symChar = keyEvent.getUnicodeChar();
           keyFlag = keyEvent.getFlags();
       }
       
       // Key values: 0 requests voice input, 1 deletes, 2 types a space, 3 and 4 either zoom
       // (scale × 0.9 or × 1.1) or move the cursor, 5 gives a hint, 63 shows a not-supported
       // dialog, and any other value is used as a character code.
       if (pres_state != -1) {

           if (pres_state == 0) {
               // voice recognition asked
               Game.Instance.voiceRequest();
               return true;
           } else if (pres_state == 1) {
               keyCode = KeyEvent.KEYCODE_DEL;
           } else if (pres_state == 2) {
               symChar = ' ';
               keyCode = KeyEvent.KEYCODE_SPACE;
           } else if (pres_state == 3) {
               if (G.ON_KEYBOARD_ZOOM) {
            	   mParent.setScaleByCursor(mParent.scale * 0.9f);
            	   return true;
               }
               if (mSelectedWords != null) {
                   // Same cursor call that follows a full-word match below. Key value 4 calls it
                   // with 0 instead.
                   mSelectedWords.pointCursor(100);
                   ensureCursorVisible();
                   doDraw = true;
               }
               return true;
           } else if (pres_state == 4) {
               if (G.ON_KEYBOARD_ZOOM) {
            	   mParent.setScaleByCursor(mParent.scale * 1.1f);
            	   return true;
               } else {
                   if (mSelectedWords != null) {
                       mSelectedWords.pointCursor(0);
                       ensureCursorVisible();
                       doDraw = true;
                   }
                   return true;
               }
           } else if (pres_state == 5) {
        	   
        	  // The crbk preference defaults to 5, so hints go through billing only when it has
        	  // been set to 0. Processing continues afterwards, because this branch does not
        	  // return.
        	  if (Game.pref.getInt("crbk", 5) == 0) {
        		  Game.bill.getHints();
        	  } else {
        		  doHint();
        	  }
        	   
           } else if (pres_state != 63) {
               kChar = new String(new char[]{(char)pres_state});
           } else {
        	   Game.Instance.showDialog(101, 0, Game.r.getString(R.string.helo_blocked), Game.r.getString(R.string.helo_blocked_not_supp));
           }
           
       }
       
       // input is handled on key release
       if (action == KeyEvent.ACTION_DOWN) {
          return false;
       }
       
       if (G.DEBUG_SHOW_KEYCHAR && keyEvent != null) {
           Toast.makeText(mContext, "Symbol: '" + kChar + "' , Code: " + keyCode + " , ScanCode: " + 
                   keyScan + " , Flags: " + keyFlag, Toast.LENGTH_SHORT).show();
       }
       
       // With no text from either the KeyEvent or repls, the key code is mapped through
       // keyCodeCorrect further down.
       boolean skipKey = kChar != null ? false : true;
       
       boolean finish = keyCode == KeyEvent.KEYCODE_ENTER;
       if (finish) {
    	   // Enter only closes the soft keyboard. It writes nothing and is reported as not
    	   // handled.
    	   mKeyMngr.toggleSoftInput(0, 0);
    	   keyVisible = false;
           return false;  
       }
       
       if (mSelectedWords == null) {
           return false;
       }
       
       // Cursor offset from the word's first cell. It is 0 at the start, which blocks the backward
       // step on delete.
       int dX = cursorX - mSelectedWords.mX;
       int dY = cursorY - mSelectedWords.mY;
       
       boolean delete = keyCode == KeyEvent.KEYCODE_DEL;
       if (delete) {
           
           // A fixed correct letter cannot be deleted. The cursor walks back toward the word start
           // to the nearest non-fixed cell, and stays put when every cell up to the start is
           // fixed.
           if (G.SCAN_FIX_CORRECT_LETTER && isCheckFixed(cursorX, cursorY)) {
        	   
        	   if (G.SCAN_VIBRO_ON_TRY_CHANGE_FIXED) {
        	      Game.mVibrator.vibrate(100);
        	   }
        	   
        	   int nxtX = cursorX;
        	   int nxtY = cursorY;
        	   
        	   if (mSelectedWords.mHorizontal) {
        		   while (nxtX >= mSelectedWords.mX) {
        			   if (!isCheckFixed(nxtX, cursorY)) {
        				   cursorX = nxtX;
        				   break;
        			   }
        			   nxtX = nxtX - 1;
        		   }
        	   } else {
        		   while (nxtY >= mSelectedWords.mY) {
        			   if (!isCheckFixed(cursorX, nxtY)) {
        				   cursorY = nxtY;
        				   break;
        			   }
        			   nxtY = nxtY - 1;
        		   }        		   
        	   }
        	   
        	   doDraw = true;
        	   return false;
           } else {
        	   // Writing 0 empties the cell. The cursor then steps back one cell unless it is
        	   // already on the word's first cell.
        	   mCharMatrix[cursorX][cursorY] = 0;
	            if (mSelectedWords.mHorizontal) {
	               cursorX = dX > 0 ? cursorX - 1 : cursorX;
	            } else {
	               cursorY = dY > 0 ? cursorY - 1 : cursorY;
	            }
	            ensureCursorVisible();
	            
	            mSelectedWords.checkFinished();
	            
	            doDraw = true;
           }
        
           return true;
       }
      
       char[] sChar =  null;
       if (keyCode == KeyEvent.KEYCODE_SPACE) {
           // Space becomes a single char 0, so it empties the cell, since 0 is the empty marker
           // that draw and the jump logic test for.
           sChar = new char[1];
       }
       
       if (skipKey) {
           sChar = keyCodeCorrect(sChar, keyCode);
       }
       
       
       if ((kChar == null || kChar.length()==0) && sChar == null) {
           if (symChar > 0) {
               sChar = new char[]{(char)symChar};
           } else {
               return false;
           }
       }
       
       if (sChar == null) {
           sChar = kChar.toCharArray();
       }
       
       String vue = new String(sChar);
       vue = vue.toUpperCase();
       
       sChar = vue.toCharArray();
       
       // Records the state before this input, so that the success feedback below fires only on the
       // change from unfinished to finished.
       boolean wasF = mSelectedWords.checkFinished();

       // When the input matches the whole word, it is written over every cell and the cursor is
       // moved. sChar is then emptied, so the per-letter loops below write nothing.
       if (mSelectedWords.match(sChar)) {
    	   for (int i = 0; i < mSelectedWords.mLen; i = i + 1) {
        	   if (mSelectedWords.mHorizontal) {
        		   mCharMatrix[mSelectedWords.mX + i][mSelectedWords.mY] = sChar[i];
        	   } else {
        		   mCharMatrix[mSelectedWords.mX][mSelectedWords.mY + i] = sChar[i];
        	   }
        	}
    	   
    	   mSelectedWords.pointCursor(100);
    	   sChar = new char[]{};
       }
       
       boolean isHoriz = mSelectedWords.mHorizontal;
       int len = mSelectedWords.mLen;
       
       int delta = 0;
       
       if (isHoriz && dX < len) {
           
   			// delta is the number of cells from the cursor to the word's end. For a word at mX 2
   			// with length 5 and the cursor at 4, delta is 3, so at most three letters of a longer
   			// input are written.
   			delta = len - (cursorX - mSelectedWords.mX);

   			for (int i = 0; i < delta && i < sChar.length ; i = i + 1) {
   				   
   				   if (G.SCAN_FIX_CORRECT_LETTER) {
	    			   if (isCheckFixed(cursorX, cursorY)) {
	    				   
	    				   if (G.SCAN_VIBRO_ON_TRY_CHANGE_FIXED) {
	    				      Game.mVibrator.vibrate(100);
	    				   }
	    				   
	    				   // A fixed cell keeps its letter. The cursor moves past it only when the
	    				   // typed letter equals the fixed one, so a wrong letter keeps the cursor
	    				   // on that cell.
	    				   if (mCharMatrix[cursorX][cursorY] == sChar[i]) {
	    					   cursorX = cursorX + (cursorX == mSelectedWords.mX + mSelectedWords.mLen ? 0 : 1);
	    				   }
	    				   
	    				   continue;
	    			   } else {

	    				   mCharMatrix[cursorX][cursorY] = sChar[i];
	    			   }
   				   } else {
   					   mCharMatrix[cursorX][cursorY] = sChar[i];
   				   }
   				   
		           // Both crossing words at this cell are re-checked, because a single letter can
		           // complete either one.
		           findWords(cursorX, cursorY);
		           
		           ScanItem h = mFindRet[0];
		           ScanItem v = mFindRet[1];

		           if (h != null) {
		        	   h.checkFinished();
		           }
		           if (v != null) {
		        	   v.checkFinished();
		           }

		           int lxx = cursorX;
		          
		           if (G.SCAN_JUMP_OVER_LETTER) {
		        	   // With jump-over on, the cursor moves to the next empty cell of the word,
		        	   // starting with the current one.
		        	   while(lxx < (mSelectedWords.mX + mSelectedWords.mLen)) {
		        		   if (mCharMatrix[lxx][cursorY] == 0) {
		        			   cursorX = lxx;
		        			   break;
		        		   }
		        		   ++lxx;
		        	   }
		        	   
		        	   if (lxx >= (mSelectedWords.mX + mSelectedWords.mLen)) {
		        		   
		        		   // No empty cell is left. A following fixed cell makes the cursor skip
		        		   // the run of filled fixed cells, and it stays put when only fixed cells
		        		   // remain before the word's end.
		        		   if (G.SCAN_FIX_CORRECT_LETTER && isCheckFixed(cursorX + 1, cursorY)) {
		        			   lxx = cursorX + 1;
		        			   
		        			   while (lxx < (mSelectedWords.mX + mSelectedWords.mLen)) {
		        				   if (!(mCharMatrix[lxx][cursorY] != 0 && isCheckFixed(lxx, cursorY))) {
		        					   break;
		        				   }
		        				   ++lxx;
		        			   }
		        			   
		        			   // stay in place when only fixed letters remain
		        			   if (lxx < (mSelectedWords.mX + mSelectedWords.mLen)) {
		        				   cursorX = lxx;
		        			   }
		        			   
		        		   } else {
		        		   
			        		   // Otherwise the cursor advances by one. The end clamp after both
			        		   // loops pulls it back inside the word.
			        		   cursorX = cursorX + (cursorX == (mSelectedWords.mX + mSelectedWords.mLen) ? 0 : 1);
		        		   }
		        	   }
		        	   
		           } else {
		        	   // Without jump-over the cursor advances by one but stops on the word's last
		        	   // cell, because cursorX + 1 equal to the end means the current cell is the
		        	   // last.
		        	   cursorX = cursorX + (cursorX + 1 == mSelectedWords.mX + mSelectedWords.mLen ? 0 : 1);
		           }
		           
		           // Keeps the cursor inside the grid before the next letter of the loop is
		           // written at it.
		           cursorX = cursorX < 0 ? 0 : cursorX;
		           cursorX = cursorX >= mColls ? mColls - 1 : cursorX;
		           
		       }

       } else if (!isHoriz && dY < len) {
    	   
   			// Same as the horizontal branch, measured down the column from mY.
   			delta = len - (cursorY - mSelectedWords.mY);

	        for (int i = 0; i < delta && i < sChar.length ; i = i + 1) {

	        	if (G.SCAN_FIX_CORRECT_LETTER) {
		    		if (isCheckFixed(cursorX, cursorY)) {
		    			
		    			if (G.SCAN_VIBRO_ON_TRY_CHANGE_FIXED) {
		    				Game.mVibrator.vibrate(100);
		    			}
		    			
		    			if (mCharMatrix[cursorX][cursorY] == sChar[i]) {
		    			    cursorY = cursorY + (cursorY == mSelectedWords.mY + mSelectedWords.mLen ? 0 : 1);
		    			}
		    			
		    			continue;
		    		} else {
			    		mCharMatrix[cursorX][cursorY] = sChar[i];
			    	}
		    	} else {
		    		mCharMatrix[cursorX][cursorY] = sChar[i];
		    	}
		           
		        findWords(cursorX, cursorY);
		           
		        ScanItem h = mFindRet[0];
		        ScanItem v = mFindRet[1];

		        if (h != null) {
		        	h.checkFinished();
		        }
		        if (v != null) {
		        	v.checkFinished();
		        }
		         
		        int lxx = cursorY;
		           
		        if (G.SCAN_JUMP_OVER_LETTER) {
			        while(lxx < (mSelectedWords.mY + mSelectedWords.mLen)) {
			        	  if (mCharMatrix[cursorX][lxx] == 0) {
			        	      cursorY = lxx;
			         	      break;
			        	  }
			        	  ++lxx;
			         }
		        
			        if (lxx >= (mSelectedWords.mY + mSelectedWords.mLen)) {
			        	  
		        		  if (G.SCAN_FIX_CORRECT_LETTER && isCheckFixed(cursorX, cursorY + 1)) {
		        			  lxx = cursorY + 1;
			        			   
		        			  while (lxx < (mSelectedWords.mY + mSelectedWords.mLen)) {
		        				  if (!(mCharMatrix[cursorX][lxx] != 0 && isCheckFixed(cursorX, lxx))) {
		        					  break;
		        				  }
		        				  ++lxx;
		        			  }
		        			   
		        			  // stay in place when only fixed letters remain
		        			  if (lxx < (mSelectedWords.mY + mSelectedWords.mLen)) {
		        				  cursorY = lxx;
		        			  }
		        			   
		        		  } else {				        	  
		        	          cursorY = cursorY + (cursorY == (mSelectedWords.mY + mSelectedWords.mLen) ? 0 : 1);
		        		  }
			        }
		         
		        } else {
		        	cursorY = cursorY + (cursorY + 1 == mSelectedWords.mY + mSelectedWords.mLen ? 0 : 1);
		        }
		        
		        cursorY = cursorY < 0 ? 0 : cursorY;
		        cursorY = cursorY >= mRows ? mRows - 1 : cursorY;
		        
	        }
       }
       
   	   // Clamps the cursor into the word on both axes. For a horizontal word, cursorY already
   	   // equals mY, so only cursorX can change. For example, with mX 2 and length 5, an x of 7
   	   // becomes 6.
   	   cursorX = cursorX < mSelectedWords.mX ? mSelectedWords.mX : cursorX >= mSelectedWords.mX + mSelectedWords.mLen ? mSelectedWords.mX + mSelectedWords.mLen - 1 : cursorX;
       
       cursorY = cursorY < mSelectedWords.mY ? mSelectedWords.mY : cursorY >= mSelectedWords.mY + mSelectedWords.mLen ? mSelectedWords.mY + mSelectedWords.mLen - 1 : cursorY;
       
       if (!wasF && mSelectedWords.checkFinished()) {
    	   
    	   // Recolors the clue panel and reports success only when this input finished the word.
    	   // At 100 percent the whole puzzle is marked done.
    	   mCrossPanel.colorString();
    	   
    	   doDraw = true;
    	   
    	   percentComplete();
    	   
           if (G.SCAN_VIBRO_ON_CORRECT) {
      		   Game.mVibrator.vibrate(100);
      	   }
    	   if (G.SCAN_SOUND_ON_CORRECT) {
    		   Game.play(0.5f, Game.success);
    	   }
    	   
    	   if (mPercentComplete == 100) {
    		   scanWordDone();
    	   }
           
       }
       
       // Resets the input connection so the next typed text starts fresh.
       mKeyMngr.restartInput(mGLSurfaceView);
       
       ensureCursorVisible();
       
       doDraw = true;
       
       return true;
   }
  
   @Override
   public final void draw(GL10 gl) {
          // Nothing is painted once release has nulled the matrices.
          if (mTileMatrix == null || mCharMatrix == null) {
              return;
          }
	              
          AngleSurfaceView cTmp = mGLSurfaceView;
          
          int wid = cTmp.getWidth();
          int hei = cTmp.getHeight();

		  // Grid offset and tile size scaled by the current zoom. cHeight is used below to flip
		  // rows into the bottom-up coordinates of glDrawTexfOES.
		  cShift = (float)mShift * mScale;
		  cTileSize = 64.0f * mScale;
		  cHeight = mRows * cTileSize;
		  cWidth = mColls * cTileSize;
		  
	      float piX = mPivot.mX * mScale;
          float piY = mPivot.mY * mScale;
	      float positY = mPosition.mY - piY;

          // Cleared before drawing. Each branch whose texture is not yet on the GPU sets it again,
          // so the next frame retries.
          doDraw = false;
          
          // draw background
          if (Game.mTileTex == null) {
        	 Game.mTileTex = cTmp.getTextureEngine().createTextureFromResourceId(R.drawable.foneangel3000);
          }
          
          int hwId = Game.mTileTex.mHWTextureID;
          
          if (hwId > -1) {
              gl.glBindTexture(GL10.GL_TEXTURE_2D, hwId);
              
    	      gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                       GL10.GL_TEXTURE_MIN_FILTER,
                       GL10.GL_NEAREST);
              
    	      gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                       GL10.GL_TEXTURE_MAG_FILTER,
                       GL10.GL_NEAREST);
    	      

    		  if (G.INVERSE) {
	    		  gl.glColor4f(0.2f, 0.2f, 0.2f, 1.00f);
	    	  } else {
	    		  gl.glColor4f(1f, 1f, 1f, 1.00f);
	    	  }


    	      // The background texture region starting at x 512 is drawn as 500-pixel squares. The
    	      // negative crop height flips the image vertically. For a width of 1080 this gives
    	      // 1080 / 500 + 1 = 3 columns.
    	      final int mGridSize = 500;
              
    	      int poli = (cTmp.roWidth / mGridSize) + 1;
              int poly = (cTmp.roHeight / mGridSize) + 1;
              
              mTextureIV[0] = 512;
              mTextureIV[1] = mGridSize;
              mTextureIV[2] = mGridSize;
              mTextureIV[3] = -mGridSize;

              ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);

              for (int py = 0; py < poly; py=py+1)
              for (int px = 0; px < poli; px=px+1) {
                  ((GL11Ext) gl).glDrawTexfOES(px * mGridSize, py * mGridSize, 0, mGridSize, mGridSize);
              }
              
              // The author label is drawn only when positY plus h scaled by mScale is less than
              // the view height.
              if (positY+h*mScale < cTmp.getHeight()) {
            	  aAuthor.mPosition.mX = cTmp.getWidth() - aAuthor.getWidth() - 10;
            	  aAuthor.mPosition.mY = cTmp.getHeight() - 5;
	    		  aAuthor.draw(gl);
              }
          } else {
        	  Game.mTileTex.linkToGL(gl);
        	  doDraw = true;
          }
          
          hwId = Game.mTileTex.mHWTextureID;
          
          if (hwId > -1) {
              gl.glBindTexture(GL10.GL_TEXTURE_2D, hwId);

    		  gl.glColor4f(1, 1, 1, 1.00f);
    		  
              // Tiles are cropped from the same texture using mMipOffset and mMipLevel, again with
              // a flipped height.
              mTextureIV[0] = mMipOffset;
              mTextureIV[1] = mMipLevel;
              mTextureIV[2] = mMipLevel;
              mTextureIV[3] = -mMipLevel;

              ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);

              for (int py = 0; py < mRows; py++) {
                  // Row py is counted from the bottom of the screen, so the matrix is read at row
                  // mRows - py - 1.
                  float yPos = cShift + py * cTileSize + AngleSurfaceView.roHeight - (positY + cTileSize);
                  int iPYpos = (int)(yPos-cHeight);
                  for (int px = 0; px < mColls; px++) {
                      float xPos = cShift + px * cTileSize + mPosition.mX - piX;
                      
                      int iPX = (int)xPos;
   
                      // Skips tiles that lie completely off-screen.
                      if (iPX + cTileSize < 0 || iPX > wid
                       || iPYpos + cTileSize < 0 || iPYpos > hei) {
                          continue;
                      }
          
                      // Kind 0 is drawn plain, or tinted when the fix option is on and the cell is
                      // fixed. Kind 2 uses the grid's empty-cell color. Every other kind leaves
                      // the loop through continue and is not drawn.
                      switch(mTileMatrix[px][mRows-py-1]) {
	                  case 0:
	                	if (G.SCAN_FIX_CORRECT_LETTER) {
		                    if (mTileMatrixFixed[px][mRows-py-1] > 0) {
		              		  if (G.INVERSE) {
			                	  gl.glColor4f(0.1f, 0.2f, 0.3f, 1.00f);
			                  } else {
		                		  gl.glColor4f(0.85f, 0.85f, 0.95f, 1.00f);
		                	  }
	                	
		                	} else {
		                  	  if (G.INVERSE) {
			                	  gl.glColor4f(0.2f, 0.2f, 0.2f, 1.00f);
			                  } else {
		                          gl.glColor4f(1f, 1f, 1f, 1.00f);
			                  }
		                	}
	                  	  } else {
		                  	  if (G.INVERSE) {
	                              gl.glColor4f(0.2f, 0.2f, 0.2f, 1.00f);
		                  	  } else {
		                		  gl.glColor4f(1f, 1f, 1f, 1.00f);
	    	                  }
		                  }
	                      break;
	                  case 2:
	                      mGrid.setEmptySColor(gl);
	                      break;
	                  default:
	                      continue;
                      }
          
                      ((GL11Ext) gl).glDrawTexfOES(iPX, iPYpos, 0, cTileSize, cTileSize);
                      
                  }
              }
          } else {
        	  Game.mTileTex.linkToGL(gl);
        	  doDraw = true;
          }
          
          // The cursor is tinted with the grid's empty-cell color divided by 1.5, so it is darker
          // than the empty tiles.
          gl.glColor4f(mGrid.clr_es_r() / 1.5f, mGrid.clr_es_g() / 1.5f, mGrid.clr_es_b() / 1.5f, 1.0f);
          
          G.draw(gl, mCursor, cShift + cursorX * cTileSize + mPosition.mX - piX, cShift + cursorY * cTileSize + mPosition.mY - piY, cTileSize, cTileSize);
          
          G.bindTexture(Game.mHeadTextTexture, gl, GL10.GL_LINEAR);
          gl.glColor4f(1f, 1f, 1f, 1f);
          for (ScanItem sii: mScanWords) {
        	 float pXc = cShift + sii.mX * cTileSize + mPosition.mX - piX;
        	 float pYc = cShift + sii.mY * cTileSize + mPosition.mY - piY;
        	 
        	 // Each word's header image is inset by 3 scaled pixels and drawn at 55 × 55 scaled
        	 // pixels inside the 64-pixel first cell.
        	 pXc += 3 * mScale;
        	 pYc += 3 * mScale;
        	 
        	 if (pXc + cTileSize >= 0 && pXc <= wid && pYc + cTileSize >= 0 && pYc <= hei)
                 G.draw(gl, sii.mHeadText, pXc, pYc, 55 * mScale, 55 * mScale);
          }
          
          // Tiles smaller than G.DRAW_MIN_TILE_SIZE use the small font.
          AngleFont currentFont = cTileSize < G.DRAW_MIN_TILE_SIZE ? Game.crossFontSmall : Game.crossFont;
          
          hwId = currentFont.mTexture.mHWTextureID;
          
          if (hwId > -1) {
              gl.glBindTexture(GL10.GL_TEXTURE_2D, hwId);
              
              gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                       GL10.GL_TEXTURE_MIN_FILTER,
                       GL10.GL_LINEAR);
              
              gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                       GL10.GL_TEXTURE_MAG_FILTER,
                       GL10.GL_LINEAR);
              
    	      if (G.INVERSE) {
	    		  gl.glColor4f(1f, 1f, 1f, 1.00f);
	    	  } else {
		          gl.glColor4f(0.0f, 0.06f, 0.4f, 1.00f);
	    	  }
              
              // letters
              for (int py = 0; py < mRows; py++) {
            	  	// The letter baseline sits 14 scaled pixels above the tile's flipped bottom
            	  	// edge.
            	  	int iPYpos = (int)(cShift + py * cTileSize + AngleSurfaceView.roHeight - (positY + cTileSize) - cHeight + 14 * mScale);

                    for (int px = 0; px < mColls; px++) {
                        float pX = cShift + px * cTileSize + mPosition.mX - piX;
                        
                        char fChar = mCharMatrix[px][mRows-py-1];
                        
                        if (fChar == 0) {
                            continue;
                        }
                        
                        // Glyph width is scaled to a 64-pixel cell and drawn at 60 percent. With
                        // charWidth 30, font height 64 and scale 1 this gives 18 pixels, centered
                        // at pX + 32 - 9 = pX + 23.
                        float charW = (float)(currentFont.charWidth(fChar) * 64) / currentFont.mHeight * mScale * 0.6f;
                        
                    	int pXc = (int)(pX + cTileSize/2 - charW/2);

                        if (pXc+cTileSize < 0 || pXc > wid || iPYpos + cTileSize < 0 || iPYpos > hei) {
                          continue;
                        }

                        // Loads this glyph's crop rectangle into the shared mTextureIV buffer
                        // before it is drawn.
                        currentFont.charTextureInt(fChar, mTextureIV);

                        ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, mTextureIV, 0);

                        ((GL11Ext) gl).glDrawTexfOES(pXc, iPYpos, 0, charW, cTileSize * 0.6f);
                    }
                    
              }
          } else {
        	  // Both fonts are linked because the font in use depends on the zoom and can change
        	  // between frames.
        	  Game.crossFont.mTexture.linkToGL(gl);
        	  Game.crossFontSmall.mTexture.linkToGL(gl);
        	  doDraw = true;
          }
   }

}
