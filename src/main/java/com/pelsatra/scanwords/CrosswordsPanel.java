package com.pelsatra.scanwords;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleVector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Clue list of a classic crossword, hanging from the top edge. Closed, only its 25-unit tab shows;
 * a tap opens or closes it, and a drag scrolls the open list.
 */
public final class CrosswordsPanel extends ScreenObject
{
    public int[] bg, tap_l, tap_r, tap_c;
    public long mLastClick;
    public AngleVector mClickPosition;
    public Context mContext;
    public AngleSurfaceView mGLSurfaceView;
    public CrossClassic mCrossClassic;
    public String sText;
    public AngleString aText;
    public boolean mOpen;
    public float mScrollY, mSavedScroll;

    /**
     * Lays sText out at the screen width; the open panel takes the text height, at most 70% of the
     * screen.
     */
    public void reValidate()
    {
        float pad = 10 * AngleSurfaceView.rScale;
        aText.mDisplayWidth = (int) (AngleSurfaceView.roWidth - pad * 2);
        aText.set(sText);
        x = 0;
        y = 0;
        width = AngleSurfaceView.roWidth;
        height = 25 * AngleSurfaceView.rScale + (mOpen ? Math.min(aText.getHeight() + pad * 2, AngleSurfaceView.roHeight * 0.7f) : 0);
        doDraw = true;
    }

    /**
     * Rebuilds the text the way CrossClassic does, with a "+" before each solved word's clue.
     */
    public void colorString()
    {
        String hQ = Game.r.getString(R.string.cross_h) + ":  " + "\n";
        String vQ = "" + "\n" + "\n" + "\n" + Game.r.getString(R.string.cross_v) + ":  " + "\n";
        for (ScanItem sii : mCrossClassic.mScanWords)
        {
            if (sii.mScanLine.horizontal)
                hQ += (sii.isFixed ? "+ " : "  ") + sii.dInfo[0];
            else
                vQ += (sii.isFixed ? "+ " : "  ") + sii.dInfo[0];
        }
        sText = hQ + vQ;
        reValidate();
    }

    @Override
    public void draw(GL10 gl)
    {
        float rs = AngleSurfaceView.rScale;
        float tabH = 25 * rs;
        float body = height - tabH;
        G.bindTexture(Game.mTileTex, gl, GL10.GL_LINEAR);
        gl.glColor4f(1f, 1f, 1f, 1f);
        if (body > 0) G.draw(gl, bg, 0, 0, width, body);
        float tx = width / 2 - (tap_l[2] + tap_c[2] + tap_r[2]) * rs / 2;
        G.draw(gl, tap_l, tx, body, tap_l[2] * rs, tabH);
        G.draw(gl, tap_c, tx + tap_l[2] * rs, body, tap_c[2] * rs, tabH);
        G.draw(gl, tap_r, tx + (tap_l[2] + tap_c[2]) * rs, body, tap_r[2] * rs, tabH);
        if (body > 0)
        {
            // the text is clipped to the open panel
            gl.glEnable(GL10.GL_SCISSOR_TEST);
            gl.glScissor(0, (int) (AngleSurfaceView.roHeight - body), (int) width, (int) body);
            G.drawString(gl, aText, 10 * rs, 10 * rs + aText.mFont.mHeight * aText.mScale + mScrollY);
            gl.glDisable(GL10.GL_SCISSOR_TEST);
        }
        doDraw = false;
        super.draw(gl);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mClickPosition.mX = event.getX();
                mClickPosition.mY = event.getY();
                mLastClick = SystemClock.uptimeMillis();
                mSavedScroll = mScrollY;
                break;
            case MotionEvent.ACTION_MOVE:
                float hidden = aText.getHeight() + 20 * AngleSurfaceView.rScale - (height - 25 * AngleSurfaceView.rScale);
                mScrollY = Math.min(0, Math.max(-hidden, mSavedScroll + event.getY() - mClickPosition.mY));
                break;
            case MotionEvent.ACTION_UP:
                // a short tap without a drag opens or closes the list
                if (SystemClock.uptimeMillis() - mLastClick < 500 && mClickPosition.distance(event.getX(), event.getY()) < 20)
                {
                    mOpen = !mOpen;
                    mScrollY = 0;
                    reValidate();
                }
                break;
        }
        doDraw = true;
        return true;
    }
}
