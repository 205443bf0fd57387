package com.pelsatra.scanwords;

import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * About box of the splash screen: the version line fades in at the centre; a tap closes it.
 */
public final class About extends ScreenObject
{
    public AngleSurfaceView mGLSurfaceView;
    public SplashScreen m_parent;
    public AngleString mAboutText;

    public void added() {
        x = 0;
        y = 0;
        width = AngleSurfaceView.roWidth;
        height = AngleSurfaceView.roHeight;
        mAboutText.mAlpha = 0;
    }

    public void step(float delta) {
        if (mAboutText.mAlpha < 1) {
            mAboutText.mAlpha = Math.min(1, mAboutText.mAlpha + 0.05f);
            doDraw = true;
        }
        super.step(delta);
    }

    public void draw(GL10 gl) {
        mAboutText.mPosition.mX = AngleSurfaceView.roWidth / 2.0f;
        mAboutText.mPosition.mY = AngleSurfaceView.roHeight / 2.0f;
        mAboutText.draw(gl);
        doDraw = false;
        super.draw(gl);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            m_parent.hideAbout();
        return true;
    }
}
