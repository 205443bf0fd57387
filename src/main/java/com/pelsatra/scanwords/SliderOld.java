/*
 * Draws a single row of up to display_num folder cells with side arrows, and lets a drag pick the
 * current folder or, past either end of the row, scroll it. draw first shifts mScroll so the
 * current folder stays within the window, then paints the arrows, cells and folder ids.
 * onTouchEvent sets mSlide to -1, 0 or +1 from the finger position, and step applies it at most
 * once per 100 ms, moving mScroll and the current folder together. Direct hits go through select,
 * which maps x to a folder and passes it to mCat.setCurrentFolderMove.
 */
package com.pelsatra.scanwords;

import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.pelsatra.scanwords.Catalog.DFolder;
import com.pelsatra.scanwords.util.BaseSlider;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class SliderOld extends BaseSlider {
    /**
     * Auto-scroll direction while dragging: -1 back, +1 forward, 0 none; each touch event resets
     * it before recomputing.
     */
    public int mSlide;

    /**
     * Time of the last auto-scroll step; step waits until more than 100 ms have passed since it.
     */
    public long mLastSlideTime;
    /**
     * Сколько категорий показывается
     */
    public int display_num;
    /**
     * Index of the folder shown in the first cell.
     */
    public int mScroll;
    public int[] slider, btn_gray;
    public Catalog mCat;
    /**
     * Цифры над слайдером
     */
    public AngleString[] aNumbers;
    public boolean hookEvent;

    /**
     * One row of display_num cells; the selected cell is 33 units taller than the gray ones, and
     * the height covers both.
     */
    SliderOld(Catalog cat) {
        mCat = cat;
        display_num = 5;
        slider = new int[]{671, 82, 49, -82};
        btn_gray = new int[]{622, 98, 49, -49};
        // Unscaled height; getHeight multiplies it by rScale.
        height = 90;
        aNumbers = new AngleString[display_num];
        for (int i = 0; i < display_num; i++) aNumbers[i] = new AngleString(Game.dialogFont30, "", 0, 0);
    }

    @Override
    public void added() {
    }
    
    @Override
    public void draw(GL10 gl)
    {
        if (!isVisible) { super.draw(gl); return; }
        
        int fCount;
        float gap;

        // dsr
        G.bindTexture(Game.mCatalogTexture, gl, GL10.GL_LINEAR);
        width = AngleSurfaceView.roWidth;

        float rSc = AngleSurfaceView.rScale;

        ArrayList<DFolder> mList = mCat.mFolders;
        ArrayList<DFolder> mFolders = mCat.mFolders;
        fCount = mList.size();
        // текущая категория
        int choose = mFolders.indexOf(mCat.mCurrentFolder);
        // Keeps the window on the current folder: a folder left of it becomes the first cell, and
        // one right of it becomes the last. Example: choose 12 with mScroll 5 gives mScroll 8,
        // showing 8 to 12; choose -1 resets mScroll to 0.
        if (mScroll > choose) mScroll = Math.max(choose, 0); // защита от заклинивания
        if (choose >= mScroll+display_num) mScroll = choose - display_num + 1;
        fCount = fCount > display_num ? display_num : fCount;

        if (fCount > 0) {
            try {
                // Same cell spacing as the grid slider, computed in integer division before being
                // stored as a float: 5 folders give 49.
                gap = (490 - fCount*49)/fCount;
                // rect
                // стрелочки
                if (mScroll > 0) {
                    // The left arrow appears only when folders lie before the window; it is shrunk
                    // by 20 units each way and drawn half transparent.
                    gl.glColor4f(1f, 1f, 1f, 0.5f); // дисейбл
                    G.draw(gl, btn_gray, x + 17*rSc, y + 43*rSc, (btn_gray[2]-20)*rSc, (-btn_gray[3]-20)*rSc);
                }
                // The right arrow appears only when folders remain after the window, and it is
                // placed past all display_num cell slots.
                if ((mScroll + fCount) < mList.size()) {
                    gl.glColor4f(1f, 1f, 1f, 0.5f); // дисейбл
                    G.draw(gl, btn_gray, x + 67*rSc + display_num*(slider[2] + gap)*rSc, y + 43*rSc,
                            (btn_gray[2]-20)*rSc, (-btn_gray[3]-20)*rSc);
                }

                for (int i=0;i<fCount;i++) {

                    // The selected cell uses the taller highlight region with premultiplied
                    // blending; gray cells are pushed 33 units down so their bottoms line up with
                    // it.
                    if (mScroll+i == choose) {
                        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                        gl.glColor4f(1f, 1f, 1f, 1f);
                        G.draw(gl, slider, x + (10+45)*rSc + i*(slider[2]+gap)*rSc, y, slider[2]*rSc, -slider[3]*rSc);
                        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    } else {
                        gl.glColor4f(1f, 1f, 1f, 0.6f); // дисейбл
                        G.draw(gl, btn_gray, x + (10+46)*rSc + i*(slider[2] + gap)*rSc, y + 33*rSc,
                                btn_gray[2]*rSc, -btn_gray[3]*rSc);
                    }
                }

                // цифирки

                for (int i=0;i<fCount;i++) {
                    AngleString aS = aNumbers[i];
                    aS.mScale = 0.7f*AngleSurfaceView.rScale;
                    aS.mAlpha = mScroll+i == choose ? 1 : 0.5f;
                    aS.set("" + mList.get(mScroll+i).scanFolder.id);
                    // Each number, the folder's scanFolder.id, is centred over its column by
                    // subtracting half its width.
                    aS.mPosition.mX = x + (10+67)*rSc + i*(slider[2] + gap)*rSc - aS.getWidth()/2;
                    aS.mPosition.mY = y + 65*rSc;
                    aS.draw(gl);
                }
            } catch (Exception e) {}
        }

        doDraw = false;
        super.draw(gl);
    } // draw

    @Override
    public float getHeight() {
        return height*AngleSurfaceView.rScale;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int fCount;
        if (!isVisible) return false;

        int event_action = event.getAction();

        if (event_action == MotionEvent.ACTION_DOWN)
        {
            
            if (event.getX() >= x
                    && event.getX() <= x + getWidth()
                    && event.getY() >= y
                    && event.getY() <= y + getHeight())
            {
                hookEvent = true; // мышка в этой области
            } else return false;
            // перемотка
            mSlide = 0;
            // Touch down only selects a folder and stops any scroll; the 55-unit offset matches
            // the first cell's left edge in draw.
            select(event.getX()-55*AngleSurfaceView.rScale, false);

        } else
        if (hookEvent && event_action == MotionEvent.ACTION_UP)
        {
            hookEvent = false;
            mSlide = 0;
            // ищем на какой позиции
            in(event.getX(), event.getY());
            return true;
        } else
        if (hookEvent && event_action == MotionEvent.ACTION_MOVE)
        {
            mSlide = 0;
            fCount = mCat.mFolders.size();
            fCount = fCount > display_num ? display_num : fCount;
            if (fCount == 0) return hookEvent;
            int gap = (int) (490 - fCount*49)/fCount;

            // A finger left of the first cell scrolls back and one right of the last slot scrolls
            // forward; at rScale 1 with 5 folders the right bound is 55 + 98*5 = 545.
            if (event.getX() < 55*AngleSurfaceView.rScale)
            {
                mSlide = -1;
            } else
            if (event.getX() > 55*AngleSurfaceView.rScale + (slider[2]+gap)*display_num*AngleSurfaceView.rScale)
            {
                mSlide = +1;
            } else {
                mSlide = 0; // перемотка не нужна
                select(event.getX()-55*AngleSurfaceView.rScale, true);
            }
        }

        return hookEvent;
    }

    public void select(float x, boolean updatePressed) {
        ArrayList<DFolder> mList = mCat.mFolders;
        ArrayList<DFolder> mFolders = mCat.mFolders;
        int fCount = mList.size();
        fCount = fCount > display_num ? display_num : fCount;
        if (fCount == 0) return;
        int gap = (490 - fCount*49)/fCount;
        // The column is not capped at fCount - 1; only the list-range check below bounds k.
        int k = mScroll + (int)(x/((gap+slider[2])*AngleSurfaceView.rScale));
        // защита от заклинивания;
        if (k > -1 && k < mFolders.size())
            mCat.setCurrentFolderMove(mFolders.get(k), updatePressed);
        doDraw = true;
    }
    
    /**
     * Активная отступка
     */
    @Override
    public void step(float deltaTime)
    {
        if (!isVisible) { super.step(deltaTime); return; }
        // Runs a scroll step only while mSlide is set and more than 100 ms have passed since the
        // last step.
        if (mSlide != 0 && (System.currentTimeMillis() - mLastSlideTime > 100))
        {
            ArrayList<DFolder> mList = mCat.mFolders;
            ArrayList<DFolder> mFolders = mCat.mFolders;
            int fCount = mList.size();
            fCount = fCount > display_num ? display_num : fCount;
            // увеличим
            int old = mScroll;
            mScroll += mSlide;
            mScroll = mScroll < 0 ? 0 : mScroll;
            // Clamped to 0..size-fCount: with 12 folders and 5 cells, mScroll stays within 0..7.
            mScroll = mScroll > (mFolders.size()-fCount)? mFolders.size()-fCount : mScroll;
            mLastSlideTime = System.currentTimeMillis();
            // Only when the window actually moved does the current folder shift by the same step,
            // so it stays in the same cell; at either end nothing changes.
            if (old != mScroll)
            {
                int c = mFolders.indexOf(mCat.mCurrentFolder);
                c += mSlide;
                if (c > -1 && c < mFolders.size()) mCat.setCurrentFolder(mFolders.get(c));
            }
            doDraw = true;
        }
        super.step(deltaTime);
    }
}
