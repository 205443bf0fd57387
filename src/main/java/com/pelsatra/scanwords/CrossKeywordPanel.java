package com.pelsatra.scanwords;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleVector;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Strip of key letters along the top edge of a keyword puzzle. It slides down from above
 * (mShift -mTHeight to 0) and scrolls sideways with a drag. A tap picks a key and drops the word
 * selection, so the next typed letter goes to that key.
 */
public final class CrossKeywordPanel extends ScreenObject
{
    public float mShowSteps, mShift, mSpeed, mScale, mScrollTotal;
    public int mTHeight, mMaxPos, mIcnSpacing, mIconPadding;
    public int[] bg_n, icn;
    public long mLastClick;
    public AngleVector mClickPosition;
    public ArrayList<KeyLetter> mKeyLetters;
    public AngleSurfaceView mGLSurfaceView;
    public CrossKeyword mCrossKeyword;
    public KeyLetter mSelected;
    public float mSavedX, mSavedScroll;

    /**
     * One key number and the letter given to it ('\0' while none).
     */
    public static class KeyLetter
    {
        public char mChar;
        public final int mKey;
        public final AngleString aKey, aChar;

        public KeyLetter(CrossKeywordPanel panel, int key)
        {
            mKey = key;
            aKey = new AngleString(Game.dialogFont12, "" + key, 0, 0);
            aKey.color(0.3f, 0.3f, 0.3f, 1f);
            aKey.setScale(panel.mScale);
            aChar = new AngleString(Game.dialogFont30, "", 0, 0);
            aChar.color(0f, 0.06f, 0.4f, 1f);
            aChar.setScale(panel.mScale);
        }
    }

    public void scaleChanged(float scale)
    {
        mScale = scale;
        for (KeyLetter k : mKeyLetters)
        {
            k.aKey.setScale(scale);
            k.aChar.setScale(scale);
        }
        doDraw = true;
    }

    /**
     * Copies each key's letter from the puzzle's key links.
     */
    public void updateKeyLettes()
    {
        for (KeyLetter k : mKeyLetters)
        {
            k.mChar = mCrossKeyword.mKeyLinks[k.mKey];
            k.aChar.set(k.mChar == 0 ? "" : "" + k.mChar);
        }
        doDraw = true;
    }

    /**
     * Selects the key with that number (none for 0) and scrolls it into view.
     */
    public void selectItemByCode(int keyCode)
    {
        mSelected = null;
        for (int i = 0; i < mKeyLetters.size(); i++)
        {
            if (mKeyLetters.get(i).mKey == keyCode)
            {
                mSelected = mKeyLetters.get(i);
                float step = (icn[2] + mIcnSpacing) * mScale;
                float left = mIconPadding * mScale + i * step;
                if (left + mScrollTotal < 0) mScrollTotal = -left;
                if (left + step + mScrollTotal > AngleSurfaceView.roWidth) mScrollTotal = AngleSurfaceView.roWidth - left - step;
            }
        }
        doDraw = true;
    }

    @Override
    public float getHeight()
    {
        return (mTHeight + mShift) * mScale;
    }

    @Override
    public void step(float dt)
    {
        if (mShift < 0)
        {
            mShift = Math.min(0, mShift + mSpeed);
            doDraw = true;
        }
        mMaxPos = (int) ((mIconPadding * 2 + mKeyLetters.size() * (icn[2] + mIcnSpacing)) * mScale - AngleSurfaceView.roWidth);
        super.step(dt);
    }

    @Override
    public void draw(GL10 gl)
    {
        float top = mShift * mScale;
        float w = icn[2] * mScale, h = -icn[3] * mScale;
        float cy = top + (mTHeight * mScale - h) / 2;
        float cx = mIconPadding * mScale + mScrollTotal;
        G.bindTexture(Game.mTileTex, gl, GL10.GL_LINEAR);
        gl.glColor4f(1f, 1f, 1f, 1f);
        G.draw(gl, bg_n, 0, top, AngleSurfaceView.roWidth, mTHeight * mScale);
        for (KeyLetter k : mKeyLetters)
        {
            if (cx + w >= 0 && cx <= AngleSurfaceView.roWidth)
            {
                // a letter typed for the selected key sets mChar alone
                if (!k.aChar.mString.equals(k.mChar == 0 ? "" : "" + k.mChar)) k.aChar.set(k.mChar == 0 ? "" : "" + k.mChar);
                G.bindTexture(Game.mTileTex, gl, GL10.GL_LINEAR);
                if (k == mSelected)
                    gl.glColor4f(1f, 0.8f, 0.4f, 1f);
                else
                    gl.glColor4f(1f, 1f, 1f, 1f);
                G.draw(gl, icn, cx, cy, w, h);
                G.drawString(gl, k.aKey, cx + 4 * mScale, cy + k.aKey.getHeight() + 2 * mScale);
                G.drawString(gl, k.aChar, cx + w / 2 - k.aChar.getWidth() / 2, cy + h * 0.8f);
            }
            cx += w + mIcnSpacing * mScale;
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
                mSavedX = event.getX();
                mSavedScroll = mScrollTotal;
                mClickPosition.mX = event.getX();
                mClickPosition.mY = event.getY();
                mLastClick = SystemClock.uptimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollTotal = Math.min(0, Math.max(-mMaxPos, mSavedScroll + event.getX() - mSavedX));
                break;
            case MotionEvent.ACTION_UP:
                // a short tap without a drag picks the key under the finger
                if (SystemClock.uptimeMillis() - mLastClick < 500 && mClickPosition.distance(event.getX(), event.getY()) < 20)
                {
                    int i = (int) ((event.getX() - mScrollTotal - mIconPadding * mScale) / ((icn[2] + mIcnSpacing) * mScale));
                    if (i >= 0 && i < mKeyLetters.size())
                    {
                        mSelected = mKeyLetters.get(i);
                        if (mCrossKeyword.mSelectedWords != null)
                        {
                            mCrossKeyword.mSelectedWords.setSelected(false);
                            mCrossKeyword.mSelectedWords = null;
                        }
                        mCrossKeyword.doDraw = true;
                    }
                }
                break;
        }
        doDraw = true;
        return true;
    }
}
