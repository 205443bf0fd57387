/*
 * Slides a horizontal strip of icons up from the bottom of the screen, lets the user drag or fling
 * it sideways, and passes a tapped item to JustScanwords.itemPressed. added() fills the list with
 * recent scanwords and starts the slide-in, hide() reverses it, and step() advances the slide,
 * decays any fling and flags the menu to die once it is fully lowered while hiding. onTouchEvent()
 * and draw() share mScrollTotal and the same left-to-right layout, summing item widths plus
 * mIcnSpacing. mGLSurfaceView must be set before added() runs, because step() and the item
 * constructors read it.
 */
package com.pelsatra.scanwords;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleVector;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class SubMenu extends ScreenObject {
    /**
     * True from touch-down to touch-up on the strip; while set, the fling stops decaying and
     * touches above the strip still reach the menu.
     */
    public boolean isScrolling;
    public ArrayList mMenus;
    public float mSpeed;
    public int mTHeight;
    public int mtWidth;
    public JustScanwords selector;
    public AngleSurfaceView mGLSurfaceView;
    /**
     * How far left the strip may scroll, as a positive number; step() recomputes it, and
     * mScrollTotal is held between -mMaxPos and 0.
     */
    public int mMaxPos = 0;
    public int mIcnSpacing = 30;
    /**
     * Rectangles passed to G.draw with Game.mTileTex bound; SubMenuItem reads the third entry as
     * width and the negated fourth as height.
     */
    public int[] icn_grid = {630, 365, 195, -195};
    public int[] icn_prgress = {426, 257, 46, -6};
    public int[] bg_n = {0, 348, 320, -48};
    /**
     * Fling velocity added to mScrollTotal on each step until it decays below 0.2.
     */
    public float mScrollSpeed = 0.0f;
    /**
     * Distance of the strip below its resting place: mTHeight means fully lowered, 0 means fully
     * shown.
     */
    public float mShift = 0.0f;
    public float mShowSteps = 10.0f;
    public float mSavedX = 0.0f;
    public float mSavedY = 0.0f;
    public float mScrollTotal = 0.0f;
    public float mSavedScroll = 0.0f;
    public long mSavedTime = 0;
    public AngleVector mClickPosition = new AngleVector();
    public SubMenuItem mSelected = null;
    /**
     * Time of the last handled touch event; on release it tells a quick tap from a slow press or
     * drag.
     */
    public long mLastClick = 0;

    public SubMenu() {
    }

    public SubMenu(JustScanwords selector, int height, int w) {
        this.selector = selector;
        this.mTHeight = height;
        this.mtWidth = w;
        this.mMenus = new ArrayList();
    }

    @Override
    public final void added() {
        // Start fully lowered and rise by mTHeight / mShowSteps per step; with mTHeight 200 that
        // is 20 per step, so the strip is fully shown after 10 steps.
        this.mShift = this.mTHeight;
        this.mSpeed = this.mShift / this.mShowSteps;
        ArrayList<ScanWordGrid> lst = Game.mDB.getScanWords(10, -1, "update", "desc");
        // Trim the list to at most five items before adding the recent scanwords
        while (this.mMenus.size() > 5) {
            this.mMenus.remove(this.mMenus.size() - 1);
        }
        commit();
        // Recent scanwords are appended after whatever items survived the trim.
        for (ScanWordGrid grid : lst) {
            this.mMenus.add(new SubMenuItem(this, this.icn_grid, null, grid, grid.mID));
        }
        commit();
    }

    public final SubMenuItem getSelected(float touchX) {
        // Converts the touch to strip coordinates; with mScrollTotal -200 and touchX 100, indent
        // is 300, which with spacing 30 and widths 195 falls in the second item (255 to 450).
        int indent = (int) (touchX - this.mScrollTotal);
        int curW = this.mIcnSpacing;
        Iterator it = this.mMenus.iterator();
        while (it.hasNext()) {
            SubMenuItem item = (SubMenuItem) it.next();
            int iw = item.w;
            // Items without a caption are never hit.
            if (item.text != null && indent >= curW && indent <= iw + curW) {
                return item;
            }
            curW += iw + this.mIcnSpacing;
        }
        return null;
    }

    public final void hide() {
        // Reverses the slide: step() subtracts the negative speed, so mShift grows back to
        // mTHeight and the menu then dies.
        this.mShift = 0.0f;
        this.mSpeed = (-this.mTHeight) / this.mShowSteps;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches above the strip are left to other objects unless a drag that started on the
        // strip is still running.
        if (event.getY() < this.mGLSurfaceView.getHeight() - this.mTHeight) {
            if (!this.isScrolling) {
                return false;
            }
        }
        switch (event.getAction()) {
            case 0:
                this.isScrolling = true;
                this.mSavedX = event.getX();
                this.mSavedY = event.getY();
                this.mSavedScroll = this.mScrollTotal;
                this.mSavedTime = SystemClock.uptimeMillis();
                this.mClickPosition.mX = event.getX();
                this.mClickPosition.mY = event.getY();
                // Remembered so draw() enlarges the item under the finger.
                this.mSelected = getSelected(event.getX());
                break;
            case 1:
                this.isScrolling = false;
                int dt = (int) (SystemClock.uptimeMillis() - this.mSavedTime);
                // Fling speed is pixels per millisecond times 20; a 300 px drag over 150 ms gives
                // 40 per step.
                this.mScrollSpeed = ((event.getX() - this.mSavedX) / dt) * 20.0f;
                // A tap needs the release within 500 ms of the previous handled event and within
                // 20 px of the touch-down point.
                if (((int) (new Date().getTime() - this.mLastClick)) < 500 && this.mClickPosition.distance(event.getX(), event.getY()) < 20.0f) {
                    SubMenuItem selected = getSelected(event.getX());
                    hide();
                    if (selected != null) {
                        this.selector.itemPressed(selected.id, selected.grid);
                        if (G.SCAN_VIBRO_ON_MENU) {
                            Game.mVibrator.vibrate(100L);
                        }
                    }
                }
                this.mSelected = null;
                break;
            case 2:
                int dy = (int) (event.getY() - this.mSavedY);
                if (dy > 80) {
                    // A downward swipe closes the menu
                    hide();
                    return true;
                } else {
                    int dx = (int) (event.getX() - this.mSavedX);
                    // The scroll follows the finger from its value at touch-down, not from the
                    // previous move.
                    this.mScrollTotal = this.mSavedScroll + dx;
                    float scroll = this.mScrollTotal;
                    int maxPos = this.mMaxPos;
                    // The upper clamp runs second, so when the items fit on screen and mMaxPos is
                    // negative the scroll ends at 0.
                    if (scroll < (0 - maxPos)) {
                        this.mScrollTotal = 0 - maxPos;
                    }
                    if (this.mScrollTotal > 0.0f) {
                        this.mScrollTotal = 0.0f;
                    }
                }
                break;
        }
        this.mLastClick = new Date().getTime();
        return true;
    }

    @Override
    public final void step(float dt) {
        // With 8 items, mtWidth 200 and a 480-wide surface, the limit is 1600 - 480 - 60 = 1060.
        this.mMaxPos = this.mMenus.size() * this.mtWidth - this.mGLSurfaceView.getWidth() - 60;
        if (!this.isScrolling && Math.abs(this.mScrollSpeed) > 0.2f) {
            // Decays by 6% per step, so a speed of 40 falls below 0.2 after about 86 steps.
            this.mScrollSpeed *= 0.94f;
            this.mScrollTotal += this.mScrollSpeed;
            float scroll = this.mScrollTotal;
            int maxPos = this.mMaxPos;
            if (scroll < (0 - maxPos)) {
                this.mScrollTotal = 0 - maxPos;
            }
            if (this.mScrollTotal > 0.0f) {
                this.mScrollTotal = 0.0f;
            }
        }
        // Direction is captured before the speed can be zeroed below, so the step that reaches the
        // bottom still counts as hiding.
        boolean hiding = this.mSpeed < 0.0f;
        this.mShift -= this.mSpeed;
        float shift = this.mShift;
        // Motion stops at either end of the slide.
        if (shift <= 0.0f || shift > this.mTHeight) {
            this.mSpeed = 0.0f;
        }
        if (this.mShift < 0.0f) {
            this.mShift = 0.0f;
        }
        if (this.mShift > this.mTHeight) {
            this.mShift = this.mTHeight;
        }
        // Fully hidden after sliding out: remove the menu
        if (this.mShift >= this.mTHeight && hiding) {
            if (this.mParent != null) {
                this.mDie = true;
            }
        }
        this.doDraw = true;
        super.step(dt);
    }

    @Override
    public final void draw(GL10 gl) {
        com.angle.AngleTexture tex = Game.mTileTex;
        G.bindTexture(tex, gl, GL10.GL_NEAREST);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        // The background and every item share the vertical offset mShift, so they slide together.
        G.draw(gl, this.bg_n, 0.0f, (AngleSurfaceView.roHeight + this.mShift) - this.mTHeight, AngleSurfaceView.roWidth, this.mTHeight);
        int curX = this.mIcnSpacing;
        Iterator it = this.mMenus.iterator();
        while (it.hasNext()) {
            SubMenuItem item = (SubMenuItem) it.next();
            if (item != null) {
                float cx = curX + this.mScrollTotal;
                float cy = (AngleSurfaceView.roHeight + this.mShift) - this.mTHeight;
                SubMenu menu = item.subMenu;
                int h = item.h;
                int w = item.w;
                AngleString text = item.text;
                G.bindTexture(Game.mTileTex, gl, GL10.GL_LINEAR);
                gl.glColor4f(1.0f, 1.0f, 1.0f, item.alpha);
                if (item.grid == null) {
                    // Plain icons are drawn with GL_ONE, GL_ONE_MINUS_SRC_ALPHA blending, then
                    // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA is restored for later drawing.
                    gl.glBlendFunc(1, 771);
                    if (menu.mSelected == item) {
                        float w2 = w * 1.3f;
                        float h2 = h * 1.3f;
                        // The pressed icon is scaled 1.3 times around its centre; a 100 px icon
                        // becomes 130 px and moves 15 px left and up.
                        G.draw(gl, item.icn, cx - ((w2 / 2.0f) - (w / 2.0f)), (25.0f + cy) - ((h2 / 2.0f) - (h / 2.0f)), w2, h2);
                    } else {
                        G.draw(gl, item.icn, cx, cy + 25.0f, w, h);
                    }
                    gl.glBlendFunc(770, 771);
                } else {
                    G.draw(gl, item.icn, cx, cy + 33.0f, w, h);
                }
                if (item.percent > 0) {
                    // The progress bar is 0.6 px per percent, so 100% fills 60 px, the same as the
                    // caption's display width.
                    G.draw(gl, menu.icn_prgress, cx + 5.0f, cy + 82.0f, item.percent * 0.6f, 6.0f);
                }
                if (text != null) {
                    // When the string reports zero width, its font texture is linked to the GL
                    // context before measuring and drawing.
                    if (text.getWidth() == 0) {
                        text.mFont.mTexture.linkToGL(gl);
                    }
                    AngleVector apos = text.mPosition;
                    if (item.grid == null) {
                        // Plain captions are centred under the icon; scanword captions sit at the
                        // tile's top left.
                        apos.mX = (int) ((w / 2.0f) + cx - (text.getWidth() / 2.0f));
                        text.mPosition.mY = (int) (115.0f + cy);
                    } else {
                        apos.mX = (int) (cx + 4.0f);
                        apos.mY = (int) (cy + 25.0f);
                    }
                    text.draw(gl);
                }
                AngleString text2 = item.textPercent;
                if (text2 != null) {
                    AngleVector apos2 = text2.mPosition;
                    apos2.mX = (int) (cx + 9.0f);
                    apos2.mY = (int) (102.0f + cy);
                    text2.draw(gl);
                }
            }
            // Advances by the icon width, matching how getSelected() steps through item.w.
            curX += item.icn[2] + this.mIcnSpacing;
        }
        super.draw(gl);
    }

    public static final class SubMenuItem {
        public final SubMenu subMenu;
        public final ScanWordGrid grid;
        public final int h;
        public AngleString text;
        public AngleString textPercent;
        public final int w;
        public final int id;
        public final int[] icn;
        public float alpha = 1.0f;
        public final int percent;

        /**
         * Grid items take their caption from the grid name, use the smaller font and show a
         * progress line; other items use the given caption in the larger font.
         */
        public SubMenuItem(SubMenu subMenu, int[] icon, String caption, ScanWordGrid grid, int id) {
            this.subMenu = subMenu;
            AngleSurfaceView surface = subMenu.mGLSurfaceView;
            this.icn = icon;
            this.grid = grid;
            this.id = id;
            this.percent = grid != null ? grid.percent : 0;
            String caption2 = grid != null ? grid.mName : caption;
            if (caption2 != null) {
                // Captions are cut to their first 10 characters.
                if (caption2.length() > 10) {
                    caption2 = caption2.substring(0, 10);
                }
                this.text = new AngleString(grid != null ? Game.dialogFont12 : Game.dialogFont16, caption2, surface.getHeight() + 12, 0);
                this.text.color(1.0f, 1.0f, 1.0f, 1.0f);
            }
            if (grid != null) {
                // The current scanword gets the continue label at full opacity; the others show
                // their percent or the no-result text at 0.7 alpha in grey.
                String percentString = this.percent > 0 ? "" + this.percent + "%" : Game.r.getString(R.string.noResult);
                if (id == JustScanwords.mCurrentScanwordId) {
                    percentString = Game.r.getString(R.string.continue_scan);
                } else {
                    this.alpha = 0.7f;
                }
                this.textPercent = new AngleString(Game.dialogFont12, percentString, surface.getHeight() + 12, 0);
                if (id == JustScanwords.mCurrentScanwordId) {
                    this.textPercent.color(0.0f, 0.3f, 0.0f, this.alpha);
                } else {
                    this.textPercent.color(0.3f, 0.3f, 0.3f, this.alpha);
                }
                this.text.color(0.0f, 0.0f, 0.0f, this.alpha);
                this.text.mDisplayWidth = 60;
            }
            // The icon rectangle holds a negated height, so h turns it positive; for icn_grid, w
            // and h are both 195.
            this.w = icon[2];
            this.h = -icon[3];
        }
    }
}
