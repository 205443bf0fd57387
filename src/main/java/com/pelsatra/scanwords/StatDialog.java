/*
 * Shows a modal results table over a dimmed screen: a header row, one row per entry with rank,
 * name, points and done values, rank-change arrows, and an OK button. calcSizes derives the panel
 * size from the row count, centres the panel and scales every string; it runs when the dialog is
 * added and on each surface change. The dialog reports the whole screen as its size and consumes
 * every touch while visible. Pressing its button marks the dialog to die and re-shows the parent
 * SplashScreen's btnRate, and onDie then hides it.
 */
package com.pelsatra.scanwords;

import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public final class StatDialog extends ScreenObject implements IPressButton {
    public AngleString aPlace;
    public SButton sOk;
    public int[] bg;
    public int[] step_up;
    public int[] step_dw;
    public int[] bStar;
    public int[] bcircle;
    public AngleString aTitle;
    public AngleString[] aResNum;
    public AngleString[] aResName;
    public AngleString[] aResPoints;
    public AngleString[] aResDone;
    /**
     * Per row: -1 draws the down arrow, 1 the up arrow, and any other value draws none; it must be
     * no longer than aResNum.
     */
    public byte[] rankUp;
    /**
     * Index of the results row drawn as the column header above the separator lines instead of in
     * the list.
     */
    public int headIdx;
    public int tw, th;

    @Override
    public void added() {
        setVisible(true);
        calcSizes();
    }

    public void calcSizes() {
        width = tw*AngleSurfaceView.rScale;
        height = th*AngleSurfaceView.rScale;
        // The final height follows the row count, 45 units per row plus 100, so 8 rows at rScale 1
        // give 460.
        height = aResNum.length*45*AngleSurfaceView.rScale + 100*AngleSurfaceView.rScale;
        x = AngleSurfaceView.roWidth/2 - width/2;
        y = AngleSurfaceView.roHeight/2 - height/2;
        sOk.mBaseScale = AngleSurfaceView.rScale;
        sOk.x = AngleSurfaceView.roWidth/2 - sOk.getWidth()/2;
        // Centres the button on the panel's bottom edge, half of it over the panel.
        sOk.y = y + height - sOk.getHeight()/2;
        aTitle.mScale = AngleSurfaceView.rScale;
        aPlace.mScale = AngleSurfaceView.rScale;
        for (int i=0;i<aResNum.length;i++) {
            aResNum[i].mScale = AngleSurfaceView.rScale;
            aResName[i].mScale = AngleSurfaceView.rScale;
            aResPoints[i].mScale = AngleSurfaceView.rScale;
            aResDone[i].mScale = AngleSurfaceView.rScale;
        }
    }

    @Override
	public void draw(GL10 gl)
	{
        byte[] rankUp = this.rankUp;
        AngleString[] aResNum = this.aResNum;
        AngleString[] aResName = this.aResName;
        AngleString[] aResDone = this.aResDone;
        AngleString[] aResPoints = this.aResPoints;
        // width stays 0 until calcSizes runs, so nothing is drawn before added.
        if (!isVisible || width == 0) return;
        // background
        float M3 = AngleSurfaceView.rScale;
        G.bindTexture(Game.mButtonsTexture, gl, GL10.GL_NEAREST);
        gl.glColor4f(0, 0, 0, 0.5f);
        // Both the full-screen dim and the panel use this texture region tinted black at half
        // alpha.
        G.draw(gl, bg, 0, 0, AngleSurfaceView.roWidth, AngleSurfaceView.roHeight);
        G.draw(gl, bg, x, y, width, height);
        gl.glColor4f(1f, 1f, 1f, 1f);
        // линии
        G.draw(gl, bg, x + 20*M3, y + 105*M3, width - 40*M3, 1);
        G.draw(gl, bg, x + 18*M3, y + 107*M3, width - 36*M3, 1);

        // звезда
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        G.draw(gl, bStar, x - 30*M3, y - 50*M3, bStar[2]*M3, -bStar[3]*M3);
            // char
        G.draw(gl, bcircle, x + 3*M3, y - 13*M3, bcircle[2]*M3, -bcircle[3]*M3);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // ups
        for (int i=0;i<rankUp.length;i++) {
            // Shadows the field x; a rank string longer than 3 characters moves the arrow from 55
            // to 75 units, matching the wider number column below.
            int x = 55;
            if (aResNum[i].mString.length() > 3)
                x = 75;
            if (rankUp[i] == -1)
                G.draw(gl, step_dw, this.x + x*M3, this.y + (127+ i *40)*M3, step_dw[2]*M3, -step_dw[3]*M3);
            else if (rankUp[i] == 1)
                G.draw(gl, step_up, this.x + x*M3, this.y + (127+ i *40)*M3, step_up[2]*M3, -step_up[3]*M3);
        }

        // Заголовок
        G.drawString(gl, aTitle, x + width/2 - aTitle.getWidth()/2, y + 50*M3);
        // тура
        G.drawString(gl, aPlace,x + 36*M3 - aPlace.getWidth()/2, y + 25*M3);
        for (int i=0;i<aResNum.length;i++) {
            // The header row is drawn at a fixed 100 units from the top, and the other rows at 150
            // plus 40 per index. Because i keeps counting past the header, the header's slot in
            // the list is left empty.
            if (i == headIdx) {
                // замена
                G.drawString(gl, aResNum[i], x + 50*M3 - aResNum[i].getWidth(), y + 100*M3);
                G.drawString(gl, aResName[i], x + 85*M3 - 0, this.y + 100*M3);
                // Numbers, points and done values are right-aligned to columns at 50, 400 and 490
                // units; names are left-aligned at 85.
                G.drawString(gl, aResPoints[i], x + (400)*M3 - aResPoints[i].getWidth(), y + 100*M3);
                G.drawString(gl, aResDone[i], x + (490)*M3 - aResDone[i].getWidth(), y + 100*M3);
            } else {
                if (aResNum[i].mString.length() > 3) {
                    G.drawString(gl, aResNum[i], x + 70*M3 - aResNum[i].getWidth(), y + 150*M3 + 40*i*M3);
                    G.drawString(gl, aResName[i], x + 105*M3 - 0, this.y + 150*M3 + 40*i*M3);
                } else {
                    G.drawString(gl, aResNum[i], x + 50*M3 - aResNum[i].getWidth(), y + 150*M3 + 40*i*M3);
                    G.drawString(gl, aResName[i], x + 85*M3 - 0, this.y + 150*M3 + 40*i*M3);
                }
                G.drawString(gl, aResPoints[i], x + (400)*M3 - aResPoints[i].getWidth(), y + 150*M3 + 40*i*M3);
                G.drawString(gl, aResDone[i], x + (490)*M3 - aResDone[i].getWidth(), y + 150*M3 + 40*i*M3);
            }
        }
        doDraw = false;
        super.draw(gl);
	}

    @Override
    public float getHeight() {
        // Reports the full screen as its size, not the panel size.
        return AngleSurfaceView.roHeight;
    }

    @Override
    public float getWidth() {
        return AngleSurfaceView.roWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
	{
        if (!isVisible) return false;
        super.onTouchEvent(event);
        // The base class handles the event first; it is then always consumed, so nothing behind
        // the dialog reacts.
        return true;
    }

    @Override
    public void itemPressed(int item, ScanWordGrid obj) {
        // Acts only while attached, and the parent must be a SplashScreen for the cast.
        if (getParent() != null) {
            mDie = true;
            ((SplashScreen)getParent()).btnRate.setVisible(true);
        }
    }

    @Override
    public void onDie() {
        setVisible(false);
    }

    @Override
    public void surfaceChanged()
    {
        // Sizes are recomputed before the base class handles the change, so they use the new
        // screen metrics.
        calcSizes();
        super.surfaceChanged();
    }
}
