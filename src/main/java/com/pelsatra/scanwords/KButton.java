/*
 * Draws one animated keyboard key and turns touches on it into key presses. A press inside the key
 * starts a shrink toward 0.9 scale, and release starts a grow back to 1.0. `doStepCalc`, called
 * from `step` each frame and straight from touch handling, advances that animation. `draw` centres
 * the scaled button, its icon and its label inside the unscaled box. A release inside the bounds
 * reports `id` to `pressListener`.
 */
package com.pelsatra.scanwords;

import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public final class KButton extends ScreenObject {
    public int id;
    /**
     * Width of the key as a percentage of one key width; 100 draws the plain button, anything else
     * draws the stretched three-part button.
     */
    public int msize;
    /**
     * Column and row of the key; the keyboard uses `my` to tell when a new row starts.
     */
    public int mx, my;
    /**
     * Texture rectangles whose third element is the drawn width; `left`, `right` and `mid` are
     * built from `btn` on the first wide draw and then reused.
     */
    public int[] btn, icon, left, right, mid;
    public AngleString aText;
    public Keyboard pressListener;
    public boolean isEnabled;
    public boolean hookEvent;
    public float mBaseScale, scale, scaleStep;
    /**
     * Hint count currently shown on key 5, so the label is rebuilt only when the stored count
     * changes.
     */
    public int prev_hints;

    /**
     * Scales the texture width by `mBaseScale` and `msize`; for example 81 * 0.5 * 200 / 100 gives
     * 81.
     */
    @Override
    public float getWidth() {
        return (width * mBaseScale) * ((float) msize / 100.0f);
    }

    @Override
    public float getHeight() {
        return height * mBaseScale;
    }

    /**
     * Moves `scale` one `scaleStep` and stops the animation once it leaves the 0.9 to 1.0 range,
     * clamping it to the edge it crossed. From 1.0 with step -0.1 it reaches about 0.9 and settles
     * there; from 0.8 with step 0.2 it reaches 1.0 and is clamped.
     */
    public void doStepCalc() {
        if (scaleStep == 0) {
            return;
        }
        scale += scaleStep;
        if(scale < 0.9) {
            scaleStep = 0;
            scale = 0.9f;
        }
        if(scale > 1.0f) {
            scaleStep = 0;
            scale = 1;
        }
        doDraw = true;
    }

    @Override
    public void added() {
        scale = 1;
        scaleStep = 0;
    }

    @Override
    public void surfaceChanged() {
        if (aText != null) {
            aText.mScale = AngleSurfaceView.rScale;
        }
    }

    /**
     * Colours and positions are fixed per frame, and a disabled key is drawn at 40% alpha. An
     * invisible key only passes through to the superclass, so `doDraw` is left as it was.
     */
    @Override
    public void draw(GL10 gl) {
        int[] saved = icon;
        int savedId = id;
        AngleString savedText = aText;
        if (!isVisible) {
            super.draw(gl);
            return;
        }
        G.bindTexture(Game.mButtonsTexture, gl, GL10.GL_LINEAR);
        final float gameScale = mBaseScale;
        float gW = width * gameScale;
        float gH = height * gameScale;
        gW *= scale;
        gH *= scale;
        // Centres the shrunken button in its full box: with width 81, base scale 1 and scale 0.9,
        // gW is 72.9 and offX is 40.5 - 36.45 = 4.05.
        float offX = (width * gameScale) / 2.0f - gW / 2.0f;
        float offY = (height * gameScale) / 2.0f - gH / 2.0f;
        gl.glColor4f(1, 1, 1, isEnabled ? 1.0f : 0.4f);
        if (msize == 100) {
            G.draw(gl, btn, x + offX, y + offY, gW, gH);
            if (saved != null) {
                // The icon is drawn as a square sized by its texture width. On key 5 it is shifted
                // 10 scaled units right and up to leave room for the count below it.
                G.draw(gl, saved, x + offX + ((float) width - 11) * gameScale * scale / 2 - (saved[2] * gameScale * scale) / 2 + (savedId == 5 ? (10.0f * gameScale * scale) : 0), y + offY + ((float) height - 11) * gameScale * scale / 2 - (saved[2] * gameScale * scale) / 2 - (savedId == 5 ? (10.0f * gameScale * scale) : 0), saved[2] * gameScale * scale, saved[2] * gameScale * scale);
            }
        } else {
            // wide key: left half, right half and a stretched middle column of the button texture
            float extW = gW * ((float) msize / 100.0f);
            // With gW 80 and msize 300, extW is 240. The left half is 40 wide at the start and the
            // right half is 40 wide ending at 240. The one-texel middle column is stretched over
            // the 160 between them.
            if (left == null) {
                left = new int[]{btn[0], btn[1], btn[2] / 2, btn[3],};
                right = new int[]{btn[0] + (btn[2] / 2), btn[1], btn[2] / 2, btn[3],};
                mid = new int[]{right[0], btn[1], 1, btn[3]};
            }
            G.draw(gl, left, x + offX, y + offY, gW / 2, gH);
            G.draw(gl, right, x + offX + extW - (gW / 2), y + offY, gW / 2, gH);
            G.draw(gl, mid, x + offX + (gW / 2), y + offY, extW - gW, gH);
            if (saved != null) {
                G.draw(gl, saved, x + offX + ((float) width - 11) * gameScale * scale * ((float) msize / 100.0f) / 2 - (saved[2] * gameScale * scale) / 2, y + offY + ((float) height - 11) * gameScale * scale / 2 - (saved[2] * gameScale * scale) / 2, saved[2] * gameScale * scale, saved[2] * gameScale * scale);
            }
        }
        if (savedText != null) {
            if(savedId == 5) {
                // The count comes from the "crbk" preference, defaulting to 5, and a count of 0 is
                // shown as "--".
                int hints = Game.pref.getInt("crbk", 5);
                if(prev_hints != hints) {
                    String text = hints == 0 ? "--" : hints + "";
                    savedText.set(text);
                    prev_hints = hints;
                }
                // The label is drawn twice: once in half-transparent black, then one pixel
                // down-right in the key colour, so the dark pass shows as an edge.
                savedText.color(0.0f, 0.0f, 0.0f, 0.5f);
                savedText.mScale = gameScale * scale;
                savedText.mPosition.mX = x + offX + ((float) width - 11) * gameScale * scale / 2 - savedText.getWidth() / 2;
                savedText.mPosition.mY = y + offY + ((float) height + 4) * gameScale * scale / 2 + 10 * gameScale * scale;
                savedText.draw(gl);
                savedText.color(1, 1, 1, isEnabled ? 1.0f : 0.4f);
                savedText.color(0.3f, 1, 1, isEnabled ? 1.0f : 0.4f);
                savedText.mPosition.mX += 1;
                savedText.mPosition.mY += 1;
                savedText.draw(gl);
            } else {
                savedText.color(0.0f, 0.0f, 0.0f, 0.5f);
                savedText.mScale = gameScale * scale;
                savedText.mPosition.mX = x + offX + ((float) width - 11) * gameScale * scale / 2 - savedText.getWidth() / 2;
                savedText.mPosition.mY = y + offY + ((float) height + 4) * gameScale * scale / 2;
                savedText.draw(gl);
                savedText.color(1, 1, 1, isEnabled ? 1.0f : 0.4f);
                savedText.mPosition.mX += 1;
                savedText.mPosition.mY += 1;
                savedText.draw(gl);
            }
        }
        doDraw = false;
        super.draw(gl);
    }

    /**
     * Touches on a hidden or disabled key are never claimed, so they fall through to other
     * handlers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent mev) {
        if(!isVisible) return false;
        if(!isEnabled) {
            return false;
        }
        if(mev.getAction() == MotionEvent.ACTION_DOWN) {
            // A down outside the key returns false at once. A down inside starts the shrink and
            // sets `hookEvent`, so the key keeps the rest of the gesture.
            if(mev.getX() >= x && mev.getX() <= x + getWidth() && mev.getY() >= y && mev.getY() <= y + getHeight()) {
                scaleStep = -0.1f;
                hookEvent = true;
                doStepCalc();
            } else {
                return false;
            }
        } else if(hookEvent && mev.getAction() == MotionEvent.ACTION_UP) {
            // Release always starts the grow back, but `itemPressed` fires only if the finger is
            // still inside the key.
            scaleStep = 0.1f;
            hookEvent = false;
            if(mev.getX() >= x && mev.getX() <= x + getWidth() && mev.getY() >= y && mev.getY() <= y + getHeight()) {
                pressListener.itemPressed(id, null);
            }
            doStepCalc();
            return true;
        } else {
            // During a drag the animation turns only once the previous one has finished. Moving
            // out of a fully shrunk key grows it, and moving back into a full-size key shrinks it.
            if(hookEvent && mev.getAction() == MotionEvent.ACTION_MOVE) {
                if(in(mev.getX(), mev.getY()) && scale >= 1.0f && scaleStep == 0) {
                    scaleStep = -0.1f;
                } else {
                    if(!in(mev.getX(), mev.getY()) && scale <= 0.9f && scaleStep == 0) {
                        scaleStep = 0.1f;
                    }
                }
            }
        }
        // Returns true while this key owns the gesture and false otherwise.
        return hookEvent;
    }

    /**
     * Drives the press animation once per frame while visible.
     */
    @Override
    public void step(float td) {
        if (!isVisible) {
            super.step(td);
            return;
        }
        doStepCalc();
        super.step(td);
    }
}
