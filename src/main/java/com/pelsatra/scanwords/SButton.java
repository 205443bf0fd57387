/*
 * Draws a button image from the buttons texture and animates it on touch. A press that starts
 * inside grows it to 1.1 times its size, and release shrinks it back to 1. If in(...) accepts the
 * release point, the listener receives itemPressed with the button's id. The btnType constructor
 * argument selects which btn array is drawn, and layout code scales the whole button through
 * mBaseScale, which getWidth and getHeight apply. step runs the scale animation and, when
 * mBlinking is set, an alpha pulse between 0 and 1.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Кнопка с встроенной анимацией и обработкой тача
 */

public final class SButton extends ScreenObject {
    public float mBaseScale = 1f;
    /**
     * Current press scale and its per-tick change; added resets them to 1 and 0 so a freshly added
     * button is at rest.
     */
    public float scale = 0.8f, scaleStep = 0.2f;
    public final AngleString aText;
    public final int id;
    public final IPressButton pressListener;
    public final AngleSurfaceView mGLSurfaceView;
    public final Context mContext;
    public final int[] btn;
    /**
     * Set while a gesture that began on this button is in progress, so its later move and up
     * events are claimed.
     */
    public boolean hookEvent = false;

    public float alphaBlink = 1f, alphaBlinkStep = 0.05f;
    public boolean mBlinking, drawLight;

    public SButton(AngleSurfaceView tileRenderer, Context context, String text, int btnType, int aId, IPressButton listener) {
        super();
        mContext = context;
        mGLSurfaceView = tileRenderer;
        pressListener = listener;
        id = aId;

        // btnType must be 0 to 20; any other value leaves btn null and the size lines below fail
        // on it.
        switch (btnType) {
            case 0: btn = new int[]{81, 250, 81, -81};
                break;
            case 1: btn = new int[]{0, 250, 81, -81};
                break;
            case 2: btn = new int[]{0, 350, 100, -100};
                break;
            case 3: btn = new int[]{100, 350, 100, -100};
                break;
            case 4: btn = new int[]{0, 53, 512, -53};
                break;
            case 5: btn = new int[]{0, 109, 358, -53};
                break;
            case 6: btn = new int[]{0, 164, 482, -53};
                break;
            case 7: btn = new int[]{200, 350, 100, -100};
                break;
            case 8: btn = new int[]{300, 350, 100, -100};
                break;
            case 9: btn = new int[]{0, 440, 55, -89};
                break;
            case 10: btn = new int[]{55, 440, -55, -89};
                break;
            case 11: btn = new int[]{401, 350, 100, -100};
                break;
            case 12: btn = new int[]{100, 450, 100, -100};
                break;
            case 13: btn = new int[]{200, 450, 100, -100};
                break;
            case 14: btn = new int[]{300, 450, 100, -100};
                break;
            case 15: btn = new int[]{400, 450, 100, -100};
                break;
            case 16: btn = new int[]{163, 250, 81, -81};
                break;
            case 17: btn = new int[]{512, 128, 128, -128};
                break;
            case 18: btn = new int[]{500, 450, 100, -100};
                break;
            case 19: btn = new int[]{624, 450, 83, -56};
                break;
            case 20: btn = new int[]{707, 450, 83, -56};
                break;

            default:
                btn = null;
                break;
        }

        // Math.abs keeps the size positive, because every array has a negative fourth element and
        // type 10 also has a negative width.
        width = Math.abs(btn[2]);
        height = Math.abs(btn[3]);

        aText = new AngleString(Game.dialogFont30, text, 0, 0);
        aText.color(1.0f, 1.0f, 1.0f, 1f);
        aText.setScale(0.66f);
    }

    @Override
    public void added() {
        scale = 1.0f;
        scaleStep = 0f;
    }

    @Override
    public void draw(GL10 gl) {
        if (!isVisible) {
            super.draw(gl);
            return;
        }

        G.bindTexture(Game.mButtonsTexture, gl, GL10.GL_LINEAR);

        // The scaled image is centered on the unscaled box: width 81, mBaseScale 1 and scale 1.1
        // give an image 89.1 wide, offset by -4.05.
        float xx = getWidth() * scale;
        float yy = getHeight() * scale;

        float xxx = getWidth() / 2f - xx / 2f;
        float yyy = getHeight() / 2f - yy / 2f;

        gl.glColor4f(1.0f, 1.0f, 1.0f, alphaBlink);
        // drawLight switches to GL_ONE source blending for this image only. Ordinary alpha
        // blending is restored right after so later draws are unaffected.
        if (drawLight) gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        G.draw(gl, btn, xxx + x, yyy + y, xx, yy);

        if (drawLight) gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        doDraw = false;
        super.draw(gl);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isVisible) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getX() >= x && event.getX() <= x + getWidth() && event.getY() >= y && event.getY() <= y + getHeight()) {
                scaleStep = 0.02f;
                hookEvent = true;
            } else {
                // A down outside the button returns false so other objects can take it.
                return false;
            }
        } else {

            if (hookEvent && event.getAction() == MotionEvent.ACTION_UP) {
                scaleStep = -0.02f;

                hookEvent = false;
                // Release always starts the shrink, but the listener fires only when in(...)
                // accepts the release point; the event is consumed either way.
                if (in(event.getX(), event.getY())) pressListener.itemPressed(id, null);
                return true;
            } else if (hookEvent && event.getAction() == MotionEvent.ACTION_MOVE) {
                if (in(event.getX(), event.getY())) {
                    // Dragging out of or back into the button starts the shrink or grow only once
                    // the previous animation has stopped.
                    if (scale <= 1f && scaleStep == 0) scaleStep = 0.02f;
                } else {
                    if (scale >= 1.1f && scaleStep == 0) scaleStep = -0.02f;
                }
            }
        }

        return hookEvent;
    }

    @Override
    public float getWidth() {
        return width * mBaseScale;
    }

    @Override
    public float getHeight() {
        return height * mBaseScale;
    }

    @Override
    public void step(float panelScroll) {
        if (!isVisible) {
            super.step(panelScroll);
            return;
        }
        if (mBlinking) {
            alphaBlink += alphaBlinkStep;
            // Alpha bounces between 0 and 1 by 0.05 a tick, about 20 ticks each way.
            if (alphaBlink > 1f) {
                alphaBlink = 1f;
                alphaBlinkStep = -alphaBlinkStep;
            } else if (alphaBlink < 0f) {
                alphaBlink = 0f;
                alphaBlinkStep = -alphaBlinkStep;
            }
            doDraw = true;
        } else {
            alphaBlink = 1f;
        }

        // With no scale animation running the method returns here, before super.step. A step of
        // 0.02 covers 1.0 to 1.1 in five ticks, then clamps and stops.
        if (scaleStep == 0) return;
        scale += scaleStep;
        if (scale > 1.1) {
            scale = 1.1f;
            scaleStep = 0f;
        }
        if (scale < 1f) {
            scale = 1f;
            scaleStep = 0f;
        }
        doDraw = true;
        super.step(panelScroll);
    }
}
