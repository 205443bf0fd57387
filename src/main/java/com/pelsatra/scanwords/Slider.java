/*
 * Draws the catalog's folders as a grid of numbered cells, display_num per row, and turns touches
 * on that grid into a change of the catalog's current folder. On its first visible frame, draw
 * sizes the grid from the screen, fixing rows and the first shown index mScroll, then paints cell
 * backgrounds and folder ids from the shared mCat.mFolders list. Touch down and drag call select,
 * which maps a point back to a folder index and passes it to mCat.setCurrentFolderMove. The two
 * SButton arrows move mScroll by display_num through itemPressed, and updateButtons shows each
 * arrow only while there is a page in its direction.
 */
package com.pelsatra.scanwords;

import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.pelsatra.scanwords.Catalog.DFolder;
import com.pelsatra.scanwords.util.BaseSlider;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class Slider extends BaseSlider implements IPressButton {
    /**
     * Index of the first folder in the top row, stepped by display_num; -1 means not yet placed,
     * so the next draw with rows set puts it on the page holding the current folder.
     */
    public int mScroll;
    public Catalog mCat;
    public SButton sDown;
    public SButton sUp;
    // bg sizes
    public int[] slider, btn_gray, btn_blue, btn_amber;
    // цифры
    public AngleString[] aNumbers;
    // сколько показывается категорий
    public int display_num;
    /**
     * Pixel height of one grid row: 1.2 times the cell height, so at rScale 1 it is 1.2*49 = 58.8.
     */
    public float rowHeight;
    public float heightScale;
    /**
     * Number of visible grid rows; 0 until the first visible draw computes it from the free screen
     * height, after which it is kept.
     */
    public int rows;

    /**
     * Cells, numbers and the two paging arrows; the regions lie in the free column of the catalog
     * texture, right of the grid icons.
     */
    Slider(Catalog cat) {
        mCat = cat;
        display_num = 5;
        slider = new int[]{622, 49, 49, -49};
        btn_gray = new int[]{622, 98, 49, -49};
        btn_blue = new int[]{622, 147, 49, -49};
        btn_amber = new int[]{622, 196, 49, -49};
        heightScale = 1.2f;
        mScroll = -1;
        aNumbers = new AngleString[display_num];
        for (int i = 0; i < display_num; i++) aNumbers[i] = new AngleString(Game.dialogFont30, "", 0, 0);
        // Item codes 1 and 0 are what itemPressed reads as up and down.
        sUp = new SButton(cat.mGLSurfaceView, cat.mContext, "", 19, 1, this);
        sDown = new SButton(cat.mGLSurfaceView, cat.mContext, "", 20, 0, this);
        addObject(sUp);
        addObject(sDown);
    }
    @Override
    public void added() {
    }
    @Override
	public void draw(GL10 gl)
	{
        // While hidden, no grid is drawn and only the base class draw runs.
        if (!isVisible) { super.draw(gl); return; }
        
        int ind;
        int gap;
        
        // dsr
        G.bindTexture(Game.mCatalogTexture, gl, GL10.GL_LINEAR);
        width = AngleSurfaceView.roWidth;
        // slider[3] is negative, so negating it gives a positive row height.
        rowHeight = -heightScale*slider[3]*AngleSurfaceView.rScale;
        if (rows == 0) {
            // Rows fit in the height below y, leaving 120 scaled units: at rScale 1, roHeight 600
            // and y 100 this is 380/58.8, truncated to 6; at least one row is kept.
            rows = (int) ((AngleSurfaceView.roHeight - y-120*AngleSurfaceView.rScale)/rowHeight);
            rows = rows <= 0 ? 1 : rows;
        }

        height = rowHeight*rows;
        // Extra strip under the rows for the paging arrows placed further down.
        height += sUp.getHeight()*1.5f;

        // доводим размер кнопок
        sDown.mBaseScale = AngleSurfaceView.rScale;
        sUp.mBaseScale = AngleSurfaceView.rScale;

        ArrayList<DFolder> mList = mCat.mFolders;
        ArrayList<DFolder> mFolders = mCat.mFolders;
        int fCount = mList.size();
        // текущая категория
        int choose = mFolders.indexOf(mCat.mCurrentFolder);
        // When the current folder is not in the list, nothing is drawn, not even by the base
        // class.
        if (choose < 0) return;

        if (mScroll == -1 && mScroll == -1 && rows > 0) {
            // Puts the current folder's page first, but no later than the page that still fills
            // all rows. Example: 23 folders, 2 rows, current index 17 gives min(17/5=3,
            // 23/5-2+1=3) = 3, so mScroll = 15 and folders 15 to 22 show.
            mScroll = Math.max(0, Math.min(mFolders.indexOf(mCat.mCurrentFolder)/display_num, mFolders.size()/display_num - rows + 1))*display_num;
            updateButtons();
        }

        fCount = Math.min(fCount, display_num); // кол-во кнопочек
        if (fCount > 0) {
            try {
                // Spacing between 49-unit cells so the columns span 490 units: 5 folders give a
                // gap of 49, and 3 give 343/3 = 114 by integer division.
                gap = (490 - fCount*49)/fCount;
                // rect
                for (int i=0;i<rows;i++) {
                    float cy = y - btn_gray[3]*AngleSurfaceView.rScale*heightScale*i;
                    for (int k=0;k<fCount;k++) {
                        ind = i*fCount+k;
                        if (mScroll+ind < mList.size()) {
                            // The current folder gets the highlight region at full opacity with
                            // premultiplied-alpha blending, and the usual blend is restored right
                            // after.
                            if (mScroll+ind == choose) {
                                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                                gl.glColor4f(1f, 1f, 1f, 1f);
                                G.draw(gl, slider, x + 55*AngleSurfaceView.rScale + k*(slider[2]+gap)*AngleSurfaceView.rScale, cy,
                                        slider[2]*AngleSurfaceView.rScale, -AngleSurfaceView.rScale*slider[3]);
                                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                            } else {
                                gl.glColor4f(1f, 1f, 1f, 0.6f); // дисейбл
                                // Other cells are drawn at 60 percent alpha: amber when complete,
                                // gray when ghost_count is positive or totalCount is 0, blue
                                // otherwise.
                                int[] cBtn = btn_blue;
                                if (mList.get(mScroll + ind).complete) cBtn = btn_amber;
                                else if (mList.get(mScroll + ind).ghost_count > 0 || mList.get(mScroll + ind).totalCount == 0) cBtn = btn_gray;
                                G.draw(gl, cBtn, x + 56 * AngleSurfaceView.rScale + k * (slider[2] + gap) * AngleSurfaceView.rScale, cy,
                                        btn_gray[2] * AngleSurfaceView.rScale, -btn_gray[3] * AngleSurfaceView.rScale);
                            }
                        }
                    }
                }

                // цифирки
                for (int i=0;i<rows;i++) {
                    float cy = y - btn_gray[3]*AngleSurfaceView.rScale*heightScale*i;
                    for (int k=0;k<fCount;k++) {
                        ind = i*fCount+k;
                        if (mScroll+ind < mList.size()) {
                            // One AngleString per column is reused for every row; this works
                            // because each is set and drawn before the next row changes it. The
                            // text is the folder's scanFolder.id, not its list position.
                            AngleString aS = aNumbers[k];
                            aS.mScale = 0.6f*AngleSurfaceView.rScale;
                            aS.mAlpha = mScroll+ind == choose ? 1 : 0.5f;
                            aS.set("" + mList.get(mScroll+ind).scanFolder.id);
                            aS.mPosition.mX = x + 60*AngleSurfaceView.rScale + k*(slider[2] + gap)*AngleSurfaceView.rScale + slider[2]/2f*AngleSurfaceView.rScale;
                            aS.mPosition.mY = cy + 27*AngleSurfaceView.rScale;
                            aS.draw(gl);
                        }
                    }
                }
            } catch (Exception e) {}

            // The down arrow sits two button widths in from the right edge and the up arrow 1.3
            // widths left of it, both on the strip added below the rows.
            sDown.x = width - sDown.getWidth()*2;
            sUp.x = width - sDown.getWidth()*2 - sUp.getWidth()*1.3f;
            sUp.y = sDown.y = y + height - sUp.getHeight()*1.5f;
        }

        // Clears the redraw request that select and itemPressed raise.
        doDraw = false;
        super.draw(gl);
	}

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
	{
        if (!isVisible) return false;
        // The child arrow buttons see the event first; if one takes it, the grid ignores it.
        if (super.onTouchEvent(event)) return true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getX() >= x
                    && event.getX() <= x + getWidth()
                    && event.getY() >= y
                    && event.getY() <= y + getHeight())
            {
                hookEvent = true;
                // Subtracts the same 55-unit offset draw uses for the first cell, so x is measured
                // from the grid's left column.
                select(event.getX()-55*AngleSurfaceView.rScale, event.getY(), false);
            } else
                return false;
        } else if (hookEvent && event.getAction() == MotionEvent.ACTION_UP) {
            hookEvent = false;
            in(event.getX(), event.getY());
            return true;
        } else if (hookEvent && event.getAction() == MotionEvent.ACTION_MOVE) {
            select(event.getX()-55*AngleSurfaceView.rScale, event.getY(), true);
        }

        return hookEvent;
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (!visible) {
            sDown.setVisible(visible);
            sUp.setVisible(visible);
        } else {
            // Showing the slider re-evaluates each arrow from the scroll position rather than
            // showing both.
            updateButtons();
        }
    }

    public void select(float x, float y, boolean updatePressed) {
        Catalog mCat = this.mCat;
        ArrayList<DFolder> mList = mCat.mFolders;
        ArrayList<DFolder> mFolders = mCat.mFolders;
        int fCount = mList.size();
        fCount = Math.min(fCount, display_num);
        if (fCount == 0) return;
        int gap = (490 - fCount*49)/fCount;
        // The column is x divided by one cell pitch, capped at the last column. Example at rScale
        // 1 with 5 folders: the pitch is 98, so x 150 gives column 1.
        int k = mScroll + Math.min((int)(x/((slider[2]+gap)*AngleSurfaceView.rScale)), fCount - 1);
        // The row is the distance below the top divided by rowHeight; 70 units down gives 70/58.8
        // = row 1, so with mScroll 0 the index is 1 + 1*5 = 6.
        int row = (int)((int)(y-this.y)/rowHeight);
        // row is clamped to 0..rows-1 inclusive.
        row = Math.min(row, rows - 1);
        row =  Math.max(row, 0);
        // Each row advances by display_num folders; k is range-checked below before use.
        k += row*display_num;

        // защита от заклинивания;
        if (k > -1 && k < mFolders.size())
            mCat.setCurrentFolderMove(mFolders.get(k), updatePressed);
        doDraw = true;
    }

    public boolean hookEvent;
    @Override
    public void step(float deltaTime)
    {
        if (!isVisible) { super.step(deltaTime); return; }
        super.step(deltaTime);    
    }

    /**
     * Обновляет состояние кнопочек (вкл-выкл)
     */
    public void updateButtons() {
        // Works in pages. With 23 folders count is 4, so with 2 rows the down arrow shows for
        // pages 0 to 2 and the up arrow for any page above 0.
        int scroll = mScroll/display_num;
        int count = mCat.mFolders.size()/display_num;
        sUp.setVisible(scroll>0);
        sDown.setVisible(scroll <= (count-rows));
    }

    @Override
    public void itemPressed(int item, ScanWordGrid obj) {
        // moveScroll
        if (item == 0 /* dwn */)
        {
            mScroll += display_num;
        } else if (item == 1 /* up */)
        {
            mScroll -= display_num;
        }
        // Clamped to 0 first and then to size minus display_num, so the last step down leaves the
        // final display_num folders on the top row.
        mScroll = Math.max(mScroll, 0);
        mScroll = Math.min(mScroll, mCat.mFolders.size()-display_num);
        updateButtons();
        doDraw = true;
    }
}
