/*
 * Draws and drives an American-style crossword grid on an OpenGL surface. mTileMatrix holds a
 * state per cell (letter cell or clue header, each plain or highlighted), mCharMatrix holds the
 * typed letters, and mScanWords holds the words with their header rectangles and pictures. A tap
 * goes through doClick, which moves the cursor, picks the word under it and calls doSelect to
 * highlight one row or column; correctCursor then moves the cursor off header cells. keyPress
 * writes characters along the selected direction, advances the cursor and checks completion, and
 * draw renders the whole grid in layers. After release nulls the matrices, draw and doClick return
 * early and isReleased reports true.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.view.KeyEvent;

import com.angle.AngleFont;
import com.angle.AngleObject;
import com.angle.AngleSurfaceView;
import com.angle.AngleVector;

import java.io.File;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

final public class CrossAmerican extends BaseScanword
{
	/**
	 * Texture regions passed to G.draw: bgFone fills the screen in 500-pixel squares, bgShadowTop
	 * and bgShadowBot are 10-pixel strips along the grid's two horizontal edges, and bgTile
	 * repeats under the grid.
	 */
	public int[] bgFone;
	public int[] bgShadowBot;
	public int[] bgShadowTop;
	public int[] bgTile;
	/**
	 * Nominal size of one bgTile repeat; draw divides the grid's w and h by it to get the repeat
	 * count, then stretches each repeat so the repeats fill the grid exactly.
	 */
	public int bgTileWidth;
	/**
	 * When set, letter cells with a positive mTileMatrixFixed entry get their own tint in
	 * setTileColor.
	 */
	public boolean mFixLetters;
	/**
	 * Buffer that font.charTextureInt fills with one glyph's region; it is reused for every letter
	 * drawn.
	 */
	public int[] mTextureIV;
	/**
	 * Selected direction: true highlights the cursor's row, false its column, and keyPress moves
	 * the cursor along it.
	 */
	public boolean selectHorizontal;
	public CrossAmerican(AngleSurfaceView view, Context context, ScanWordGrid grid, ScanWordObject parent)
	{
		super(view, context, grid, parent);
	}
	
	public boolean doSelect(boolean horizontal)
	{
		selectHorizontal = horizontal;
		int ei,ej;
		boolean result = false;
		for(ei=0;ei<mColls;ei++) for(ej=0;ej<mRows;ej++)
		{
			// The old highlight is cleared first, so at most one line and one header are marked at
			// a time.
			if(mTileMatrix[ei][ej]==TILE_S_EMPTY) mTileMatrix[ei][ej] = TILE_EMPTY;
			else if(mTileMatrix[ei][ej]==TILE_S_HEADER) mTileMatrix[ei][ej] = TILE_HEADER;
		}
		// mHX and mHY are the header's first column and row, mHW and mHH its size in cells; every
		// cell of that rectangle is marked.
		if(mSelectedWords != null) for(ei=mSelectedWords.mHX;ei<mSelectedWords.mHX+mSelectedWords.mHW;ei++) for(ej=mSelectedWords.mHY;ej<mSelectedWords.mHY+mSelectedWords.mHH;ej++) mTileMatrix[ei][ej] = TILE_S_HEADER;
		
		// The whole row or column is highlighted, not only the word's cells. result stays false
		// when the line holds only header cells, which doClick uses to switch direction.
		if(selectHorizontal)
		{
			for(ei=0;ei<mColls;ei++)
			{
				if(mTileMatrix[ei][cursorY] == TILE_EMPTY)
				{
					mTileMatrix[ei][cursorY] = TILE_S_EMPTY;
					result = true;
				}
			}
		}
		else
		{
			for(ej=0;ej<mRows;ej++)
			{
				if(mTileMatrix[cursorX][ej] == TILE_EMPTY)
				{
					mTileMatrix[cursorX][ej] = TILE_S_EMPTY;
					result = true;
				}
			}
		}
		return result;
	}

	
	@Override
	public void doClick(int ex,int ey)
	{
		if(mTileMatrix==null) return;
		
		if(G.KEYBOARD_TYPE==0) showKeyboard();
		ScanItem tmpscan = mSelectedWords;
		prevCursorX = cursorX;
		prevCursorY = cursorY;
		// Touch points are in unscaled pixels with 64-pixel tiles; e.g. ex=200 and mShift=8 give
		// (200-8)/64 = 3, so column 3. The result is then clamped into the grid.
		cursorX = (int)((ex-mShift) / 64f);
		cursorY = (int)((ey-mShift) / 64f);
		cursorX = cursorX<0?0:cursorX;
		cursorY = cursorY<0?0:cursorY;
		cursorX = cursorX>=mColls?mColls-1:cursorX;
		cursorY = cursorY>=mRows?mRows-1:cursorY;
		
		
		// mFindRet is a shared two-slot array: slot 0 gets a horizontal word whose header
		// rectangle covers the cell, slot 1 a vertical one. If several match, the last one in
		// mScanWords wins.
		ScanItem[] fw = mFindRet;
		
		fw[0] = null;fw[1] = null;
		for(ScanItem item:mScanWords)
		{
			if(cursorX>=item.mHX && cursorX<item.mHX+item.mHW
			&& cursorY>=item.mHY && cursorY<item.mHY+item.mHH)
			{
				fw[item.mHorizontal?0:1] = item;
			}
		}
		
		if(fw[0]==null&&fw[1]==null) fw = null;
		
		// The horizontal word is preferred when both slots are filled.
		mSelectedWords = (fw==null?null:(fw[0]!=null?fw[0]:fw[1]));
		
		// Tapping the same cell again flips the direction; tapping a different cell keeps it.
		boolean dokb = 
		((prevCursorY==cursorY 
		&& prevCursorX==cursorX)?!selectHorizontal:selectHorizontal);
		// The first doSelect has already stored dokb in selectHorizontal, so the retry uses the
		// opposite of dokb when that line has no letter cells.
		if(!doSelect(dokb)) doSelect(!selectHorizontal);
		// A tap on a header that shares a row or column with the old cursor puts the cursor back,
		// so the highlight changes while the cursor stays where it was.
		if(mTileMatrix[cursorX][cursorY]==TILE_HEADER
		|| mTileMatrix[cursorX][cursorY]==TILE_S_HEADER)
		{
			if(prevCursorX == cursorX 
			|| prevCursorY == cursorY)
			{
				cursorX = prevCursorX;
				cursorY = prevCursorY;
			}
		}
		correctCursor();
		// cTileSize comes from the previous draw. The clue tooltip appears only when the selected
		// word changed and tiles are drawn smaller than G.TOOLTIP_SHOW_LEVEL.
		if(mSelectedWords!=null && mSelectedWords!=tmpscan&cTileSize<G.TOOLTIP_SHOW_LEVEL)
		{
			ToolTip tt = new ToolTip(G.TOOLTIP_DELAY,mSelectedWords.getDescrText(), mGLSurfaceView, mContext);
			mParent.addObject(tt);
		}

		// Requests a repaint; draw clears the flag.
		doDraw = true;
	}
	
	/**
	 * Clamps the cursor into the grid and, if it sits on a header, moves it to the nearest letter
	 * cell in the selected direction, searching forward first and then backward. If the line has
	 * no letter cell, the cursor stays on the header. Example: vertical, cursorY=0, rows 0 and 1
	 * are headers and row 2 is a letter cell; the forward loop sets cursorY=2, and the backward
	 * loop starts at 2 and stops there.
	 */
	public void correctCursor()
	{
		cursorX = cursorX<0?0:cursorX;
		cursorY = cursorY<0?0:cursorY;
		cursorX = cursorX>=mColls?mColls-1:cursorX;
		cursorY = cursorY>=mRows?mRows-1:cursorY;
		
		if(mTileMatrix[cursorX][cursorY]==TILE_EMPTY
		||mTileMatrix[cursorX][cursorY]==TILE_S_EMPTY) return;
		
		if(!selectHorizontal)
		{
			for(int i=cursorY;i<mRows;i++) if(((mTileMatrix[cursorX][i]==TILE_EMPTY))||(mTileMatrix[cursorX][i]==TILE_S_EMPTY))
			{
				cursorY = i; break;
			}
			for(int i=cursorY;i>=0;i--) if(((mTileMatrix[cursorX][i]==TILE_EMPTY))||(mTileMatrix[cursorX][i]==TILE_S_EMPTY))
			{
				cursorY = i; break;
			}
		}
		else
		{
			for(int i=cursorX;i<mColls;i++) if(((mTileMatrix[i][cursorY]==TILE_EMPTY))||(mTileMatrix[i][cursorY]==TILE_S_EMPTY))
			{
				cursorX = i; break;
			}
			for(int i=cursorX;i>=0;i--) if(((mTileMatrix[i][cursorY]==TILE_EMPTY))||(mTileMatrix[i][cursorY]==TILE_S_EMPTY))
			{
				cursorX = i; break;
			}
		}
	}
	
	/**
	 * Sets the GL colour for column ei, row ej from its state. It returns false only for
	 * TILE_EMPTY_HERO, which callers read as "skip this cell". An unknown state leaves the current
	 * colour as it was.
	 */
	public boolean setTileColor(GL10 gl, int ei, int ej)
	{

		switch(mTileMatrix[ei][ej])
		{
		case TILE_EMPTY: {
			if(mFixLetters){
				if (mTileMatrixFixed[ei][ej]>0){
					// G.INVERSE selects the dark palette throughout this class.
					if(G.INVERSE) gl.glColor4f(0.1f,0.2f,0.3f,1.0f);
					else gl.glColor4f( 0.85f, 0.85f, 0.95f, 1.0f );
				} else
				if(G.INVERSE) gl.glColor4f(0.2f,0.2f,0.2f,1.0f);else gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
			} else
				if(G.INVERSE) gl.glColor4f(0.2f,0.2f,0.2f,1.0f);
				else gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
		}return true;
		case TILE_HEADER: {
			mGrid.setHeaderColor(gl);
		}return true;
		case TILE_S_HEADER: {
			mGrid.setHeaderSColor(gl);
		}return true;
		case TILE_S_EMPTY: {
			mGrid.setEmptySColor(gl);
		}return true;
		case TILE_EMPTY_HERO: {return false;}
		case TILE_EMPTY_CLAMP: { gl.glColor4f(0.7f,0.7f,0.7f,1.0f); }return true;
		default: return true;
		}
	}
	/**
	 * Cell states kept in mTileMatrix. keyPress compares against the literal values 0 and 2, so
	 * those two must stay equal to TILE_EMPTY and TILE_S_EMPTY.
	 */
	final static int TILE_EMPTY = 0;
	final static int TILE_HEADER = 1;
	final static int TILE_S_EMPTY = 2;
	final static int TILE_S_HEADER = 3;
	final static int TILE_EMPTY_HERO = 5;
	final static int TILE_EMPTY_CLAMP = 6;
	/**
	 * Draws one frame in layers, each over the previous: screen background, credit label, grid
	 * background and shadows, cells, header blocks, cursor, word pictures, clue text, letters. A
	 * cell's position is mPosition minus the scaled pivot plus the scaled mShift margin plus its
	 * column or row times cTileSize. cTileSize also chooses between the low-scale and the usual
	 * rendering.
	 */
	@Override
	public void draw(GL10 gl)
	{

		if(mTileMatrix == null||mCharMatrix == null) return;
		final float cs = mScale;
		final AngleSurfaceView view = mGLSurfaceView;
		
		final int scrW = view.getWidth();
		final int scrH = view.getHeight();

		cShift = mShift*cs;
		// 64 is the unscaled tile size; doClick and doLongClick divide touch points by the same
		// 64.
		cTileSize = 64f*cs;
		cHeight = cTileSize*mRows;
		cWidth = cTileSize*mColls;
		
		final float pivotX = this.mPivot.mX*cs, pivotY = this.mPivot.mY*cs;
		
		// Cleared at the start; doClick, keyPress and the other handlers set it again to request
		// the next frame.
		doDraw = false;
		if(Game.mTileTex == null) Game.mTileTex = view.getTextureEngine().createTextureFromResourceId(R.drawable.tile);
		G.bindTexture(Game.mTileTex, gl, GL10.GL_NEAREST);
		if(G.INVERSE) gl.glColor4f(0.2f,0.2f,0.2f,1.0f); else gl.glColor4f(1.0f,1.0f,1.0f,1.0f);int ei;
		
		// Enough 500-pixel squares to cover the screen; e.g. a roWidth of 1080 gives 1080/500+1 =
		// 3 columns.
		int bgi = AngleSurfaceView.roWidth/500+1;
		int bgj = AngleSurfaceView.roHeight/500+1;
		for(int j=0;j<bgj;j++) for(int i=0;i<bgi;i++) G.draw(gl, bgFone, i*500, j*500,500, 500);

		final AngleVector mPos = this.mPosition;
		// The credit label is drawn only when the grid's far vertical edge, at y plus the scaled
		// height h, lies inside the view.
		if(mPos.mY - pivotY + h*cs < view.getHeight())
		{
			aAuthor.mPosition.mX = view.getWidth() - aAuthor.getWidth()-10;
			aAuthor.mPosition.mY = view.getHeight() - 5;
			aAuthor.draw(gl);
		}
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Game.mTileTex.mHWTextureID);{
			// Example: w=1000 and bgTileWidth=300 give 3 repeats, each rounded to 333 pixels
			// before scaling.
			int bgTileX = w/this.bgTileWidth;
			int bgTileY = h/this.bgTileWidth;
			final float btsX = (int)((float)w/bgTileX+0.5f);
			final float btsY = (int)((float)h/bgTileY+0.5f);
		if(G.INVERSE) gl.glColor4f(0.2f,0.2f,0.2f,1.0f); else gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
		G.draw(gl, bgShadowTop, mPos.mX - pivotX, mPos.mY-pivotY+h*cs, w*cs, 10);
		G.draw(gl, bgShadowBot, mPos.mX - pivotX, mPos.mY-pivotY-10f, w*cs, 10);
		for(int i=0;i<bgTileX;i++) for(int j=0;j<bgTileY;j++)	
		{
			G.draw(gl, bgTile, mPos.mX - pivotX + i*cs*btsX, mPos.mY-pivotY + j*cs*btsY, cs*btsX, cs*btsY);
		}
		}
		/** checking size of tile*/
		if ((cTileSize<G.DRAW_MIN_TILE_SIZE)) {
			/** draw super low scale tile display */
			G.bindTexture(Game.mTileTex, gl, GL10.GL_LINEAR);
			float mot,mot2;
			
			
			// Cells entirely off screen, or refused by setTileColor, are skipped. At this scale no
			// cursor sprite is drawn, so the cursor cell gets the inverse of the highlight colour
			// instead.
			for(int j=0;j<mRows;j++){
				mot2 = cShift + j*cTileSize + mPos.mY-pivotY;
				for(int i=0;i<mColls;i++){
					mot = cShift + i*cTileSize + mPos.mX-pivotX + 1f;
					if((mot+cTileSize<0)||(mot>scrW)||(mot2+cTileSize<0)||(mot2>scrH)) continue;
					if(!setTileColor(gl, i, j)) continue;
					if((i==cursorX)&(j==cursorY)) gl.glColor4f(1f-mGrid.clr_es_r(),1f-mGrid.clr_es_g(),1f-mGrid.clr_es_b(),1f);
					G.draw(gl, this.mLowTile, mot, mot2, cTileSize, cTileSize);
					
				}
			}
			
			// draw net
			gl.glColor4f(1f,1f,1f,1f);
			// mRows+1 horizontal and mColls+1 vertical 2-pixel lines outline every cell; inverse
			// mode uses the light pixel tinted grey.
			int[] darkNetTex;
			if(G.INVERSE){
				gl.glColor4f(0.6f,0.6f,0.6f,1f);
				darkNetTex = mLightPixel;
			}else {
				darkNetTex = mDarkPixel;
			}
			
			for(ei=0;ei<=mRows;ei++) G.draw(gl, darkNetTex, cShift + mPos.mX-pivotX, 
					cShift + ei*cTileSize + mPos.mY-pivotY, cWidth+1f, 2f);
			for(ei=0;ei<=mColls;ei++)G.draw(gl, darkNetTex, cShift + ei*cTileSize + mPos.mX-pivotX,
					cShift + mPos.mY-pivotY, 2f, cHeight);
			
			
			// Headers spanning several cells are then drawn over the lines as one block, inset by
			// 2 pixels.
			for (ScanItem i : mScanWords) {
				if(!(i.mHW>1||i.mHH>1)) continue;
				ei=i.mHX;int ej=i.mHY;
				setTileColor(gl, ei, ej);
				G.draw(gl, this.mLowTile,2f + cShift + ei*cTileSize + mPos.mX-pivotX,
					2f + cShift + ej*cTileSize + mPos.mY-pivotY, cTileSize*i.mHW - 2, cTileSize*i.mHH - 2);

			}
		} else {
			/** draw usual scanword tile */
			G.bindTexture(Game.mTileTex, gl, GL10.GL_LINEAR);
			gl.glColor4f(1f,1f,1f,1f);
			// Positions are truncated to whole pixels here, unlike the low-scale branch.
			int mot,mot2;
			
			for(int j=0;j<mRows;j++){
				mot2 = (int)(cShift + j*cTileSize + mPos.mY-pivotY);
				for(int i=0;i<mColls;i++){
					mot = (int)(cShift + i*cTileSize + mPos.mX-pivotX);
					if((mot+cTileSize<0)||(mot>scrW)||(mot2+cTileSize<0)||(mot2>scrH)) continue;
					if(!setTileColor(gl, i, j)) continue;
					// Header cells are left out here; the mScanWords loop below draws them.
					if(!((mTileMatrix[i][j]==TILE_HEADER)||(mTileMatrix[i][j]==TILE_S_HEADER)))
					G.draw(gl, this.mTile, mot, mot2, cTileSize, cTileSize);
					
				}
			}
			for (ScanItem i : mScanWords) {
				ei=i.mHX;int ej=i.mHY;
				int ew = i.mHW, eh = i.mHH;
				// The header takes the colour of its first cell, plain or highlighted.
				setTileColor(gl, ei, ej);
				mot2 = (int)(cShift + ej*cTileSize + mPos.mY-pivotY);
				mot = (int)(cShift + ei*cTileSize + mPos.mX-pivotX);
				// A multi-cell header is four quarter-tile corners plus a middle piece stretched
				// along the longer side. With ew=3, eh=1 and t=cTileSize, mot3=3t, the corners sit
				// at 0 and 2.5t, and the middle starts at 0.5t with width 2t and height t.
				if((ew>1)||(eh>1)){
					float mot3 = cTileSize*ew;
					float mot4 = cTileSize*eh;
					float d = cTileSize/2f;
					G.draw(gl, mTl_t_l, mot, mot2, d, d);
					G.draw(gl, mTl_t_r, mot + mot3-d, mot2, d, d);
					G.draw(gl, mTl_b_l, mot, mot2+mot4-d, d, d);
					G.draw(gl, mTl_b_r, mot + mot3-d, mot2+mot4-d, d, d);
					if(ew>eh){
						G.draw(gl, mTl_m_w, mot+d, mot2, mot3-cTileSize, mot4);
					} else{
						G.draw(gl, mTl_m_h, mot, mot2+d, mot3, mot4-cTileSize);
					}

				} else G.draw(gl, this.mTile, mot, mot2, cTileSize, cTileSize);
			}

		}

		/** draw cursor */
		if (cTileSize>=G.DRAW_MIN_TILE_SIZE) {
			// The cursor uses the highlight colour darkened by a factor of 1.5.
			gl.glColor4f(mGrid.clr_es_r()/1.5f,mGrid.clr_es_g()/1.5f,mGrid.clr_es_b()/1.5f,1.0f);
			float mot = cShift + cursorX*cTileSize + mPos.mX-pivotX;
			float mot2 = cShift + cursorY*cTileSize + mPos.mY-pivotY;
			G.draw(gl, mCursor, mot, mot2, cTileSize, cTileSize);
		}

		
		/** draw tinted tiles with pictures*/
		
		for(ScanItem item:mScanWords)
		{
			if(item.mBTexture!=null)
			{
				G.bindTexture(item.mBTexture, gl, GL10.GL_LINEAR);
				gl.glColor4f(1,1,1,1f);
				
				// The picture covers the scan line's rectangle: iC columns by iR rows starting at
				// iX, iY.
				float dW = cTileSize * item.mScanLine.iC;
				float dH = cTileSize * item.mScanLine.iR;
				float dX = item.mScanLine.iX*cTileSize + cShift + mPos.mX-pivotX;
				float dY = item.mScanLine.iY*cTileSize + cShift + mPos.mY-pivotY;
				
				// The inset keeps the grid lines or tile borders visible around the picture.
				if(cTileSize<G.DRAW_MIN_TILE_SIZE) {
					dW -= 2f;
					dH -= 2f;
					dX+=2f;
					dY+=1f;
				} else {
					dW -= cs*3f;
					dH -= cs*3f;
				}
				
				if (dW+dX<0||dX>scrW||dH+dY<0||dY>scrH) continue;
				
				// mHeadImage is filled once, while its third entry is still 0, with a crop of the
				// whole texture: x 0, y at the full height, the full width and a negative height.
				if(item.mHeadImage[2] == 0) {
					item.mHeadImage = new int[4];
					item.mHeadImage[0] = 0;
					item.mHeadImage[1] = item.mBTexture.mHeight;
					item.mHeadImage[2] = item.mBTexture.mWidth;
					item.mHeadImage[3] = -item.mBTexture.mHeight;
				}
				G.draw(gl, item.mHeadImage, dX, dY,dW, dH);
			}
		}
		
		
		/** draw head questions */
		if(cTileSize<G.DRAW_MIN_TILE_SIZE)
		{
			// At low scale each header shows a generic question icon at 40% alpha instead of its
			// clue text.
			G.bindTexture(Game.mTileTex, gl, GL10.GL_LINEAR);
			gl.glColor4f(1f,1f,1f,0.4f);
			for(ScanItem item:mScanWords)
			{
				float mot = item.mHX*cTileSize + cShift + mPos.mX-pivotX+cs*3f;
				float mot2 = item.mHY*cTileSize + cShift + mPos.mY-pivotY+cs*3f;
				if(mot+cTileSize<0||mot>scrW) continue;
				if(mot2+cTileSize<0||mot2>scrH) continue;
				// Centres the icon on a multi-cell header; e.g. mHW=3 gives 3t/2 - t/2 = t, which
				// places it on the middle cell.
				float headerMinX = item.mHW>1?item.mHW*(cTileSize)/2f-(cTileSize)/2f:0f;
				float headerMinY = item.mHH>1?item.mHH*(cTileSize)/2f-(cTileSize)/2f:0f;
				G.draw(gl, mQuestion, mot+headerMinX,mot2+headerMinY,cTileSize,cTileSize);
			}

		} else
		{
			G.bindTexture(Game.mHeadTextTexture, gl, GL10.GL_LINEAR);
			gl.glColor4f(1f,1f,1f,1f);
			for(ScanItem item:mScanWords)
			{
				float mot = item.mHX*cTileSize + cShift + mPos.mX-pivotX+cs*3f;
				float mot2 = item.mHY*cTileSize + cShift + mPos.mY-pivotY+cs*3f;
				if(mot+cTileSize<0||mot>scrW) continue;
				if(mot2+cTileSize<0||mot2>scrH) continue;
				float headerMinX = item.mHW>1?item.mHW*(cTileSize)/2f-(cTileSize)/2f:0f;
				float headerMinY = item.mHH>1?item.mHH*(cTileSize)/2f-(cTileSize)/2f:0f;
				// Same centring as the low-scale branch; the clue text image is 55 scaled pixels,
				// a little under a 64-pixel tile.
				G.draw(gl, item.mHeadText, mot+headerMinX,mot2+headerMinY,cs*55,cs*55);
			}
		}

		/** draw letters*/
		{
			char a;
			int mot,mot2;
			// cs*64f equals cTileSize, so the small font is used exactly when the low-scale branch
			// ran.
			AngleFont font = (cs*64f<G.DRAW_MIN_TILE_SIZE)?Game.crossFontSmall:Game.crossFont;
			G.bindTexture(font.mTexture, gl, GL10.GL_LINEAR);
		if(G.INVERSE) gl.glColor4f(1,1,1,1); else gl.glColor4f(0,0.06f,0.4f,1);
		for(int j=0;j<mRows;j++)
		{
			mot2 = (int)(cShift + j*cTileSize + mPos.mY-pivotY + cs*14f);
			for(int i=0;i<mColls;i++)
			{
				// A zero char marks an empty cell; typing a space also writes zero.
				if(!((a = mCharMatrix[i][j])==0))
				{

					// Scales the glyph to 0.6 of a tile's height while keeping its aspect; e.g.
					// charWidth 20, mHeight 40 and cs 1 give 20*64/40*0.6 = 19.2 pixels, which are
					// then centred in the cell.
					float mot3 = (float)(font.charWidth(a)*64)/font.mHeight*cs*0.6f;
					mot = (int) (i*cTileSize + cShift + mPos.mX-pivotX + (cTileSize)/2f - mot3/2f);
					if(mot+cTileSize<0||mot>scrW) continue;
					if(mot2+cTileSize<0||mot2>scrH) continue;
					
					font.charTextureInt(a, mTextureIV);
						G.draw(gl, mTextureIV, mot, mot2, mot3, cTileSize*0.6f);
				}
				
			}
		}
		}
	}

	@Override
	public boolean keyPress(KeyEvent p, ArrayList<String> mSpeechText) {
		// No on-screen keyboard command: -1.
		return keyPress(p, mSpeechText, -1);
	}
	// nkc is an on-screen keyboard command, -1 when there is none
	@Override
	public boolean keyPress(KeyEvent p, ArrayList<String> mSpeechText,int nkc) {
		String theString = null;
		  final ScanItem[] sws = mFindRet;
		if(mSpeechText!=null){
			theString = mSpeechText.get(0);
			// Any speech result that does not match the R.string.title_none text, used as a
			// regular expression, is consumed without typing anything.
			if(theString != null && !theString.matches(Game.r.getString(R.string.title_none))) return true;
		}

		int c,keyCode,unicodeChar;
		
		// A null event acts like a key release with no key code, so only nkc or the speech text
		// can supply input.
		if(p!=null)
		{
		
			c = p.getAction();
			theString = p.getCharacters();
			keyCode = p.getKeyCode();
			unicodeChar = p.getUnicodeChar();
		} else {
			c = KeyEvent.ACTION_UP;
			keyCode = 0;
			unicodeChar = 0;
		}
		// Codes: 5 hint, 1 delete, 2 space, 4 and 3 zoom or jump to the line's start or end, 63
		// info dialog, 0 voice input. Any other value is taken as the code of one character to
		// type.
		if(nkc!=-1){
			switch (nkc) {
			case 5: {
				// When the "crbk" preference is 0 this asks for more hints; otherwise it picks the
				// word at the cursor, preferring the selected direction, and reveals a hint in it.
				if(Game.pref.getInt("crbk", 5)==0) Game.bill.getHints();
				else{

					findWords(cursorX,cursorY);
					ScanItem sw1 = sws[0];
					ScanItem sw2 = sws[1];
					if(selectHorizontal&&sw1!=null) mSelectedWords = sw1;
					else
					if(!selectHorizontal&&sw2!=null) mSelectedWords = sw2;
					else if (sw1!=null) mSelectedWords = sw1;
					else if (sw2!=null) mSelectedWords = sw2;
					doHint();
				}
			} break;
			case 1:{
				keyCode = KeyEvent.KEYCODE_DEL;
			} break;
			case 2: {
				unicodeChar = 32;
				keyCode = KeyEvent.KEYCODE_SPACE;
			} break;
			case 4: {
				if(G.ON_KEYBOARD_ZOOM)
				mParent.setScaleByCursor(mParent.scale*1.1f);
				else
				{
					if(selectHorizontal)
					cursorX = 0;
					else
					cursorY = 0;
					// correctCursor moves the cursor from cell 0, if that is a header, forward to
					// the line's first letter cell.
					correctCursor();
					ensureCursorVisible();
				}
				doDraw = true;
			} return true;
			case 63: {
				Game.Instance.showDialog(101,0, Game.r.getString(R.string.title_info), Game.r.getString(R.string.dialog_ban));
			} break;
			case 3: {
				if(G.ON_KEYBOARD_ZOOM)
				mParent.setScaleByCursor(mParent.scale*0.9f);
				else
				{
					// correctCursor clamps 100 to the last row or column and then searches
					// backward; e.g. with 15 columns cursorX becomes 14, or the last letter cell
					// before it.
					if(selectHorizontal)
					cursorX = 100;
					else
					cursorY = 100;
					correctCursor();
					ensureCursorVisible();
				}
				doDraw = true;
			} return true;
			case 0: {
				Game.Instance.voiceRequest();
			} return true;
			default: {
				theString = new String(new char[]{(char)nkc});
			} break;
			} 
			
			
		}

		
		// Input is applied only when the event is not ACTION_DOWN, so one key is applied once.
		if ((c!=KeyEvent.ACTION_DOWN)){
			boolean isNotLetter = (theString==null);

			if (keyCode==KeyEvent.KEYCODE_ENTER){
				// Enter closes the soft keyboard and leaves the event unconsumed.
				mKeyMngr.toggleSoftInput(0, 0);
				keyVisible = false;
				return false;
			} else
			if (keyCode==KeyEvent.KEYCODE_DEL){
				mCharMatrix[cursorX][cursorY] = 0;
				if (selectHorizontal){
					for(int i = cursorX; i-->0;)
					{
						switch(mTileMatrix[i][cursorY])
						{
						case 2:case 0: {cursorX = i;}i=-10;break;
						default: continue;
						}
					}
				} else {
					for(int i = cursorY; i-->0;)
					{
						switch(mTileMatrix[cursorX][i])
						{
						case 2:case 0: {cursorY = i;}i=-10;break;
						default: continue;
						}
					}
				}
				ensureCursorVisible();
				doDraw = true;
				return true;
			}
			char[] t2 = null;
			// A space becomes a single zero char, which clears the cell it is written to and still
			// advances the cursor.
			if (keyCode==KeyEvent.KEYCODE_SPACE) t2 = new char[1];
			if(isNotLetter){
				// With no character text, keyCodeCorrect derives the characters from keyCode.
				t2 = keyCodeCorrect(t2,keyCode);
			}

			if ((theString==null)||(theString.length()==0))
				if(t2==null){
				// The event's unicodeChar is the last fallback; with nothing at all the event is
				// not consumed.
				if(unicodeChar>0){
					t2 = new char[]{(char) unicodeChar};
				} else return false;}
	
			char[] s = new String(t2==null?theString.toCharArray():t2).toUpperCase().toCharArray();
			final int startX = cursorX, startY = cursorY;
			// mi records whether the start cell already checked as correct, so feedback fires only
			// when it becomes correct now.
			boolean mi = isCheckFixed(startX,startY);
			// Each character is written at the cursor, which then moves to the next letter cell in
			// the row. If there is none, it stays, and later characters overwrite the same cell.
			if(selectHorizontal){
				for(int i=0;i<s.length;i++){

					final int prevX = cursorX;
					mCharMatrix[prevX][cursorY] = s[i];
					// With jump-over, the cursor goes to the next letter cell that still holds no
					// letter, searching from the cell just written; if none remains, it falls back
					// to the next letter cell. Example: cells 3, 4 and 5 with 4 filled; typing at
					// 3 moves to 5.
					if(!G.SCAN_JUMP_OVER_LETTER){
						
						int j=prevX;
						while(++j<mColls){
							if(((mTileMatrix[j][cursorY]==TILE_EMPTY))
							||(mTileMatrix[j][cursorY]==TILE_S_EMPTY)){
								cursorX = j;
								break;
							}
						}
					} else
					{
						int j;
						for(j=prevX;j<mColls;j++) if(((mTileMatrix[j][cursorY]==TILE_EMPTY))
						||(mTileMatrix[j][cursorY]==TILE_S_EMPTY)){
							if(mCharMatrix[j][cursorY]=='\0'){
								cursorX = j;
								break;
							}
						}
						if (cursorX==prevX){
							int jt = cursorX;
							while(++jt<mColls){
								if(((mTileMatrix[jt][cursorY]==TILE_EMPTY))
								||(mTileMatrix[jt][cursorY]==TILE_S_EMPTY)){
									cursorX = jt;
									break;
								}
							}
						}
					}
				}
			} else {
				// Same as the horizontal case, moving down the column.
				for(int i=0;i<s.length;i++){
					final int prevY = cursorY;
					mCharMatrix[cursorX][prevY] = s[i];
					if(!G.SCAN_JUMP_OVER_LETTER){
						int j=prevY;
						while(++j<mRows){
							if(((mTileMatrix[cursorX][j]==TILE_EMPTY))
							||(mTileMatrix[cursorX][j]==TILE_S_EMPTY)){
								cursorY = j;
								break;
							}
						}
					} else {
						int j;
						for(j=prevY;j<mRows;j++) if(((mTileMatrix[cursorX][j]==TILE_EMPTY))
						||(mTileMatrix[cursorX][j]==TILE_S_EMPTY)){
							if(mCharMatrix[cursorX][j]=='\0'){
								cursorY = j;
								break;
							}
						}
						if (cursorY==prevY){
							int jt = cursorY;
							while(++jt<mRows){
								if(((mTileMatrix[cursorX][jt]==TILE_EMPTY))
								||(mTileMatrix[cursorX][jt]==TILE_S_EMPTY)){
									cursorY = jt;
									break;
								}
							}
						}
					}
				}
			}
			
			
			// findWords refills mFindRet, which sws aliases, with the words through the starting
			// cell; only those words are re-checked.
			findWords(startX,startY);
			
			for(ScanItem wi:sws){
				if(wi!=null) wi.checkFinished();
			}
				
			if(!mi)
			{
			if (isCheckFixed(startX,startY)){
				if(G.SCAN_VIBRO_ON_CORRECT)Game.mVibrator.vibrate(100L);
				if(G.SCAN_SOUND_ON_CORRECT)Game.play(0.5f, Game.success);
			}
			}
				
			if(percentComplete()==100){
				scanWordDone();
			}
			
			// Restarts the input method on the view after each handled input.
			mKeyMngr.restartInput(mGLSurfaceView);
			
			ensureCursorVisible();
			doDraw = true;
			return true;
		}
		return false;
	}



	/**
	 * Deletes the stored picture file of each word that has one, then its folder.
	 */
	@Override
	public void deleteImages() {
		final ArrayList<ScanItem> scws = mScanWords;		
		for(ScanItem sci : scws){
			try{
			File vFile = null;
			if((sci.mScanLine.iName!=null) && (sci.mScanLine.iName.length()>0)) {
				// Pictures live under the app folder in .images/<grid id>/<image name>.
				final String iPath = DBUtil.appFolder() + File.separator + ".images/" + this.mGrid.mID + "/" + sci.mScanLine.iName;
				File file = new File(iPath);
				if (file.exists()) {
					vFile = file.getParentFile();
					file.delete();
				}
			}

	        // File.delete on a directory succeeds only once it is empty, so the folder goes with
	        // its last picture.
	        if (vFile != null) vFile.delete();
			} catch(Exception e){
				Log.e("SCANWORD", e.getMessage(), e);
			}
			
			
		}
	}
	/**
	 * Resets mImageNum to 1, then has every non-null word load its images again.
	 */
	@Override
	public void reloadImages() {
		mImageNum = 1;
		final ArrayList<ScanItem> scws = mScanWords;
		for(ScanItem sci : scws){
			if(sci!=null) sci.loadImages();
		}
	}
	/**
	 * Nulling the matrices marks this grid as released for draw, doClick and isReleased. Then the
	 * shared clue text texture and each word's picture texture are deleted, and the words drop
	 * their scan data.
	 */
	@Override
	public void release() {
		mTileMatrix=null;
		mCharMatrix=null;
		final AngleSurfaceView gl = mGLSurfaceView;
		if (Game.mHeadTextTexture!=null) gl.getTextureEngine().deleteTexture(Game.mHeadTextTexture);
		for(AngleObject t:mParent.mChilds)
		{
			// Open tooltips are flagged to die, so they do not outlive the grid.
			if(t instanceof ToolTip)
			{
				t.mDie = true;
			}
		}
		for(ScanItem i : mScanWords){
			gl.getTextureEngine().deleteTexture(i.mBTexture);i.mBTexture = null;
			i.dInfo = null;i.mScanLine = null;
		}
		hideKeyboard();
	}
	/**
	 * Deletes each word's picture texture through the texture engine, leaving the rest of the word
	 * data in place.
	 */
	@Override
	public void releaseImages() {
		final ArrayList<ScanItem> scws = mScanWords;		
		for(ScanItem sci : scws){
			final AngleSurfaceView gl = mGLSurfaceView;
			gl.getTextureEngine().deleteTexture(sci.mBTexture);

		}
	}
	@Override
	public boolean isReleased() {
		return mTileMatrix==null;
	}
	/**
	 * Clears the letters of every word, resets the timer, and saves the recalculated percentage to
	 * the database.
	 */
	@Override
	public void erase() {
		for(ScanItem sci : mScanWords){

			sci.resetChars();
		}
		mGrid.start_time = 0;
		mGrid.percent = percentComplete();
		Game.mDB.update(mGrid);
		
		doDraw = true;
	}
	/**
	 * Fills in the whole answer of the word at the long-pressed cell, limited by a help cooldown.
	 * While heloCooldownMinLeft returns a positive minute count, only a dialog with that count is
	 * shown. The word is chosen like the hint command, preferring the selected direction, and the
	 * cooldown restarts only when a word was found.
	 */
	@Override
	public void doLongClick(final float fx, final float fy) {
		

		final int hcd = BaseScanword.heloCooldownMinLeft();
		if(hcd > 0)
		{
			Game.Instance.showDialog(101,0, Game.r.getString(R.string.title_info), String.format(Game.r.getString(R.string.dialog_hcd), hcd));
			return;
		}
		
		// Same 64-pixel mapping as doClick; the result is only clamped against the upper bound.
		int fcx = (int)((fx-mShift) / 64f);
		int fcy = (int)((fy-mShift) / 64f);
		fcx = fcx>=mColls?mColls-1:fcx;
		fcy = fcy>=mRows?mRows-1:fcy;
		
		findWords(fcx,fcy);
		ScanItem sw1 = mFindRet[0], sw2 = mFindRet[1];
		ScanItem dw = null;
		if(selectHorizontal && sw1!=null) dw = sw1;
		else
		if(!selectHorizontal && sw2!=null) dw = sw2;
		else if (sw1!=null) dw = sw1;
		else if (sw2!=null) dw = sw2;
		
		if (dw!=null){
			// Writes the answer in upper case, matching how keyPress stores typed letters.
			dw.setChars(dw.mScanLine.word.toUpperCase().toCharArray());
			if(dw.checkFinished())
			{
				percentComplete();
				if(mPercentComplete==100){
					scanWordDone();
				}
			}

			BaseScanword.setHelpCooldown();
			doDraw = true;
		}
	}



}
