/*
 * Shows a framed text message near the top of the screen that fades in, stays until mTime
 * milliseconds after construction, then fades out and marks itself to die. Adding a tooltip to a
 * parent sets mTime to zero on its other tooltip children, so they start fading on their next
 * step. step() builds the AngleString on first call and drives the alpha, and draw() sizes the
 * frame from that string and moves it below a visible ad banner.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;

import com.angle.AngleObject;
import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleTexture;
import com.angle.AngleVector;

import javax.microedition.khronos.opengles.GL10;

public final class ToolTip extends ScreenObject {
    public final int border = 10;
    /**
     * The white rectangle is drawn as the frame and the blue one inset inside it as the fill.
     */
    public final int[] white = {410, 287, 3, -3};
    public final int[] blue = {424, 288, 8, -8};
    public float alpha = 0.0f;
    /**
     * Alpha change per step: +0.1 fades in over 10 steps, -0.05 fades out over 20, and 0 holds.
     */
    public float alphaStep = 0.1f;
    public AngleString mAString;
    public final String mText;
    public final AngleSurfaceView mGLSurfaceView;
    /**
     * Milliseconds after construction before fading out; other tooltips set it to 0.
     */
    public int mTime;
    public final Context mContext;
    public final long start_time;

    public ToolTip(int time, String aText, AngleSurfaceView view, Context context) {
        this.mContext = context;
        this.mGLSurfaceView = view;
        this.mTime = time;
        this.mText = aText;
        this.start_time = SystemClock.uptimeMillis();
    }

    @Override
    public final void added() {
        try {
            AngleObject parent = (AngleObject) this.mParent;
            if (parent == null) {
                return;
            }
            // Make any other tooltip on the same parent fade out
            for (AngleObject obj : parent.mChilds) {
                if ((obj instanceof ToolTip) && obj != this) {
                    ToolTip tt = (ToolTip) obj;
                    // With mTime 0, the elapsed-time check in that tooltip's next step passes at
                    // once.
                    tt.mTime = 0;
                }
            }
        } catch (Exception ex) {
            Resources resources = Game.r;
            Log.e("SCANWORD", ex.getMessage(), ex);
        }
    }

    @Override
    public final void step(float dt) {
        if (this.mAString == null) {
            // Built on the first step, not in the constructor; draw() reads it, so step() must run
            // before draw().
            this.mAString = new AngleString(AngleSurfaceView.roWidth > 320 ? Game.dialogFont16 : Game.dialogFont12, "", this.mGLSurfaceView.getHeight() + 12, 0);
            this.mAString.setScale(AngleSurfaceView.rScale * G.toolTipFontScale);
            // Text wraps to the screen width minus 20 scaled pixels.
            this.mAString.mDisplayWidth = (int) (AngleSurfaceView.roWidth - (AngleSurfaceView.rScale * 20.0f));
            this.mAString.set(this.mText);
            this.mAString.mRed = 0.2f;
            this.mAString.mGreen = 0.0f;
            this.mAString.mBlue = 0.4f;
        }
        if (this.alphaStep != 0.0f) {
            this.alpha += this.alphaStep;
            if (this.alpha > 1.0f) {
                this.alpha = 1.0f;
                this.alphaStep = 0.0f;
            }
            if (this.alpha < 0.0f) {
                this.alpha = 0.0f;
                this.alphaStep = 0.0f;
                this.mDie = true;
            }
            // Redraws are requested only while the alpha is changing.
            this.doDraw = true;
        }
        long now = SystemClock.uptimeMillis();
        if (now - this.start_time > this.mTime) {
            // This check runs on every step, so once the time has passed it overrides any fade-in
            // still in progress.
            this.alphaStep = -0.05f;
        }
        super.step(dt);
    }

    @Override
    public final void draw(GL10 gl) {
        AngleTexture d = Game.mTileTex;
        G.bindTexture(d, gl, GL10.GL_NEAREST);
        gl.glColor4f(1.0f, 1.0f, 1.0f, this.alpha);
        // Shift the tooltip below a visible ad banner
        int add_h = 0;
        if (AdModule.adOnScreen || (AdModule.mailru != null && AdModule.mailru.getParent() != null)) {
            if (AdModule.mailru == null || AdModule.mailru.getHeight() <= 0) {
                // When the banner height is not known yet, 50 px is reserved.
                add_h = 50;
            } else {
                add_h = AdModule.mailru.getHeight();
            }
        }
        // The frame is the scaled text size plus 30 scaled pixels of height and 50 of width,
        // capped at the screen width minus a 10 px margin on each side.
        int h = (int) (this.mAString.getHeight() + (AngleSurfaceView.rScale * 30.0f));
        int w = (int) (((int) (this.mAString.mWidth * this.mAString.mScale)) + (AngleSurfaceView.rScale * 50.0f));
        float x = 10.0f;
        int maxWidth = AngleSurfaceView.roWidth - (10 * 2);
        float y = add_h + 10;
        float width = w;
        if (width > maxWidth) {
            width = maxWidth;
        }
        float height = h;
        G.draw(gl, white, 10.0f, y, width, height);
        // The fill is inset by 5 scaled pixels on each side, so its size shrinks by 10 scaled
        // pixels.
        float x2 = 10.0f + (AngleSurfaceView.rScale * 5.0f);
        float y2 = y + (AngleSurfaceView.rScale * 5.0f);
        float inset = 10.0f * AngleSurfaceView.rScale;
        float width2 = width - inset;
        float height2 = height - inset;
        G.draw(gl, blue, x2, y2, width2, height2);
        this.mAString.mAlpha = this.alpha;
        AngleVector apos = this.mAString.mPosition;
        float padding = 10.0f * AngleSurfaceView.rScale;
        apos.mX = x + padding;
        AngleVector angleVector = this.mAString.mPosition;
        float y3 = y + (AngleSurfaceView.rScale * 10.0f);
        AngleString angleString = this.mAString;
        // The text position is 10 scaled pixels below the frame top plus the scaled font height.
        angleVector.mY = y3 + ((int) (angleString.mFont.mHeight * angleString.mScale));
        this.mAString.draw(gl);
        this.doDraw = false;
        super.draw(gl);
    }
}
