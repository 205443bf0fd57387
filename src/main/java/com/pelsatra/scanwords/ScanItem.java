/*
 * Builds the per-word model of a scanword grid from one ScanWordContainer row and keeps the parent
 * BaseScanword's shared matrices in step with it. The constructor clears the word's tiles, adds a
 * direction arrow at the word's first cell, records the word ID in a lookup matrix over the hint,
 * image and letter cells, decrypts and splits the description, prefills visible letters and starts
 * image loading. Afterwards, setChars and resetChars change the parent's character matrix for this
 * word's cells. checkFinished compares those cells to the answer and refreshes the fixed matrix,
 * and setSelected repaints tiles.
 */
package com.pelsatra.scanwords;

import com.angle.AngleBitmapTexture;

import java.io.File;

/**
 * Every matrix access goes through mParent, so an item only works with the BaseScanword it was
 * built for; letters run from (mX, mY) along x when mHorizontal, otherwise along y.
 */
public final class ScanItem {

        public final BaseScanword mParent;
        public final String Word;
        /**
         * Word start (mX, mY), hint cell (mHX, mHY), letter count mLen and hint size in cells
         * (mHW, mHH); a negative hint coordinate skips arrow and hint tile marking.
         */
        public final int mX, mY, mHX, mHY, mLen, mHW, mHH;
        public final boolean mHorizontal;
        public AngleBitmapTexture mBTexture;
        public ScanWordContainer mScanLine;
        public boolean isFixed;
        /**
         * Last array passed to setChars, one entry per letter, a space meaning an empty cell.
         */
        public char[] written;
        /**
         * Description parts split on ';'; stays five nulls when no description decrypts, which
         * getDescrText renders as spaces.
         */
        public String[] dInfo = new String[5];
        public int[] mHeadText, mHeadImage;
        public final int[] mHeadImageWait = new int[]{469,509,40,-53};
        /**
         * Label for this item's image, a digit '0' to '9' or '*' past nine, or 0 for none; set by
         * loadImages.
         */
        public char iChar = 0;
        public char iCharPos = 0;
        /**
         * Colour components drawn from [0.5, 1.0) when an image has to be downloaded; 0.5 until
         * then.
         */
        public float hwr = 0.5f;
        public float hwg = 0.5f;
        public float hwb = 0.5f;
        /**
         * True from the start of a background download until it succeeds; stays true if the
         * download fails.
         */
        public boolean loadInProgress = false;

        @SuppressWarnings("MagicConstant")
        public ScanItem(ScanWordContainer input, BaseScanword parent, int ID) throws Exception {
            mParent = parent;

            final byte cellX = input.x;                // x координата ячейки для первого символа слова
            final byte cellY = input.y;                // y координата ячейки для первого символа слова
            final byte hintX = input.hx;               // x координата ячейки где проставлена стрелка с описанием слова
            final byte hintY = input.hy;               // y координата ячейки где проставлена стрелка с описанием слова
            final boolean hor = input.horizontal;

            mX = cellX;
            mY = cellY;
            mHX = hintX;
            mHY = hintY;
            mLen = input.word.length();
            mHorizontal = hor;

            // Offset from word start to hint; only offsets of -1, 0 or 1 on each axis, other than
            // 0,0, add an arrow below.
            int dX = mHX - mX;
            int dY = mHY - mY;
            int x,y;
// Letter cells get tile 0; an index outside mTileMatrix is logged and the constructor carries on.
try {
    for (x = mX; x < (mHorizontal?(mX + mLen):(mX+1)); x++)
        for(y = mY; y < (mHorizontal?(mY+1):(mY + mLen)); y++)
             mParent.mTileMatrix[x][y] = 0;

}catch(Exception ex){
    Log.e("SCANWORD", ex.getMessage(), ex);
    Log.e(mX+","+mY+","+mLen);
}
            try{
                if(mParent.mArrowsMatrix != null && mHX>-1&&mHY>-1) {
              // the arrow is placed in the cell next to the hint, on the side of the word
              switch(dX){
                  // In every handled case the index resolves to the word's first cell (mX, mY):
                  // here dX = -1 gives mHX + 1 = mX, and dY = -1 gives mHY + 1 = mY; the _R or _B
                  // variant follows mHorizontal.
                  case -1:{
                      switch(dY){
                          case -1:{
                              mParent.mArrowsMatrix[mHX + 1][mHY + 1].add(mHorizontal ? BaseScanword.Arrow.RB_R:BaseScanword.Arrow.RB_B);
                              break;
                          }
                          case 0:{
                              mParent.mArrowsMatrix[mHX + 1][mHY].add(mHorizontal ? BaseScanword.Arrow.R_R:BaseScanword.Arrow.R_B);
                              break;
                          }
                          case 1:{
                              mParent.mArrowsMatrix[mHX + 1][mHY - 1].add(mHorizontal ? BaseScanword.Arrow.RT_R : BaseScanword.Arrow.RT_B);
                              break;
                          }
                      }
                      break;
                  }
                  case 0:{
                      switch(dY){
                          case -1:{
                              mParent.mArrowsMatrix[mHX][mHY + 1].add(mHorizontal ? BaseScanword.Arrow.B_R:BaseScanword.Arrow.B_B);
                              break;
                          }
                          case 1:{
                              // A hint one row below the start adds T_R whatever the direction.
                              mParent.mArrowsMatrix[mHX][mHY - 1].add(BaseScanword.Arrow.T_R);
                              break;
                          }
                      }
                      break;
                  }
                  case 1:{
                      switch(dY){
                          case -1:{
                              mParent.mArrowsMatrix[mHX-1][mHY + 1].add(mHorizontal ? BaseScanword.Arrow.LB_R:BaseScanword.Arrow.LB_B);
                              break;
                          }
                          case 0:{
                              // A hint one column right on the same row adds L_B whatever the
                              // direction.
                              mParent.mArrowsMatrix[mHX-1][mHY].add(BaseScanword.Arrow.L_B);
                              break;
                          }
                          case 1:{
                              mParent.mArrowsMatrix[mHX-1][mHY - 1].add(mHorizontal ?  BaseScanword.Arrow.LT_R : BaseScanword.Arrow.LT_B);
                              break;
                          }
                      }
                      break;
                  }
              }
            }
            }catch(Exception ex){
                Log.e("SCANWORD", ex.getMessage(), ex);
            }
            // The answer is stored upper-case with Ё folded to Е and Й to И, so match treats those
            // pairs as equal.
            mScanLine = input;
            // The normalised answer is written back into the shared ScanWordContainer, so the
            // caller's row changes too.
            mScanLine.word = mScanLine.word.toUpperCase()
                    .replace("Ё","Е")
                    .replace("Й","И");
            this.mHW = input.hw;    // ширина подсказки в ячейках
            this.mHH = input.hh;    // высота подсказки в ячейках
            int ax, ay;
            if(mHorizontal){
               // Hint area, image area and letter cells all map to this ID, so a lookup on any of
               // them finds the word; cells outside mColls by mRows are skipped, and a later item
               // overwrites shared cells.
               for(ax = mHX; ax < (mHX + mHW); ax++) for(ay = mHY; ay <  (mHY + mHH); ay++)
                   if(ax>-1 && ax<mParent.mColls && ay>-1 && ay<mParent.mRows)
                       mParent.mFindWordMatrixHor[ax][ay] = ID;
                if(input.iR>0 && input.iC>0) {
                    for (ax = input.iX; ax < (input.iX + input.iC); ax++)
                        for (ay = input.iY; ay < (input.iY + input.iR); ay++)
                            if(ax>-1 && ax<mParent.mColls && ay>-1 && ay<mParent.mRows)
                                mParent.mFindWordMatrixHor[ax][ay] = ID;
                }
                for(ax = mX; ax < (mX + mLen); ax++) for(ay = mY; ay <  (mY + 1); ay++)
                    if(ax>-1 && ax<mParent.mColls && ay>-1 && ay<mParent.mRows)
                        mParent.mFindWordMatrixHor[ax][ay] = ID;
            }else{
                // Same marking in the vertical matrix, with the letters running down one column.
                for(ax = mHX; ax < (mHX + mHW); ax++) for(ay = mHY; ay <  (mHY + mHH); ay++)
                    if(ax>-1 && ax<mParent.mColls && ay>-1 && ay<mParent.mRows)
                        mParent.mFindWordMatrixVer[ax][ay] = ID;
                if(input.iR>0 && input.iC>0) {
                    for (ax = input.iX; ax < (input.iX + input.iC); ax++)
                        for (ay = input.iY; ay < (input.iY + input.iR); ay++)
                            if(ax>-1 && ax<mParent.mColls && ay>-1 && ay<mParent.mRows)

                                mParent.mFindWordMatrixVer[ax][ay] = ID;
                }
                for(ax = mX; ax < (mX + 1); ax++) for(ay = mY; ay <  (mY + mLen); ay++)
                    if(ax>-1 && ax<mParent.mColls && ay>-1 && ay<mParent.mRows)
                        mParent.mFindWordMatrixVer[ax][ay] = ID;
            }

            /////////////// tiles
try {
    // The whole mHW by mHH hint area becomes tile 1, after the letter cells were set to 0.
    if (mHX > -1 && mHY > -1)
        for (ay = mHY; ay < (mHY + mHH); ay++)
            for (ax = mHX; ax < (mHX + mHW); ax++)
                mParent.mTileMatrix[ax][ay] = 1;
}catch (Exception ex){
    Log.e("SCANWORD", ex.getMessage(), ex);
}
            ///////////////
            if(input.c_id == 18006 ){
                System.out.println();
            }
            String word_open = mScanLine.word_open;
            String word_zip = mScanLine.description;
            // Word holds the visible prefill text, not the answer, which stays in mScanLine.word.
            Word = word_open;
            String description = word_zip;
            if(description!=null && description.length()>0) {
                // Grids with ID above 210 try three decryptions in turn: the default one, then the
                // device key, then Game.OLD_ANDROID_ID; the first non-null result wins and the
                // last may itself be null.
                if (mParent.mGrid.mID > 210) {
                    String descr = DBUtil.decrypt(description);
                    if (descr == null) {
                        descr = DBUtil.decrypt(-1, description, DBUtil.androidKey());
                        if(descr == null)
                            description = DBUtil.decrypt(-1, description, Game.OLD_ANDROID_ID);
                        else
                            description = descr;
                    }
                    else
                        description = descr;
                }
                else {
                    description = DBUtil.decrypt(description);
                }
            }
            // description is null here when none was stored or when every decryption returned
            // null.
            if (description==null) {
                String image = mScanLine.iName;
                // a word without a description is only valid when it has an image
                if(image ==null || image.length()==0)
                   throw new Exception("Invalid Scanword Header "+input.c_id+" "+input.word+","+input.description+","+Game.OLD_ANDROID_ID+","+DBUtil.androidKey());
            }
            else {
                // A limit of 6 keeps any further ';' inside the sixth part.
                dInfo =description.split(";", 6);
                // A sixth part longer than 9 characters loses its spaces and is cut to 8 plus
                // "...": "ab cd efghijk" becomes "abcdefgh...".
                if(dInfo.length==6 && dInfo[5].length()>9){
                    String info = dInfo[5].replace(" ","");
                    dInfo[5] = info.substring(0,Math.min(8,info.length()))+"...";
                }
                // Capitalises the first part's first letter and keeps the rest unchanged.
                if(dInfo.length>0 && dInfo[0].length()>0)
                    dInfo[0] = dInfo[0].substring(0,1).toUpperCase()+dInfo[0].substring(1,dInfo[0].length());
                // Letters are only prefilled when a description decrypted; an image-only word
                // leaves its cells as they were.
                setChars(Word.toCharArray());
            }
            // Runs last, so image cells end as tile 5 over the hint marking above.
            loadImages();
        }

    /**
     * Both sides are lower-cased and folded the same way, so a player's Ё or Й counts as Е or И;
     * empty cells read as spaces and never match a letter. The fixed matrix is only rebuilt when
     * the state flips.
     */
    public final boolean checkFinished(){
        String l1 = mScanLine.word.toLowerCase().replace("ё","е").replace("й","и");
        String l2 = getWord().toLowerCase().replace("ё","е").replace("й","и");
        boolean newsate = l1.equals(l2);
        if(newsate!=isFixed){
            isFixed = newsate;
            updateFixMatrix();
        }
        return isFixed;
    }

        /**
         * Parts ending in '-' join the next without the hyphen, others get a trailing space, null
         * parts become one space; then a line with the letter count uses the Russian noun form for
         * 1, for 2 to 4, or for the rest, e.g. mLen 5 gives "( 5 букв. )".
         */
        public final String getDescrText(){
            String info = "";
            for (String s : dInfo) {
                if (s != null && s.endsWith("-")) {
                    info = info + s.substring(0, s.length() - 1);
                } else if (s == null){
                    info = info + " ";
                }else{
                    info = info + s + " ";
                }
            }
            int len = mLen;
            if (len == 1) {
                info = info + "\n( " + len + " буква. )";
            } else if (len == 2 || len == 3 || len == 4) {
                info = info + "\n( " + len + " буквы. )";
            } else {
                info = info + "\n( " + len + " букв. )";
            }

            return info;
        }

        /**
         * Reads mLen cells along the word's direction, turning 0 into a space, so the result has
         * exactly mLen characters; null before the character matrix exists.
         */
        public final String getWord(){
            if(mParent.mCharMatrix == null) return null;
            char[] c = new char[mLen];
            for(int i = 0; i<mLen; i++) c[i] = (mHorizontal) ?
                    (mParent.mCharMatrix[mX+i][mY]==0?' ':mParent.mCharMatrix[mX+i][mY]) :
                    (mParent.mCharMatrix[mX][mY+i]==0?' ':mParent.mCharMatrix[mX][mY+i]);
            return new String(c);
        }

    /**
     * Returns at once without an image name. A file already on disk is loaded synchronously;
     * otherwise a thread downloads it and swaps the texture in later.
     */
    public final void loadImages(){
        if(mScanLine ==null || mScanLine.iName==null){
            return;
        }
        if(mScanLine !=null && mScanLine.iName!=null && mScanLine.iName.length()>0){
            String localPath = DBUtil.appFolder()+File.separator+".images/"+mParent.mGrid.mID+"/"+mScanLine.iName;
            if(new File(localPath).exists()){
                mBTexture = new AngleBitmapTexture(mParent.mGLSurfaceView.getTextureEngine(),localPath);
                // Built from the texture's pixel width and height.
                mHeadImage = new int[] {0,mBTexture.mHeight, mBTexture.mWidth, -mBTexture.mHeight};
            }
            else{
                loadInProgress = true;
                hwr = (float) ((Math.random()*0.5)+0.5);
                hwg = (float) ((Math.random()*0.5)+0.5);
                hwb = (float) ((Math.random()*0.5)+0.5);
                int gridId = mParent.mGrid.mID;
                String iName = mScanLine.iName;
                // fetched like ScanWordObject.testIfImagesExist does, then shown in place of the wait image
                Thread t = new Thread(() -> {
                    File image = new File(localPath);
                    // The address keeps DBUtil.mDownloadURL up to "scanwords.aspx?" and appends
                    // the images path, grid ID and file name.
                    if (image.exists() || ScanWordObject.download(image, DBUtil.mDownloadURL.substring(0, DBUtil.mDownloadURL.indexOf("scanwords.aspx?")) + "Dropbox/scan/images/" + gridId + "/" + iName)) {
                        mBTexture = new AngleBitmapTexture(mParent.mGLSurfaceView.getTextureEngine(), localPath);
                        mHeadImage = new int[] {0,mBTexture.mHeight, mBTexture.mWidth, -mBTexture.mHeight};
                        loadInProgress = false;
                        mParent.doDraw = true;
                    }
                });
                t.start();
            }

            // mImageNum is a counter shared by all items of the parent: 0 to 9 become digit
            // characters (3 + 48 gives '3'), higher values '*'.
            if(mParent.mImageNum<=9){
                iChar = (char) (mParent.mImageNum+48);
            }else{
                iChar = '*';
            }
            mParent.mImageNum++;
            // the hint lies inside the image area: no number is shown
            if(mScanLine.hx>=mScanLine.iX&&mScanLine.hx<mScanLine.iX+mScanLine.iC &&
                    mScanLine.hy>=mScanLine.iY&&mScanLine.hy<mScanLine.iY+mScanLine.iR){
                iChar = 0;
                // Undoing the increment lets the next image take this number.
                mParent.mImageNum--;
            }
            for(int y = 0; y < mScanLine.iR; y++)
                for(int x = 0; x < mScanLine.iC; x++) {
                    // Image cells past the right or bottom edge are logged and skipped; the rest
                    // become tile 5.
                    if((mScanLine.iX+x) >= mParent.mTileMatrix.length || (mScanLine.iY+y) >= mParent.mTileMatrix[0].length) {
                        Log.e("Load error: loadImages: "+mScanLine.iName+","+mScanLine.word);
                        continue;
                    }
                    mParent.mTileMatrix[mScanLine.iX+x][mScanLine.iY+y] = 5;
                }
        }
    }

        /**
         * True only for the same length and a case-insensitive match against the normalised
         * answer, so a lower-case 'ё' in obj does not match an 'Е' in the answer.
         */
        public final boolean match(char[] obj) {
            return obj.length == mScanLine.word.length() && mScanLine.word.equalsIgnoreCase(new String(obj));
        }

        /**
         * Moves the parent's cursor to the index-th letter, clamping past the end: index 9 on a
         * 5-letter word lands on index 4.
         */
        public final void pointCursor(int index){
            if(index >= mScanLine.word.length())index = mScanLine.word.length()-1;
            int y = mY, x = mX;
            if (mHorizontal) {
                mParent.cursorX = x+(index);
                mParent.cursorY = y;
            } else {
                mParent.cursorX = x;
                mParent.cursorY = y+(index);
            }
        }

        /**
         * Clears every letter cell, including cells shared with crossing words, then re-runs
         * checkFinished so isFixed and the fixed matrix follow.
         */
        public final void resetChars() {
            int x, y;
            for(x = mX; x < (mX + ((mHorizontal)?mLen:1)); x++)
                for(y = mY; y <  (mY + ((mHorizontal)?1:mLen)); y++)
                      mParent.mCharMatrix[x][y] = 0;
            checkFinished();
        }

        /**
         * Copies str into the cells in order, storing spaces as 0; with a shorter str the
         * remaining cells keep their letters, extra characters are ignored, and isFixed is not
         * updated.
         */
        public final void setChars(char[] str) {

            written = str;
            int i = 0;
            int x, y;
            for(x = mX; x < (mX + ((mHorizontal)?mLen:1)); x++)
                for(y = mY; y <  (mY + ((mHorizontal)?1:mLen)); y++){
                    if(i < written.length)
                        mParent.mCharMatrix[x][y] = (written[i]== ' ')?0:written[i];
                    i++;
                }
        }



        /**
         * Selecting paints letter cells 2 and the hint cell 3; deselecting writes 0 and 1, the
         * constructor's values. Does nothing before the tile matrix exists.
         */
        public final void setSelected(boolean b) {
            if(mParent.mTileMatrix==null)return;
            int x, y;
            for(x = mX; x < (mX + ((mHorizontal)?mLen:1)); x++)
                for(y = mY; y <  (mY + ((mHorizontal)?1:mLen)); y++)
                    mParent.mTileMatrix[x][y] = b?2:0;
            if (mHX > -1 && mHY > -1 )
                mParent.mTileMatrix[mHX][mHY] = b ? 3 : 1;
        }

        /**
         * Each cell's flag comes from mParent.isCheckFixed(x, y), not from isFixed, so it follows
         * the parent's check for that cell.
         */
        public final void updateFixMatrix(){
            int x, y;
            for(x = mX; x < (mX + ((mHorizontal)?mLen:1)); x++)
                for(y = mY; y <  (mY + ((mHorizontal)?1:mLen)); y++) {
                    mParent.mTileMatrixFixed[x][y] = mParent.isCheckFixed(x, y) ? 1 : 0;
                }
        }
    }
